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
 * 
 *	This class has listeners for Facebook Login and Logout Button and various
 *	functions to register user to Parse and Server and in turn is used to 
 *	register an Android Device on the Server to receive Notifications
 *
 */

public class Login extends ActionBarActivity {

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";
	static final String TAG = "GCMDemo";
	private ProgressDialog progressDialog;
	private ImageButton mFacebookLogin;
	private AtomicInteger msgId = new AtomicInteger();
	private Context context;
	private GoogleCloudMessaging gcm;
	private String regid, firstName, lastName, emailId, password, city;
	private SharedPreferences prefs;
	private EditText m_firstName, m_lastName, m_emailId, m_password, m_cityUser;
	private Button m_loginButton;
	private ActionBar actionBar;
	private SessionManager m_sessionManager;
	private UserDetails m_user;
	private ContentResolver m_conRes = null;
	private String[] dummy = {"a","b"};

	public final static String EXTRA_MESSAGE_LOGINSCREEN = 

			"technologies.com.angular.jeephysics.MESSAGELOGINTOHOME";
	public final static String EXTRA_MESSAGE = "message";

	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri updateUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_angular);
		actionBar = getSupportActionBar();
		actionBar.setTitle("JEE Maths");

		/**Analytics Screen Tracker**/

		Tracker t = ((SessionManager)getApplication()).getTracker(SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.LoginScreen");
		t.send(new HitBuilders.AppViewBuilder().build());


		/** Session Manager Instantiated to Create a Session Later When User Logs In **/

		m_sessionManager = new SessionManager(Login.this);

		/** Content Resolver Instantiated to Access Content Provider **/

		m_conRes = getContentResolver();

		/** Get application context **/

		context = getApplicationContext();

		/** Getting all the Ui Elements **/

		getUiElements();

		/** Check device for Play Services APK. If check succeeds, proceed with GCM registration **/

		if (checkPlayServices()) 
		{
			gcm = GoogleCloudMessaging.getInstance(this);
			regid = getRegistrationId(context);

			Log.i("Registration Id",regid);

			if (regid.isEmpty()) 
			{
				registerInBackground();
			}
		} 
		else 
		{
			Log.i(TAG, "No valid Google Play Services APK found.");
		}


		/**Registering Listener for onClick of Login Button **/

		m_loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onUserLogin(v);

			}
		});

		/**Log the key hash of the package's signing certificates for the Facebook app**/ 

		try {
            
            PackageInfo info = getPackageManager().getPackageInfo(
                    "technologies.angular.bvms.maths", 
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } 
        catch (PackageManager.NameNotFoundException e) {

        } 
        catch (NoSuchAlgorithmException e) {

        }

		/** Get the Current User From the Cloud Parse  **/

		
		ParseUser currentUser = ParseUser.getCurrentUser();
		if ((currentUser != null) && ParseFacebookUtils.isLinked(currentUser))
		{
			showHomeActivity();
		}

	}

	/** 
	 * 
	 * 	This function gets the Registration ID from Shared Preferences 
	 * 	and First checks for null value in that 
	 * 
	 * **/

	private String getRegistrationId(Context context)
	{
		final SharedPreferences prefs = getGCMPreferences(context);

		String registrationId = prefs.getString(PROPERTY_REG_ID, "");

		if (registrationId.isEmpty()) 
		{
			Log.i(TAG, "Registration not found.");

			return "";
		}

		// Check if app was updated; if so, the stored registration ID is discarded.

		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		

		int currentVersion = getAppVersion(context);

		if (registeredVersion != currentVersion) 
		{
			Log.i(TAG, "App version changed.");

			return "";
		}

		return registrationId;

	}

	private SharedPreferences getGCMPreferences(Context context) 
	{
		return getSharedPreferences(Login.class.getSimpleName(),

				Context.MODE_PRIVATE);
	}

	private static int getAppVersion(Context context) 
	{
		try 
		{
			PackageInfo packageInfo = context.getPackageManager()

					.getPackageInfo(context.getPackageName(), 0);

			return packageInfo.versionCode;

		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * 
	 * Check the device to make sure it has the Google Play Services APK. If
	 * it doesn't, display a dialog that allows users to download the APK from
	 * the Google Play Store or enable it in the device's system settings.

	 */

	private boolean checkPlayServices() 
	{
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		if (resultCode != ConnectionResult.SUCCESS)
		{
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) 
			{
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,

						PLAY_SERVICES_RESOLUTION_REQUEST).show();

			} 
			else 
			{
				Log.i(TAG, "This device is not supported.");

				finish();
			}
			return false;
		}
		return true;
	}

	/** 
	 * 
	 * On Every Resume of the Login Activity Check for Play Service 
	 * On the device to enable Google Cloud Messaging.
	 * 
	 * **/

	@Override
	protected void onResume() 
	{
		super.onResume();
		checkPlayServices();
	}

	/**
	 * 
	 * Registers the application with GCM servers asynchronously
	 * and stores the obtained registration ID.
	 *
	 */
	private void registerInBackground() 
	{
		new AsyncTask() {


			protected Object doInBackground(Object... params) 
			{
				String msg = "";

				try 
				{
					if (gcm == null) 
					{
						gcm = GoogleCloudMessaging.getInstance(context);
					}

					regid = gcm.register(SENDER_ID);
					
					Log.i("Resgitration Id Obtained", regid);
					msg = "Device registered, registration ID=" + regid;

					storeRegistrationId(context, regid);

				} 

				catch (IOException ex) 
				{

					msg = "Error :" + ex.getMessage();
				}

				return msg;
			}

			@Override
			protected void onPostExecute(Object msg)
			{

			}

		}.execute(null, null, null);

	}

	/**
	 * 
	 * Saves the Registration ID of the device in Shared Preference

	 */

	private void storeRegistrationId(Context context, String regId) 
	{
		final SharedPreferences prefs = getGCMPreferences(context);

		int appVersion = getAppVersion(context);

		Log.i(TAG, "Saving regId on app version " + appVersion);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putString(PROPERTY_REG_ID, regId);

		editor.putInt(PROPERTY_APP_VERSION, appVersion);

		editor.commit();
	}

	/** 
	 * 
	 * This function just gets all the references to the UI elements 
	 * in the current layout of the Login Activity
	 * 
	 * **/

	private void getUiElements()
	{  
		m_firstName = (EditText) findViewById(R.id.firstName);
		m_lastName = (EditText) findViewById(R.id.lastName);
		m_emailId = (EditText) findViewById(R.id.username);
		m_password = (EditText) findViewById(R.id.password);
		m_cityUser = (EditText) findViewById(R.id.city);
		m_loginButton = (Button) findViewById(R.id.loginButton);
		mFacebookLogin = (ImageButton) findViewById(R.id.facebookLoginButton);
		mFacebookLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onFacebooklogin();
			}
		});

	}

	/** 
	 * 
	 * Escapes single quotes so that a value can be placed
	 * inside a quoted SQL literal
	 * 
	 * **/

	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/** 
	 * 
	 * This function is called after registration/Login by email id is pressed
	 * Depending on the custom journey  of Login/Registration either an entire 
	 * set of new user details is inserted in the server or some already existing
	 * user's details get fetched from the server 
	 * 
	 * **/

	private void onUserLogin(View view)
	{
		firstName = m_firstName.getText().toString();
		
		Log.i("First Name", firstName);
		
		lastName = m_lastName.getText().toString();
		
		Log.i("Last Name", lastName);
		
		emailId = m_emailId.getText().toString();
		
		password = m_password.getText().toString();
		
		city = m_cityUser.getText().toString();
		
		if(firstName != null && !firstName.isEmpty())
		{
			if(lastName != null && !lastName.isEmpty())
			{
				if(emailId != null && !emailId.isEmpty())
				{
					if(password != null && !password.isEmpty())
					{
						if(city != null && !city.isEmpty())
						{
					
					/** Inserting the New User Details In the Server **/
					
							new InsertCustomUserDetailsInServer().execute(firstName, lastName, emailId, password, city);
						 }
					else
					{
						Toast.makeText(Login.this, "Enter City", Toast.LENGTH_SHORT).show();
					}
				 }
				else
				{
					Toast.makeText(Login.this, "Enter Password", Toast.LENGTH_SHORT).show();
				}
			  }
			else
			{
				Toast.makeText(Login.this, "Enter Email Id", Toast.LENGTH_SHORT).show();
			}
			}
			else
			{
				Toast.makeText(Login.this, "Enter Last Name", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(Login.this, "Enter First Name", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
			Log.i("HELLO", Integer.toString(requestCode));
		Log.i("String", Integer.toString(resultCode));

		if (requestCode == 32665)
		{
			ParseFacebookUtils.finishAuthentication(requestCode, resultCode, data);
		} 

	}

	/** 
	 * 
	 * This Function Is Used to trigger the Facebook login through Parse
	 * 
	 * **/

	public  void onFacebooklogin() 
	{
		progressDialog = ProgressDialog.show(Login.this, "", "Logging in...", true);

		List<String> permissions = Arrays.asList(

				"public_profile",
				"user_about_me",
				"user_relationships",	
				"user_birthday",
				"user_location",
				"user_friends",		
				"email");


		ParseFacebookUtils.logIn(permissions, this, new LogInCallback() 
		{
			@Override
			public void done(ParseUser user, ParseException err) 
			{
				progressDialog.dismiss();

				if (user == null) 
				{
					Log.d("Maths","Uh oh. The user cancelled the Facebook login.");
				}

				else if (user.isNew()) 
				{
					Log.d("Maths", "User signed up and logged in through Facebook!");

					Session session = ParseFacebookUtils.getSession();

					if (session != null && session.isOpened()) 
					{
						makeFbRequest();
					}

				} 

				else 
				{
					Log.d("Maths","User logged in through Facebook!");

					Session session = ParseFacebookUtils.getSession();

					if (session != null && session.isOpened()) 
					{
						Log.i("In Parse", "Its fun working");

						makeFbRequest();
					}
				}

			}
		});
	}

	/**

	 * Helper method to Start BaseActivityFragment activity

	 **/

	private void showHomeActivity() 
	{	Log.i("Starting", "Hifi");
	
		Intent intent = new Intent(this, BaseActivityFragment.class);

		intent.putExtra("USER_DETAILS", m_user);

		startActivity(intent);

		finish();
	}

	/**

	 * Helper method to collect Details about facebook login User 

	 **/

	private void makeFbRequest() 
	{
		final Session session = ParseFacebookUtils.getSession();

		if (session != null && session.isOpened()) 
		{
			Log.i("Welcome","To the new world");

			RequestBatch meAndFriendsRequest = new RequestBatch();

			if (session.getPermissions().contains("user_friends")) 
			{
				Log.i("contains user friends", "Not Null");

				Request friendsRequest = Request.newMyFriendsRequest(session,

						new Request.GraphUserListCallback() 
				{

					@Override
					public void onCompleted(List<GraphUser> users,
							Response response) 
					{
						Log.i("Friemd", "Frjends");
						FacebookRequestError error = response.getError();

						if (error != null) 
						{
							Log.e("Error Message",error.toString());
						}

						else if (session == ParseFacebookUtils.getSession()) 
						{
							Log.i("Invitable Friemd", "not null");

							m_sessionManager.setFriends(users);

							m_sessionManager.getFriendsAsArrayListOfStrings();

						}

					}
				});
				
				Bundle params = new Bundle();
				params.putString("fields", "name,first_name,last_name");
				friendsRequest.setParameters(params);
				meAndFriendsRequest.add(friendsRequest);
			
			}
			Request meRequest = Request.newMeRequest(session,
					new Request.GraphUserCallback() 
					{

				@Override
				public void onCompleted(GraphUser user,
						Response response)
				{

					Log.i("user data", "User");

					FacebookRequestError error  = response.getError();

					if (error != null) 
					{
						Log.e("Error Message",error.toString());
					} 

					else if (session == ParseFacebookUtils.getSession()) 
					{
						Log.i("User Dara", "no error");

						m_sessionManager.setCurrentFBUser(user);
						
						/**

						 * Default details of the user for session management.

						 **/

						String userFirstName = "";
						String userLastName = "";
						String city = "";
						String userDOB = "";
						String userGender = "";
						String userNumber = "";
						String userPassword = "";
						String userSchool = "";
						String userCreatedDate = "";
						String userClass = "";
						String userFbId;
						String emailId = "";
						byte[] userProfilePic = null;
						boolean isEmailLogin = false;
						int userId = 1;
						String accessToken = "";
						String userRank = "No Rank as of now";
						String m_experiencePoints = "0 XP";

						userFbId = user.getId();
						Log.i("User Facebook Id",userFbId);

						String userName = user.getName();
						Log.i("User Name",userName);
						if(user.getLocation() != null && user.getLocation().getProperty("name") != null)
						{
							city = (String) user.getLocation().getProperty("name");
							Log.i("User City",city);
						}
						if(user.getProperty("gender") != null)
						{
							userGender = (String) user.getProperty("gender");
							Log.i("User Gender",userGender);
						}
						if(user.getBirthday() != null)
						{
							userDOB = user.getBirthday();
						}
						if(user.getProperty("email") != null)
						{
							emailId = (String) user.getProperty("email");
						}

						/**

						 * Create a new User Session using the shared preference

						 * class and facebook user id

						 */

						if(!m_sessionManager.isLoggedIn())
						{
							m_sessionManager.createLoginSession(userId, accessToken, userName, userFirstName, userLastName,
									city, userDOB, userGender, userPassword, userNumber, userCreatedDate, userClass, 
									userSchool, userFbId, emailId, userRank, m_experiencePoints,false, isEmailLogin);
						}

						m_user = new UserDetails();

						m_user.email_logged_in = false;
						m_user.user_name = userName;
						m_user.user_experience_points = m_experiencePoints;
						m_user.user_id = userId;
						m_user.user_email_id = emailId;
						m_user.paid_plan = false;
						/** 
						 * 
						 * Insertion of user details in local content 
						 * provider if no user is stored yet
						 * 
						 * **/
						
						Log.i("ALEX MORGAN", m_user.user_name);
						
						Cursor cursor = m_conRes.query(selectUri, dummy, "select user_id from user_details;", dummy, "");
						
						if(cursor == null || cursor.getCount() == 0)
						{
						
						Blob userCoverPic = null;
						
						m_conRes.query(insertUri, dummy, "insert into user_details values (1, '" + escapeSql(userName) 
								+ "', '" + userFirstName + "', '" 
								+ userLastName + "', '" 
								+ escapeSql(city) + "', '"
								+ userPassword + "', '" 
								+ userNumber + "', '"
								+ userCreatedDate + "', '" 
								+ userClass + "' ,'"
								+ userSchool + "', '"
								+ escapeSql(userFbId) + "', '" 
								+ escapeSql(emailId) + "', '"
								+ userProfilePic + "', '" 
								+ userCoverPic + "', '"
								+ userRank +"', '"
								+ m_experiencePoints 
								+ "');", dummy, "");
						
						new InsertUserDetailsInServer().execute(userName, userFirstName, userLastName,
								city, userPassword, userNumber, userCreatedDate, userClass, 
								userSchool, userFbId, emailId, userRank, m_experiencePoints);
						
					

					}
					if(cursor != null)
						cursor.close();
				}
				}
			}
					);

			meAndFriendsRequest.add(meRequest);

			meAndFriendsRequest.addCallback(new RequestBatch.Callback()
			{
				@Override public void onBatchCompleted(RequestBatch batch)
				{

					if (m_sessionManager.getCurrentFBUser() != null)

						showHomeActivity();

				}
			});

			meAndFriendsRequest.executeAsync();
		}

	}

	public void onLogoutButtonClicked()
	{
		ParseUser.logOut();

		finish();
		startActivity(getIntent());
	}
	
	/** 
	 * 
	 * This class is used to insert the details of users
	 * who logged in through Facebook in the server
	 * 
	 * **/
	
	class InsertUserDetailsInServer extends AsyncTask<String, String, String>
	{
		
		private ProgressDialog pDialog;
		
		private String user_id_from_server;
		
		
	/** 
	 * 
	 * This module is run on a new thread to break the long
	 * running operations from starving the UI
	 * 
	 * **/
		
		protected String doInBackground(String... args)
		{
			
			Log.i("In Asynch", "Code");

			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			String user_name = args[0];
			String first_name = args[1];
			String last_name = args[2];
			String user_city = args[3];
			String user_password = args[4];
			String user_number = args[5];
			String user_created_date = args[6];
			String user_class = args[7];
			String user_school = args[8];
			String user_fb_id = args[9];
			String user_email_id = args[10];
			String user_rank = args[11];
			String m_experiencePoints = args[12];
			String gcm_reg_Id = regid;

			String userId = "";

			params.add(new BasicNameValuePair("user_name", user_name));
			
			Log.i("User Name", user_name);
			
			params.add(new BasicNameValuePair("first_name", first_name));

			params.add(new BasicNameValuePair("last_name", last_name));

			params.add(new BasicNameValuePair("user_city", user_city));

			params.add(new BasicNameValuePair("userPassword", user_password));

			params.add(new BasicNameValuePair("userNumber", user_number));

			params.add(new BasicNameValuePair("userCreatedDate", user_created_date));

			params.add(new BasicNameValuePair("userClass", user_class));
			
			params.add(new BasicNameValuePair("userSchool", user_school));

			params.add(new BasicNameValuePair("userFbId", user_fb_id));

			params.add(new BasicNameValuePair("emailId", user_email_id));

			
			params.add(new BasicNameValuePair("userRank", user_rank));
			
			params.add(new BasicNameValuePair("m_experiencePoints", m_experiencePoints));

			params.add(new BasicNameValuePair("user_id", userId));

			params.add(new BasicNameValuePair("gcm_reg_id", gcm_reg_Id));

			String url = 
					"https://www.learning-server.example/app/webroot/technologiesBvmsAndroidContentFinal/insert_user_details_and_fetch_user_id.php";
			
			/**
			 * 
			 *  This part of the function contains the skeleton for
			 *  making an HTTp Request and appropriately Handling the 
			 *  error States Too
			 * 
			 * **/

			try 
			{
				Log.i("In Asynch", "Step2");
				String json = hTTPConnection.postResponse(url,params);
		
				Log.i("Response", json);
				if(json == null)
					return null;

				Log.i("In Asynch", "Step3");
				JSONObject json_data = new JSONObject(json);
		
				Log.i("In Asynch", json_data.toString()); 

				try
				{
					Log.i("In Asynch", "Step4");

					int success = json_data.getInt("success");

					if(success == 1) 
					{
						Log.i("In Asynch", Integer.toString(success));
						
						JSONArray user_details_from_server = json_data.getJSONArray("user_id_from_server");

						Log.i("In Asynch", Integer.toString(user_details_from_server.length()));
						for (int i = 0; i < user_details_from_server.length(); i++) 
						{
							Log.i("In Asynch i", Integer.toString(i));
							JSONObject c = user_details_from_server.getJSONObject(i);

							// Storing each json item in variable
							user_id_from_server = c.getString("user_id");
							
							Log.i("User ID from server", user_id_from_server);

						}
						Log.i("In Asynch", "Outside for loop");
					} 

				} 
				catch(JSONException e) 
				{
					e.printStackTrace();
				}

			} 
			
			catch (Exception e) 
			{

			} 

			Log.i("In Asynch", "DoneAsyn Background");
			return null;

		}


	/** 
	 * 
	 * This function is called after the  module is run
	 * successfully on a new thread to break the long
	 * running operations from starving the UI
	 * 
	 * **/
	
		protected void onPostExecute(String file_url)
		{

			/** 
			 * 
			 * Updating the stored user id with the one
			 * received from the server
			 * 
			 * **/
			
			if(user_id_from_server == null)
			{
				Toast.makeText(Login.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
				return;
			}

			if(m_sessionManager.isLoggedIn())
			{
				m_sessionManager.updateIdDetails(Integer.parseInt(user_id_from_server));
				
			}	

			m_conRes.query(updateUri, dummy, "update user_details set user_id = " + "'" + escapeSql(user_id_from_server) + "'", dummy, null);
			
		}
		
	}
	
	/** 
	 * 
	 * This class is used to insert the custom user details
	 * in the server and store the user_id that has been
	 * received as a reply from the back end in the
	 * content provider
	 * 
	 * **/
	
	class InsertCustomUserDetailsInServer extends AsyncTask<String, String, String>
	{
		
		private String first_name, last_name, userName, user_city, user_password, user_id_from_server;
		
		
	/** 
	 * 
	 * This module is run on a new thread to break the long
	 * running operations from starving the UI
	 * 
	 * **/
		
		protected String doInBackground(String... args)
		{
			
			Log.i("In Asynch", "Code");

			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			first_name = args[0];
			last_name = args[1];
			userName = args[2];
			user_password = args[3];
			user_city = args[4];
			
			
			String gcm_reg_Id = regid;
			Log.i("Resgistration in Login Function", "" + gcm_reg_Id);
			String userId = "";

			params.add(new BasicNameValuePair("user_name", userName));
			
			Log.i("User Name", userName);
			
			params.add(new BasicNameValuePair("first_name", first_name));

			params.add(new BasicNameValuePair("last_name", last_name));

			params.add(new BasicNameValuePair("user_city", user_city));

			params.add(new BasicNameValuePair("userPassword", user_password));

			params.add(new BasicNameValuePair("user_id", userId));

			params.add(new BasicNameValuePair("gcm_reg_id", gcm_reg_Id));
			
			String url = 
					"https://www.learning-server.example/app/webroot/technologiesBvmsAndroidContentFinal/insert_custom_user_details_and_fetch_user_id.php";
			
			/**
			 * 
			 *  This part of the function contains the skeleton for
			 *  making an HTTp Request and appropriately Handling the 
			 *  error States Too
			 * 
			 * **/

			try 
			{
				Log.i("In Asynch", "Step2");
				
				String json = hTTPConnection.postResponse(url,params);
		
				Log.i("Response", json);
				
				if(json == null)
					return null;

				Log.i("In Asynch", "Step3");
				JSONObject json_data = new JSONObject(json);
		
				Log.i("In Asynch", json_data.toString()); 

				try
				{
					Log.i("In Asynch", "Step4");

					int success = json_data.getInt("success");

					if(success == 1) 
					{
						Log.i("In Asynch", Integer.toString(success));
						
						JSONArray user_details_from_server = json_data.getJSONArray("user_id_from_server");

						Log.i("In Asynch", Integer.toString(user_details_from_server.length()));
						for (int i = 0; i < user_details_from_server.length(); i++) 
						{
							Log.i("In Asynch i", Integer.toString(i));
							JSONObject c = user_details_from_server.getJSONObject(i);

							// Storing each json item in variable
							user_id_from_server = c.getString("user_id");
							
							Log.i("User ID from server", user_id_from_server);

						}
						Log.i("In Asynch", "Outside for loop");
					}

				} 
				catch(JSONException e) 
				{
					e.printStackTrace();
				}

			} 
			
			catch (Exception e) 
			{

			} 

			Log.i("In Asynch", "DoneAsyn Background");
			return null;

		}


	/** 
	 * 
	 * This function is called after the  module is run
	 * successfully on a new thread to break the long
	 * running operations from starving the UI
	 * 
	 * **/
	
		protected void onPostExecute(String file_url)
		{

			/** 
			 * 
			 * Creating a new login session after successful
			 * entry of user details in the server
			 * 
			 * **/
			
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
			 
			 if(user_id_from_server == null)
			 {
					Toast.makeText(Login.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
					return;
			 }
			 
			 if(!m_sessionManager.isLoggedIn())
			 {
					Log.i("Hello", "Hello");
					m_sessionManager.createLoginSession(Integer.parseInt(user_id_from_server), accessToken, userName, first_name, last_name,
							user_city, userDOB, userGender, user_password, userNumber, userCreatedDate, userClass, 
							userSchool, userFbId, emailId, userRank, m_experiencePoints,false, isEmailLogin);
					
		     }
			 
			 /** 
			  * 
			  * Making an entry of user in the local user_details table
			  * of the content provider in an effort to 
			  * correctly assign back the user id and other vital
			  * details back to the user to fetch his own details for
			  * consumption through out the app.
			  * 
			  * **/
			
			m_user = new UserDetails();

			m_user.email_logged_in = true;
			m_user.user_name = userName;
			m_user.user_experience_points = m_experiencePoints;
			m_user.user_id = Integer.parseInt(user_id_from_server);
			m_user.user_email_id = emailId;
			m_user.paid_plan = false;
			
			
			Cursor cursor = m_conRes.query(selectUri, dummy, "select user_id from user_details;", dummy, "");
			
			if(cursor == null || cursor.getCount() == 0)
			{
			
			Blob userCoverPic = null;
			
			m_conRes.query(insertUri, dummy, 
					
					"insert into user_details values ("
					+ "'" + Integer.parseInt(user_id_from_server) + "'" + ", '" 
					+ escapeSql(userName) + "', '" 
					+ escapeSql(first_name) + "', '" 
					+ escapeSql(last_name) + "', '" 
					+ escapeSql(user_city) + "', '"
					+ escapeSql(user_password) + "', '" 
					+ userNumber + "', '"
					+ userCreatedDate + "', '" 
					+ userClass + "' ,'"
					+ userSchool + "', '"
					+ userFbId + "', '" 
					+ escapeSql(emailId) + "', '"
					+ userProfilePic + "', '" 
					+ userCoverPic + "', '"
					+ userRank  + "', '" 
					+ m_experiencePoints
					+ "');", dummy, "");
			
			Log.i("Done", "Hifi");
		
			}		
			if(cursor != null)
				cursor.close();
			showHomeActivity();
			
		}
		
	}
	
	
}
