/*
 * Drives a login screen: it reads a name, email, password and city from text fields, posts them to
 * a remote endpoint to get a numeric user id, records the user in SessionManager and in a local
 * user_details table reached through a ContentResolver, then opens BaseActivityFragment. A second
 * path logs in through Parse and Facebook, fetches the profile (and friends when permitted) in one
 * Graph request batch, and stores it with a placeholder id of 1 that a later upload replaces with
 * the server id. On creation it also checks Google Play Services and gets or reuses a GCM
 * registration id kept in SharedPreferences. regid is written on a background thread and read by
 * both upload tasks, so an upload sends whatever value regid holds when it runs.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for both the form login and the Facebook login. The nested AsyncTasks are inner
 * classes, so they read and write this activity's fields (m_user, regid, emailId,
 * m_sessionManager) directly.
 */
public class LoginCustom extends ActionBarActivity {

    private ImageButton mFacebookLogin;

    private Button m_loginButton;
    private EditText m_firstName;
    private EditText m_lastName;
    private EditText m_emailId;
    private EditText m_password;
    private EditText m_cityUser;
    /**
     * Built around this activity in onCreate. It holds the login session and the Facebook user and
     * friends set during makeFbRequest.
     */
    private SessionManager m_sessionManager;

    /**
     * The user handed to BaseActivityFragment by showHomeActivity. It is rebuilt by the Facebook
     * "me" callback or by InsertCustomUserDetailsInServer.onPostExecute just before navigation.
     */
    private UserDetails m_user;
    private Context context;

    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public final static String EXTRA_MESSAGE_LOGINSCREEN = "technologies.com.angular.jeephysics.MESSAGELOGINTOHOME";

    /**
     * Log tag shared by the GCM helpers below.
     */
    static final String TAG = "GCMDemo";
    // GCM sender ID
    private static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    private GoogleCloudMessaging gcm;
    private AtomicInteger msgId = new AtomicInteger();
    /**
     * GCM registration id. It is "" when none is stored or the app version changed, and is
     * replaced on a worker thread by registerInBackground. Both upload tasks copy its current
     * value into the gcm_reg_id form field.
     */
    private String regid;
    private String firstName;
    private String lastName;
    private String emailId;
    private String password;
    private String city;
    private SharedPreferences prefs;

    private ProgressDialog progressDialog;
    /**
     * Each statement is sent as the selection text of a ContentResolver.query call on one of these
     * three provider URIs: insert, select or update.
     */
    private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
    private static Uri updateUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");
    private ContentResolver m_conRes = null;
    /**
     * Passed as both projection and selection arguments in every provider query here. The real
     * statement travels in the selection string.
     */
    private String[] dummy = {"a", "b"};
    private ActionBar actionBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {



        // The layout must be set before getUiElements, because findViewById looks the views up in
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_angular);

        actionBar = getSupportActionBar();
        actionBar.setTitle("JEE Maths");
        // [START shared_tracker]
        // Obtain the shared Tracker instance.
        SessionManager application = (SessionManager) getApplication();
        // Tracker comes from the application object, which is cast to SessionManager. It sends one
        // screen-view hit per onCreate under the screen name set below.
        Tracker mTracker = application.getTracker(SessionManager.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        // [END shared_tracker]

        // [START screen_view_hit]
        mTracker.setScreenName("technologies.com.angular.jeephysics.LoginScreen");
        mTracker.send(new HitBuilders.AppViewBuilder().build());
        // [END screen_view_hit]

        m_sessionManager = new SessionManager(this);

        // Kept for the provider queries issued from the Facebook callback and from the tasks'
        // onPostExecute.
        m_conRes = getContentResolver();

        context = getApplicationContext();

        // Fills the EditText and Button fields. The click listener attached below depends on
        // m_loginButton being set here.
        getUiElements();

        // Check device for Play Services APK. If check succeeds, proceed with
        //  GCM registration.
        if (checkPlayServices()) {
            // getRegistrationId returns "" on a first run or after a version change. For example,
            // stored appVersion 3 with current versionCode 4 gives "", so a fresh registration
            // starts in the background.
            gcm = GoogleCloudMessaging.getInstance(this);
            regid = getRegistrationId(context);
            Log.i("Registration Id", regid);
            if (regid.isEmpty()) {
                registerInBackground();
            }
        } else {
            Log.i(TAG, "No valid Google Play Services APK found.");
        }

        // A tap reads and validates the form. Nothing is sent unless all five fields are
        // non-empty.
        m_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserLogin();
            }
        });

        // Computes a SHA digest of each signing certificate of the named package, Base64-encodes
        // it and logs it. Both a missing package and a missing algorithm are caught and ignored,
        // so startup continues.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "technologies.angular.bvms.maths",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.i("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // A Parse user already linked to Facebook skips the form and goes straight home.
        // showHomeActivity also finishes this activity.
        ParseUser currentUser = ParseUser.getCurrentUser();
        if ((currentUser != null) && ParseFacebookUtils.isLinked(currentUser)) {
            showHomeActivity();
        }
    }

    /**
     * Returns "" in two cases: no stored id, or a stored id whose saved appVersion differs from
     * the current versionCode. Integer.MIN_VALUE as the default means an id saved without a
     * version never matches. Otherwise it returns the stored id.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        // The preferences file is named after the Login class's simple name, not this class. Reads
        // and writes here share that one file.
        return getSharedPreferences(Login.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Looks up this app's own package. A NameNotFoundException is turned into an unchecked
        // RuntimeException, so callers never handle a missing version.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. A user-recoverable error shows the Play Services dialog
        // with request code PLAY_SERVICES_RESOLUTION_REQUEST. Any other error finishes the
        // activity. Both failure cases return false, so onCreate skips GCM setup.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Re-checks on every resume so the dialog or finish() happens again if Play Services became
     * unavailable. The boolean result is not used here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check device for Play Services APK.
        checkPlayServices();
    }

    /**
     * Runs the blocking gcm.register call on an AsyncTask worker thread. It creates the GCM
     * instance if onCreate did not, for example when called with gcm still null.
     */
    private void registerInBackground() {
        new AsyncTask() {
            @Override
            protected String doInBackground(Object... params) {

                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    // Assigns the shared regid from the worker thread. Only a successful register
                    // reaches storeRegistrationId, so a failed attempt leaves the stored id
                    // untouched and the next launch tries again.
                    regid = gcm.register(SENDER_ID);
                    Log.i("Resgitration Id Obtained", regid);
                    msg = "Device registered, registration ID=" + regid;

                    // Save the regid - no need to register again.
                    storeRegistrationId(context, regid);
                } catch (IOException ex) {
                    // On an IOException, regid keeps its previous value, which is "" when
                    // registration was triggered from onCreate.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(Object msg) {
            }
        }.execute(null, null, null);
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        // Saves the id together with the current versionCode, so getRegistrationId can reject the
        // id after an app update.
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit() writes synchronously. That is acceptable here because this runs on the worker
        // thread.
        editor.commit();
    }

    /**
     * Binds the five form fields and the login button from login_angular. The email field has the
     * id username.
     */
    private void getUiElements() {

        m_firstName = (EditText) findViewById(R.id.firstName);
        m_lastName = (EditText) findViewById(R.id.lastName);
        m_emailId = (EditText) findViewById(R.id.username);
        m_password = (EditText) findViewById(R.id.password);
        m_cityUser = (EditText) findViewById(R.id.city);
        m_loginButton = (Button) findViewById(R.id.loginButton);
    }

    /**
     * Reads all five fields, then checks them in form order. The first empty one gets a toast and
     * the method returns, so at most one message shows per tap.
     */
    private void onUserLogin() {
        firstName = m_firstName.getText().toString();
        Log.i("First Name", firstName);
        lastName = m_lastName.getText().toString();
        Log.i("Last Name", lastName);
        emailId = m_emailId.getText().toString();
        password = m_password.getText().toString();
        city = m_cityUser.getText().toString();
        // getText().toString() never yields null, so the isEmpty check decides each case.
        // Whitespace-only input counts as filled.
        if ((firstName.isEmpty()) || (firstName == null)) {
            Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
            return;
        } else if ((lastName.isEmpty()) || (lastName == null)) {
            Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
            return;
        } else if ((emailId.isEmpty()) || (emailId == null)) {
            Toast.makeText(this, "Enter Email Id", Toast.LENGTH_SHORT).show();
            return;
        } else if ((password.isEmpty()) || (password == null)) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
            return;
        } else if ((city.isEmpty()) || (city == null)) {
            Toast.makeText(this, "Enter City", Toast.LENGTH_SHORT).show();
            return;
        }
        // Argument order matters: InsertCustomUserDetailsInServer reads args[0..4] as first name,
        // last name, email (used as user name), password and city.
        new InsertCustomUserDetailsInServer().execute(firstName, lastName, emailId, password, city);
    }

    /**
     * The result is logged, and only request code 32665 is forwarded to
     * ParseFacebookUtils.finishAuthentication, which completes the login begun in onFacebooklogin.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Log.i("HELLO", Integer.toString(requestCode));
        }
        Log.i("String", Integer.toString(resultCode));
        // Any other request code, including the Play Services dialog code 9000, is not forwarded
        // to ParseFacebookUtils.
        if (requestCode == 32665) {
            ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
        }
    }

    /**
     * Shows a blocking progress dialog, then starts the Parse Facebook login with the listed read
     * permissions. The callback dismisses the dialog first in every outcome.
     */
    public void onFacebooklogin() {
        progressDialog = ProgressDialog.show(LoginCustom.this, "", "Logging in...", true);
        // makeFbRequest only adds the friends request when "user_friends" ends up among the
        // granted permissions.
        List<String> permissions = Arrays.asList("public_profile", "user_about_me", "user_relationships", "user_birthday"
                , "user_location", "user_friends", "email");
        ParseFacebookUtils.logIn(permissions, LoginCustom.this, new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException err) {
                progressDialog.dismiss();
                // A null user ends the flow with only a log entry. New users and returning users
                // both go to makeFbRequest, but only while the Parse Facebook session is open.
                if (user == null) {
                    Log.d("Maths", "Uh oh. The user cancelled the Facebook login.");
                } else if (user.isNew()) {
                    Log.d("Maths", "User signed up and logged in through Facebook!");
                    Session session = ParseFacebookUtils.getSession();
                    if (session != null && session.isOpened()) {
                        makeFbRequest();
                    }
                } else {
                    Log.d("Maths", "User logged in through Facebook!");
                    Session session = ParseFacebookUtils.getSession();
                    if (session != null && session.isOpened()) {
                        Log.i("In Parse", "Its fun working");
                        makeFbRequest();
                    }
                }
            }
        });
    }

    /**
     * Passes the current m_user, which may be null if no path has filled it yet. finish() removes
     * this screen, so Back from home does not return to the login form.
     */
    private void showHomeActivity() {
        Log.i("Starting", "Hifi");
        Intent intent = new Intent(this, BaseActivityFragment.class);
        intent.putExtra("USER_DETAILS", m_user);
        startActivity(intent);
        finish();
    }

    // Escapes single quotes so a value can be placed inside an SQL string literal.
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside one SQL string literal, for example
        // O'Neil becomes O''Neil. Null passes through as null, and concatenation then writes the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Builds one RequestBatch holding an optional friends request and a "me" request, then runs it
     * asynchronously. The batch callback moves to the home screen only if the "me" callback stored
     * a Facebook user.
     */
    private void makeFbRequest() {
        Session session = ParseFacebookUtils.getSession();
        if (session != null && session.isOpened()) {
            Log.i("Welcome", "To the new world");
            RequestBatch requestBatch = new RequestBatch();
            // The friends request is added only when that permission was granted, so the batch may
            // hold one or two requests.
            if (session.getPermissions().contains("user_friends")) {
                Log.i("contains user friends", "Not Null");
                Request friendsRequest = Request.newMyFriendsRequest(session,
                        new Request.GraphUserListCallback() {
                            @Override
                            public void onCompleted(List<GraphUser> users, Response response) {
                                Log.i("Friemd", "Frjends");
                                FacebookRequestError error = response.getError();
                                if (error != null) {
                                    Log.e("Error Message", error.toString());
                                } else if (session == ParseFacebookUtils.getSession()) {
                                    Log.i("Invitable Friemd", "not null");
                                    m_sessionManager.setFriends(users);
                                    m_sessionManager.getFriendsAsArrayListOfStrings();
                                }
                            }
                        });
                // Limits each returned friend to name, first_name and last_name.
                Bundle params = new Bundle();
                params.putString("fields", "name,first_name,last_name");
                friendsRequest.setParameters(params);
                requestBatch.add(friendsRequest);
            }

            // Copies id, name, location name, gender, birthday and email from the Graph user. Each
            // missing value stays "". The profile then goes to the session, a new m_user, the
            // local table (only if empty) and the server.
            Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser user, Response response) {
                    Log.i("user data", "User");
                    FacebookRequestError error = response.getError();
                    if (error != null) {
                        Log.e("Error Message", error.toString());
                    } else if (session == ParseFacebookUtils.getSession()) {
                        Log.i("User Dara", "no error");
                        m_sessionManager.setCurrentFBUser(user);
                        String first_name = "";
                        String last_name = "";
                        String user_city = "";
                        String userDOB = "";
                        String userGender = "";
                        String userNumber = "";
                        String userPassword = "";
                        String userSchool = "";
                        String userCreatedDate = "";
                        String userClass = "";
                        String emailId = "";
                        byte[] userProfilePic = null;
                        boolean isEmailLogin = false;
                        // Placeholder id written locally and into the session.
                        // InsertUserDetailsInServer.onPostExecute replaces it once the server
                        // returns the real id.
                        int userId = 1;
                        String accessToken = "";
                        String userFbId;
                        String m_userName;
                        String userRank = "No Rank as of now";
                        String m_experiencePoints = "0 XP";
                        userFbId = user.getId();
                        Log.i("User Facebook Id", userFbId);
                        m_userName = user.getName();
                        Log.i("User Name", m_userName);
                        // Location is read as its "name" property, and only when both the location
                        // and the name are present.
                        if (user.getLocation() != null && user.getLocation().getProperty("name") != null) {
                            user_city = (String) user.getLocation().getProperty("name");
                            Log.i("User City", user_city);
                        }
                        if (user.getProperty("gender") != null) {
                            userGender = (String) user.getProperty("gender");
                            Log.i("User Gender", userGender);
                        }
                        if (user.getBirthday() != null) {
                            userDOB = user.getBirthday();
                        }
                        if (user.getProperty("email") != null) {
                            emailId = (String) user.getProperty("email");
                        }

                        // An existing session is kept as it is. Only the first Facebook login
                        // creates one, with an empty token and first and last names.
                        if (!m_sessionManager.isLoggedIn()) {
                            m_sessionManager.createLoginSession(userId, accessToken, m_userName, first_name, last_name,
                                    user_city, userDOB, userGender, userPassword, userNumber, userCreatedDate,
                                    userClass, userSchool, userFbId, emailId, userRank, m_experiencePoints, false, isEmailLogin);

                        }
                        // email_logged_in false marks this user as a Facebook login, unlike the
                        // form path, which sets it true.
                        m_user = new UserDetails();
                        m_user.email_logged_in = false;
                        m_user.user_name = m_userName;
                        m_user.user_experience_points = m_experiencePoints;
                        m_user.user_id = userId;
                        m_user.user_email_id = emailId;
                        m_user.paid_plan = false;
                        Log.i("JOHN DOE", m_user.user_name);
                        // Checks whether user_details already has any row. A null cursor is
                        // treated the same as an empty table.
                        Cursor curs = m_conRes.query(selectUri, dummy, "select user_id from user_details;", dummy, "");
                        // Insert and upload happen only when the table is empty. A returning user
                        // on this device keeps the stored row and is not uploaded again.
                        if (null == curs || 0 == curs.getCount()) {
                            Blob userCoverPic = null;
                            // Values are placed in column order, starting with the literal id 1.
                            // Only the fields that can hold Facebook text pass through escapeSql.
                            // The byte array and Blob are both null here, so they are written as
                            // the text null.
                            m_conRes.query(insertUri, dummy, "insert into user_details values (1, '" + escapeSql(m_userName) + "', '" +
                                    first_name + "', '" + last_name + "', '" + escapeSql(user_city) + "', '" + userPassword +
                                    "', '" + userNumber + "', '" + userCreatedDate + "', '" + userClass + "' ,'" +
                                    userSchool + "', '" + escapeSql(userFbId) + "', '" + escapeSql(emailId) + "', '" + userProfilePic +
                                    "', '" + userCoverPic + "', '" + userRank + "', '" + m_experiencePoints + "');",
                                    dummy, "");
                            // The thirteen arguments must stay in this order, because
                            // InsertUserDetailsInServer reads them by index args[0] to args[12].
                            new InsertUserDetailsInServer().execute(m_userName, first_name, last_name, user_city, userPassword,
                                    userNumber, userCreatedDate, userClass, userSchool, userFbId, emailId, userRank, m_experiencePoints);
                        }
                        if (curs != null) {
                            curs.close();
                        }
                    }
                }

            });
            requestBatch.add(meRequest);
            // Runs after the batch's requests complete. getCurrentFBUser is non-null only if the
            // "me" callback succeeded, now or in an earlier login.
            requestBatch.addCallback(new RequestBatch.Callback() {
                @Override
                public void onBatchCompleted(RequestBatch batch) {
                    if (m_sessionManager.getCurrentFBUser() != null) {
                        showHomeActivity();
                    }
                }
            });
            // Runs asynchronously, so onFacebooklogin returns before any profile data arrives.
            requestBatch.executeAsync();
        }
    }

    /**
     * Logs out of Parse, then relaunches this activity with its original intent to show a fresh
     * login form.
     */
    public void onLogoutButtonClicked() {
        ParseUser.logOut();
        finish();
        startActivity(getIntent());
    }

    /**
     * Posts the form fields to the custom-login endpoint and expects JSON of the form
     * {"success":1,"user_id_from_server":[{"user_id":"42"}]}. It then builds the session, the
     * local row and m_user, and opens the home screen.
     */
    class InsertCustomUserDetailsInServer extends AsyncTask<String, String, String> {
        /**
         * Stays null unless the response has success 1 and at least one array entry. onPostExecute
         * treats null as a network failure.
         */
        private String user_id_from_server;
        private String userName;
        private String first_name;
        private String last_name;
        private String user_city;
        private String userPassword;
        private static final String url_insertUserDetailsInServer = "https://www.app-server.example/app/webroot/technologiesBvmsAndroidContentFinal/insert_custom_user_details_and_fetch_user_id.php";

        /**
         * Any exception from the POST or JSON parsing is swallowed by the outer catch. Every
         * failure path leaves user_id_from_server null.
         */
        @Override
        protected String doInBackground(String... args) {
            Log.i("In Asynch", "Code");
            HTTPConnectionHandler myClient = new HTTPConnectionHandler();
            ArrayList<NameValuePair> nameValuePairsForUserRegistration = new ArrayList<NameValuePair>();


            // The email typed in the form, args[2], becomes userName and is sent as user_name.
            first_name = args[0];
            last_name = args[1];
            userName = args[2];
            userPassword = args[3];
            user_city = args[4];
            // Reads the shared regid at send time. It is "" if background registration has not
            // finished.
            String gcm_registration_id = regid;
            Log.i("Resgistration in Login Function", "" + gcm_registration_id);
            String user_id = "";

            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_name", userName));
            Log.i("User Name", userName);
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("first_name", first_name));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("last_name", last_name));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_city", user_city));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userPassword", userPassword));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("gcm_reg_id", gcm_registration_id));

            try {
                Log.i("In Asynch", "Step2");
                String response = myClient.postResponse(url_insertUserDetailsInServer, nameValuePairsForUserRegistration);
                Log.i("Response", response);
                // A null response returns early and leaves the id null, so the user sees the
                // connectivity toast.
                if (null == response) {
                    return null;
                }
                Log.i("In Asynch", "Step3");
                JSONObject json_data = new JSONObject(response);
                Log.i("In Asynch", json_data.toString());
                try {
                    Log.i("In Asynch", "Step4");
                    // A missing "success" key or array throws JSONException, which is caught and
                    // printed. Any success value other than 1 skips the array.
                    int success = json_data.getInt("success");
                    if (success == 1) {
                        Log.i("In Asynch", Integer.toString(success));
                        JSONArray user_details_from_server = json_data.getJSONArray("user_id_from_server");
                        Log.i("In Asynch", Integer.toString(user_details_from_server.length()));
                        // With several entries, each iteration overwrites the id, so the last one
                        // wins. An empty array leaves the id null.
                        for (int i = 0; i < user_details_from_server.length(); i++) {
                            Log.i("In Asynch i", Integer.toString(i));
                            JSONObject userDetails = user_details_from_server.getJSONObject(i);
                            user_id_from_server = userDetails.getString("user_id");
                            Log.i("User ID from server", user_id_from_server);
                        }
                        Log.i("In Asynch", "Outside for loop");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }


            // The return value is always null. The result reaches onPostExecute only through the
            // user_id_from_server field.
            Log.i("In Asynch", "DoneAsyn Background");
            return null;
        }


        /**
         * Runs on the UI thread. Without an id it shows a toast and stays on the form, so the user
         * can tap login again.
         */
        protected void onPostExecute(String file_url) {
            String userDOB = "";
            String userGender = "";
            String userNumber = "";
            String userFbId = "";
            String userSchool = "";
            String userCreatedDate = "";
            String userClass = "";
            byte[] userProfilePic = null;
            boolean isEmailLogin = false;

            String accessToken = "";
            String userRank = "No Rank as of now";
            String m_experiencePoints = "0 XP";
            // Later steps parse this id with Integer.parseInt. Non-numeric text such as "abc"
            // would throw NumberFormatException here.
            if (user_id_from_server == null) {
                Toast.makeText(LoginCustom.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
                return;
            }
            // An existing session is not overwritten. emailId is the outer field set in
            // onUserLogin.
            if (!m_sessionManager.isLoggedIn()) {
                Log.i("Hello", "Hello");
                m_sessionManager.createLoginSession(Integer.parseInt(user_id_from_server), accessToken, userName,
                        first_name, last_name, user_city, userDOB, userGender, userPassword, userNumber, userCreatedDate,
                        userClass, userSchool, userFbId, emailId, userRank, m_experiencePoints, false, isEmailLogin);

            }
            m_user = new UserDetails();
            m_user.email_logged_in = true;
            m_user.user_name = userName;
            m_user.user_experience_points = m_experiencePoints;
            // The server id, for example "42", becomes user_id 42 both in m_user and in the local
            // row below.
            m_user.user_id = Integer.parseInt(user_id_from_server);
            m_user.user_email_id = emailId;
            m_user.paid_plan = false;
            // As in the Facebook path, a row is inserted only when user_details is empty or the
            // cursor is null.
            Cursor curs = m_conRes.query(selectUri, dummy, "select user_id from user_details;", dummy, "");
            if (null == curs || 0 == curs.getCount()) {
                Blob userCoverPic = null;
                // The server id goes first. Text taken from the form is passed through escapeSql,
                // and the null picture values become the text null.
                m_conRes.query(insertUri, dummy, "insert into user_details values ('" + Integer.parseInt(user_id_from_server) + "', '" + escapeSql(userName) + "', '" + escapeSql(first_name) + "', '" + escapeSql(last_name) + "', '" + escapeSql(user_city) + "', '" + escapeSql(userPassword) +
                        "', '" + userNumber + "', '" + userCreatedDate + "', '" + userClass + "' ,'" + userSchool + "', '" + userFbId + "', '" + escapeSql(emailId) + "', '" + userProfilePic +
                        "', '" + userCoverPic + "', '" + userRank + "', '" + m_experiencePoints + "');", dummy, "");
                Log.i("Done", "Hifi");
            }
            if (curs != null) {
                curs.close();
            }
            // Goes home even when a local row already existed, because m_user and the session are
            // already set at this point.
            showHomeActivity();
        }
    }

    /**
     * Uploads the Facebook profile to its endpoint in the background and reads back the server
     * user id using the same JSON shape as the custom-login task. It then replaces the placeholder
     * id 1 in the session and the local table.
     */
    class InsertUserDetailsInServer extends AsyncTask<String, String, String> {
        private String user_id_from_server;
        private ProgressDialog pDialog;
        private static final String url_insertUserDetailsInServer = "https://www.app-server.example/app/webroot/technologiesBvmsAndroidContentFinal/insert_user_details_and_fetch_user_id.php";

        /**
         * Reads its thirteen arguments by position, matching the execute call in makeFbRequest.
         */
        @Override
        protected String doInBackground(String... args) {
            Log.i("In Asynch", "Code");
            HTTPConnectionHandler myClient = new HTTPConnectionHandler();
            ArrayList<NameValuePair> nameValuePairsForUserRegistration = new ArrayList<NameValuePair>();
            String userName = args[0];
            String first_name = args[1];
            String last_name = args[2];
            String user_city = args[3];
            String userPassword = args[4];
            String userNumber = args[5];
            String userCreatedDate = args[6];
            String userClass = args[7];
            String userSchool = args[8];
            String userFbId = args[9];
            String emailId = args[10];
            String userRank = args[11];
            String m_experiencePoints = args[12];
            // Same regid snapshot as the custom task. It holds "" until GCM registration
            // completes.
            String gcm_registration_id = regid;
            String user_id = "";


            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_name", userName));
            Log.i("User Name", userName);
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("first_name", first_name));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("last_name", last_name));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_city", user_city));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userPassword", userPassword));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userNumber", userNumber));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userCreatedDate", userCreatedDate));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userClass", userClass));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userSchool", userSchool));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userFbId", userFbId));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("emailId", emailId));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("userRank", userRank));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("m_experiencePoints", m_experiencePoints));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("user_id", user_id));
            nameValuePairsForUserRegistration.add(new BasicNameValuePair("gcm_reg_id", gcm_registration_id));
            try {
                Log.i("In Asynch", "Step2");
                String response = myClient.postResponse(url_insertUserDetailsInServer, nameValuePairsForUserRegistration);
                Log.i("Response", response);
                if (null == response) {
                    return null;
                }
                Log.i("In Asynch", "Step3");
                JSONObject json_data = new JSONObject(response);
                Log.i("In Asynch", json_data.toString());
                try {
                    Log.i("In Asynch", "Step4");
                    // Same parsing rules as the custom task: success must be 1, and the last
                    // user_id in the array wins.
                    int success = json_data.getInt("success");
                    if (success == 1) {
                        Log.i("In Asynch", Integer.toString(success));
                        JSONArray user_details_from_server = json_data.getJSONArray("user_id_from_server");
                        Log.i("In Asynch", Integer.toString(user_details_from_server.length()));
                        for (int i = 0; i < user_details_from_server.length(); i++) {
                            Log.i("In Asynch i", Integer.toString(i));
                            JSONObject userDetails = user_details_from_server.getJSONObject(i);
                            user_id_from_server = userDetails.getString("user_id");
                            Log.i("User ID from server", user_id_from_server);
                        }
                        Log.i("In Asynch", "Outside for loop");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }


            Log.i("In Asynch", "DoneAsyn Background");
            return null;
        }

        /**
         * On failure it only shows a toast. The local row and the session keep the placeholder id
         * 1.
         */
        protected void onPostExecute(String file_url) {
            if (user_id_from_server == null) {
                Toast.makeText(LoginCustom.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
                return;
            }
            // The session id is updated only if a session exists. makeFbRequest creates one before
            // starting this task when none was present.
            if (m_sessionManager.isLoggedIn()) {
                m_sessionManager.updateIdDetails(Integer.parseInt(user_id_from_server));
            }
            // The update has no WHERE clause, so it sets user_id on every row of user_details.
            // That replaces the id 1 written by makeFbRequest.
            m_conRes.query(updateUri, dummy, "update user_details set user_id = '" + escapeSql(user_id_from_server) + "'", dummy, null);
        }
    }


}
