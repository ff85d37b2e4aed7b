/*
 * Lets a student sign in with an email and password: the login button posts both, along with a
 * cached device push-registration id, to a remote login script on a background task. On a
 * successful reply the activity opens a session if none exists and builds a UserDetails. It stores
 * a row in a local content provider when that table is still empty, then opens
 * BaseActivityFragment. In onCreate the registration id is read from shared preferences tied to
 * the app version code; if it is absent or stale, a fresh one is fetched in the background. The
 * login task reads the shared regid field at the moment it runs, so a login sent before
 * registration finishes carries an empty id.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.parse.ParseFacebookUtils;

import java.io.IOException;
import java.sql.Blob;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInternalStudent extends ActionBarActivity {
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private Context context;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private SessionManager m_sessionManager;
	private ContentResolver m_conRes = null;
	/**
	 * Passed as both the projection and the selection arguments of every provider query below; the
	 * SQL text itself travels in the selection string.
	 */
	private String[] dummy = { "a", "b" };
	private UserDetails m_user;
	private ActionBar actionBar;
	public static final String EXTRA_MESSAGE_LOGININTSTUDENTSCREEN = "technologies.com.angular.jeephysics.MESSAGELOGINTOHOME";
	public static final String EXTRA_MESSAGE = "message";
	public static final String PROPERTY_REG_ID = "registration_id";
	private String emailId;
	private String password;
	private EditText m_emailId;
	private EditText m_password;
	private Button m_loginButton;
	private GoogleCloudMessaging gcm;
	private String regid;
	private static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	static final String TAG = "GCMDemo";

	private static Uri insertUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri updateUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_angular_internal_student);
		actionBar = getSupportActionBar();
		actionBar.setTitle("JEE PHYSICS");

		/* Setting the google analytics tracker */
		Tracker t = ((SessionManager) getApplication())
				.getTracker(SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		// Set screen name.
		// Where path is a String representing the screen name.
		t.setScreenName("technologies.com.angular.jeephysics.LoginScreen");
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());

		m_sessionManager = new SessionManager(this);
		m_conRes = this.getContentResolver();
		context = getApplicationContext();

		getUiElements();

		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(this);
			// getRegistrationId returns an empty string, never null, so the isEmpty test below is
			// enough to decide whether to register.
			regid = getRegistrationId(context);
			Log.i("Registration Id", regid);
			if (regid.isEmpty()) {
				registerInBackground();
			}
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}

		m_loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUserLogin();
			}
		});
	}

	/**
	 * Returns the stored id only if it was saved under the current version code. For example, an
	 * id stored at version 3 and read at version 4 yields "", which makes onCreate register again.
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
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	/**
	 * The preference file is named after this class, so the id and version are shared with any
	 * other code that opens the same file name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		// The registration ID is persisted in shared preferences.
		return getSharedPreferences(LoginInternalStudent.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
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

	@Override
	protected void onResume() {
		super.onResume();
		// Runs the check on every resume but ignores the result, so a recoverable error shows its
		// dialog again each time the screen returns.
		checkPlayServices();
	}

	/**
	 * Fetches a new id off the main thread and persists it with the current version code. On
	 * IOException the id is neither assigned nor stored, so regid keeps its earlier value, and the
	 * summary message is returned to an empty onPostExecute and dropped.
	 */
	private void registerInBackground() {
		new AsyncTask() {

			protected Object doInBackground(final Object... params) {
				String msg = "";
				try {
					// gcm is already set when onCreate passed the Play Services check; this covers
					// a null instance.
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(SENDER_ID);

					Log.i("Resgitration Id Obtained", regid);

					msg = "Device registered, registration ID=" + regid;
					storeRegistrationId(context, regid);

				} catch (IOException ex) {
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
	 * commit writes synchronously, which is acceptable here because the only caller runs on the
	 * background thread.
	 */
	private void storeRegistrationId(Context context, String regId) {
		final SharedPreferences prefs = getGCMPreferences(context);
		int appVersion = getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PROPERTY_REG_ID, regId);
		editor.putInt(PROPERTY_APP_VERSION, appVersion);
		editor.commit();
	}

	private void getUiElements() {
		m_emailId = (EditText) findViewById(R.id.usernameInternalStudent);
		m_password = (EditText) findViewById(R.id.passwordInternalStudent);
		m_loginButton = (Button) findViewById(R.id.loginButton);
	}

	/**
	 * Both fields must be non-empty before the request is sent; otherwise a toast names the first
	 * missing one and nothing else happens.
	 */
	private void onUserLogin() {

		emailId = m_emailId.getText().toString();
		password = m_password.getText().toString();

		if (emailId.isEmpty() || (emailId == null)) {
			Toast.makeText(LoginInternalStudent.this, "Enter Email Id",
					Toast.LENGTH_SHORT).show();
		} else if (password.isEmpty() || (password == null)) {
			Toast.makeText(LoginInternalStudent.this, "Enter Password",
					Toast.LENGTH_SHORT).show();
		} else {
			// The email text is sent as the user name, so userName in the task and emailId hold
			// the same value.
			new InsertCustomUserDetailsInServer().execute(emailId, password);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			Log.i("HELLO", Integer.toString(requestCode));
		}

		Log.i("String", Integer.toString(resultCode));

		// Only this request code is handed to ParseFacebookUtils to complete its sign-in; other
		// results are just logged.
		if (requestCode == 32665) {
			ParseFacebookUtils.finishAuthentication(requestCode, resultCode,
					data);
		}
	}

	/**
	 * m_user must already be filled in, since it is sent as the USER_DETAILS extra. finish removes
	 * the login screen so Back does not return to it.
	 */
	private void showHomeActivity() {
		Log.i("Starting", "Hifi");
		Intent intent = new Intent(LoginInternalStudent.this,
				BaseActivityFragment.class);
		intent.putExtra("USER_DETAILS", m_user);
		startActivity(intent);
		finish();
	}

	/* Doubles single quotes so a value can sit inside an SQL string literal. */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * doInBackground always returns null. The outcome is passed to onPostExecute through the
	 * success, user_id_from_server and message fields instead.
	 */
	class InsertCustomUserDetailsInServer extends
			AsyncTask<String, String, String> {

		private int success;
		private static final String url_loginInternalStudents = "https://www.app-backend.example/app/webroot/technologiesBvmsAndroidContentFinal/login_internal_students.php";
		private String userName;
		private String first_name;
		private String last_name;
		private String user_city;
		private String userPassword;
		private String user_id_from_server;
		private String message;

		@Override
		protected String doInBackground(String... params) {
			Log.i("In Asynch", "Code");
			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();

			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

			// params[0] and params[1] are the email and password passed to execute in onUserLogin.
			userName = params[0];
			userPassword = params[1];
			String gcmRegistrationId = regid;
			Log.i("Resgistration in Login Function", "" + gcmRegistrationId);

			nameValuePairs.add(new BasicNameValuePair("user_name", userName));
			nameValuePairs
					.add(new BasicNameValuePair("userPassword", userPassword));
			nameValuePairs.add(new BasicNameValuePair("gcm_reg_id",
					gcmRegistrationId));
			String response = null;
			try {
				Log.i("In Asynch", "Step2");
				response = hTTPConnection
						.postResponse(url_loginInternalStudents,
								nameValuePairs);
				Log.i("Response", response);
				if (response == null) {
					return response;
				} else {
					Log.i("In Asynch", "Step3");
					// A null response ends the task early, and any exception thrown here is
					// swallowed by the outer catch. Either way, success stays 0 unless it was
					// already read, so onPostExecute shows a toast.
					JSONObject json_data = new JSONObject(response);
					Log.i("In Asynch", json_data.toString());
					try {
						Log.i("In Asynch", "Step4");
						success = json_data.getInt("success");
						// Code 1 is a login, 2 an already-logged-in notice, and any other value a
						// not-internal-student notice. Each reads the same login_internal_students
						// array but a different key.
						if (success == 1) {
							JSONArray user_details_from_server = json_data
									.getJSONArray("login_internal_students");
							Log.i("hell",
									Integer.toString(user_details_from_server
											.length()));
							// Each entry overwrites the name and id fields, so with two entries
							// the second wins. With an empty array user_id_from_server stays null,
							// and onPostExecute falls back to the network toast.
							for (int i = 0; i < user_details_from_server
									.length(); i++) {
								Log.i("Infor", "hell ya");
								JSONObject userDetailsItem = user_details_from_server
										.getJSONObject(i);
								Log.i("Infor", "hell ya");
								// This local variable shadows the message field, so the text read
								// here is only logged.
								String message = userDetailsItem
										.getString("successfulLogIn");
								Log.i("Infor", message);
								Log.i("Infor", message);
								user_id_from_server = Integer
										.toString(userDetailsItem
												.getInt("user_id"));
								Log.i("Infor", user_id_from_server);
								Log.i("user_id", user_id_from_server);
								first_name = userDetailsItem
										.getString("first_name");
								last_name = userDetailsItem
										.getString("last_name");
								user_city = userDetailsItem
										.getString("user_city");
							}
						} else if (success == 2) {
							JSONArray user_details_from_server = json_data
									.getJSONArray("login_internal_students");
							for (int i = 0; i < user_details_from_server
									.length(); i++) {
								JSONObject userDetailsItem = user_details_from_server
										.getJSONObject(i);
								message = userDetailsItem.getString("alreadyLoggedIn");
							}
						} else {
							JSONArray user_details_from_server = json_data
									.getJSONArray("login_internal_students");
							for (int i = 0; i < user_details_from_server
									.length(); i++) {
								JSONObject userDetailsItem = user_details_from_server
										.getJSONObject(i);
								message = userDetailsItem.getString("notInternalStudent");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {}
			Log.i("In Asynch", "DoneAsyn Background");
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Both conditions are needed: success alone can be 1 while the user array was empty.
			if (success == 1 && user_id_from_server != null) {
				String userDOB = "";
				String userGender = "";
				String userNumber = "";
				String userFbId = "";
				String userSchool = "";
				String userCreatedDate = "";
				String userClass = "";
				byte[] userProfilePic = null;
				Blob userCoverPic = null;
				boolean isEmailLogin = false;
				String accessToken = "";
				String userRank = "No Rank as of now";
				String m_experiencePoints = "0 XP";

				// An existing session is kept as is; createLoginSession runs only when nobody is
				// logged in. The blank and default values above fill the profile fields the server
				// reply does not carry.
				if (!m_sessionManager.isLoggedIn()) {
					Log.i("Hello", "Hello");
					Log.i("Hello", user_id_from_server);
					m_sessionManager.createLoginSession(
							Integer.parseInt(user_id_from_server),
							accessToken, userName, first_name, last_name,
							user_city, userDOB, userGender, userPassword,
							userNumber, userCreatedDate, userClass,
							userSchool, userFbId, emailId, userRank,
							m_experiencePoints, false, isEmailLogin);
				}
				m_user = new UserDetails();
				m_user.email_logged_in = true;
				m_user.user_name = userName;
				m_user.user_experience_points = m_experiencePoints;
				m_user.user_id = Integer.parseInt(user_id_from_server);
				m_user.user_email_id = emailId;
				m_user.paid_plan = false;
				// Now inserting into local database
				Cursor cursor = m_conRes.query(selectUri, dummy,
						"select user_id from user_details;", dummy, "");
				if (cursor == null || cursor.getCount() == 0) {
					// The values are positional, with no column list, so their order must match
					// the column order of user_details. Only the free-text fields pass through
					// escapeSql; the rest are constants set above, and the null picture values
					// become the text null.
					m_conRes.query(insertUri, dummy,
							"insert into user_details values ('"
									+ Integer.parseInt(user_id_from_server)
									+ "', '" + escapeSql(userName) + "', '"
									+ escapeSql(first_name) + "', '"
									+ escapeSql(last_name) + "', '"
									+ escapeSql(user_city) + "', '"
									+ escapeSql(userPassword) + "', '"
									+ userNumber + "', '" + userCreatedDate
									+ "', '" + userClass + "' ,'" + userSchool
									+ "', '" + userFbId + "', '"
									+ escapeSql(emailId) + "', '"
									+ userProfilePic + "', '"
									+ userCoverPic + "', '" + userRank + "', '"
									+ m_experiencePoints + "');", dummy, "");
					Log.i("Done", "Hifi");
				}
				// The cursor is closed whether or not the insert ran, before the home screen
				// replaces this activity.
				if (cursor != null)
					cursor.close();
				showHomeActivity();

			} else {
				// Shows the server's alreadyLoggedIn or notInternalStudent text when one was read;
				// otherwise it shows the connectivity hint.
				Toast.makeText(LoginInternalStudent.this,
						message != null ? message : "Please Check Your Network Connectivity",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
