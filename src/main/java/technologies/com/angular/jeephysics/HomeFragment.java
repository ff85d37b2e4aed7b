/*
 * Builds the home screen: it reports a screen view to the analytics tracker, sends the user to
 * Login when the session is not logged in, and wires two buttons that open plan activities. It
 * fills the name and profile picture from the session's shared preferences. It then starts
 * FetchPlanOfUserHomeActivity, which posts the user id to the server, parses the planned topics
 * into m_customPlanningDetails on a background thread and binds them to the list in onPostExecute.
 * m_sessionManager is set only in onCreateView, so updateViewsWithProfileInfo and
 * onLogoutButtonClicked depend on onCreateView having run first.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.ProfilePictureView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.ParseUser;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
	private ProfilePictureView userProfilePictureView;
	private TextView m_userNameDisplay;
	
	private UserDetails m_user_details;
	
	private 	SessionManager m_sessionManager;
	private static ContentResolver m_conRes = null;
	private static String[] dummy = new String[] { "a", "b" };
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	
	private ListView m_customPlanningListView;
	private ImageButton m_customPlanButtom;
	private ArrayList<PlanningSnippet> m_customPlanningDetails;
	private CustomPlanningAdapter m_customPlanningAdapter;
	private Button m_customMainPlanLaunch;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home, container, false);
		Tracker t = ((SessionManager) getActivity().getApplication()).getTracker(
			    SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.HomeFragment");
		t.send(new HitBuilders.AppViewBuilder().build());
		m_conRes = getActivity().getContentResolver();
		// This must run before the listener on m_customPlanButtom is set below, because that field
		// is assigned only here.
		getUIElements(rootView);
		m_user_details = BaseActivityFragment.getM_userDetails();
		m_sessionManager = new SessionManager(
				getActivity());
		// The login redirect finishes the host activity, but the rest of this method still runs
		// and returns the view.
		if (!m_sessionManager.isLoggedIn()) {
			Log.i("RGus is the main", "PRoble,m");
			startLoginActivity();
		}
		m_customMainPlanLaunch = (Button)rootView.findViewById(R.id.check_plan_button);
		m_customMainPlanLaunch.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View v){
				OnCheckPlanClickable(v);
			}
		});
		m_customPlanButtom.setOnClickListener(new ImageButton.OnClickListener(){
			@Override
			public void onClick(View v){
				OnCustomPlanClickable(v);
			}
		});
		 getUserDetails();
		 updateViewsWithProfileInfo();
		 setCustomPlanningListView();
		
		return rootView;
	}
	
	private void OnCheckPlanClickable(View v){
		Intent intent = new Intent(getActivity(),PlanDefault.class);
		startActivity(intent);
	}
	
	private void setCustomPlanningListView(){
		 // The id stays 0 when the session is not logged in or has no USER_ID, and "0" is still
		 // sent to the server.
		 int userId = 0;
		 SessionManager m_sessionManager = new SessionManager(
					getActivity());
			
			if (m_sessionManager.isLoggedIn()) {
				SharedPreferences m_sharedPref = m_sessionManager
						.getUserDetails();
				// getInt already defaults to 0, so this check only skips a redundant assignment; a
				// stored 42 is sent as "42".
				if (m_sharedPref.getInt("USER_ID", 0) != 0) {
					userId = m_sharedPref.getInt("USER_ID",
							0);
				}
			}
			
		
		 FetchPlanOfUserHomeActivity fetchPlan = new FetchPlanOfUserHomeActivity();
		 fetchPlan.execute(Integer.toString(userId));
	}
	
	private void startLoginActivity() {
		Intent intent = new Intent(getActivity(), Login.class);

		// CLEAR_TOP together with NEW_TASK, followed by finish(), keeps Back from returning to the
		// home screen after a redirect.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		getActivity().finish();
	}
	
	private void getUserDetails() {

	}
	
	private void getUIElements(View view){
		m_userNameDisplay = (TextView)view.findViewById(R.id.user_name);
		userProfilePictureView = (ProfilePictureView)view.findViewById(R.id.userProfilePicture);
		m_customPlanningListView = (ListView)view.findViewById(R.id.custom_planning_list_view);
		m_customPlanButtom = (ImageButton)view.findViewById(R.id.custom_planning_add_button);
	}
	
	/**
	 * Unlike OnCheckPlanClickable, this finishes the host activity, so Back from PlanCustomDate
	 * does not return here.
	 */
	public void OnCustomPlanClickable(View view){
		Intent intent = new Intent(getActivity(),PlanCustomDate.class);
		startActivity(intent);
		 getActivity().finish();
	}
	
	private void updateViewsWithProfileInfo() {

		if (m_sessionManager.isLoggedIn()) {
			Log.i("Hell", "is reak");
			SharedPreferences m_sharedPref = m_sessionManager
					.getUserDetails();
			// An empty string marks a missing Facebook id; passing null clears the picture view.
			if (!"".equals(m_sharedPref.getString("USER_FACEBOOK_ID", ""))) {
				Log.i("Hell", "is reak");
				userProfilePictureView
						.setProfileId(m_sharedPref.getString(
								"USER_FACEBOOK_ID", ""));
			} else {
				Log.i("Hell", "null");
				userProfilePictureView.setProfileId(null);
			}
			// The text is shown as "first last", so a missing LAST_NAME leaves a trailing space.
			if (!"".equals(m_sharedPref.getString("FIRST_NAME", ""))) {
				Log.i("Hell", "is reak");
				String first_name = m_sharedPref.getString("FIRST_NAME", "");
				String last_name = m_sharedPref.getString("LAST_NAME", "");
				String m_name = first_name + " " + last_name;
				Log.i("Hell",m_name);
				m_userNameDisplay.setText(m_name);
			} else {
				m_userNameDisplay.setText("");
			}
		}
	}
	
	/**
	 * The Parse user is logged out first, then the local session is cleared, and then the same
	 * login redirect as for a logged-out start is used.
	 */
	public void onLogoutButtonClicked() {
		ParseUser.logOut();
		m_sessionManager.logoutUser();

		startLoginActivity();
	}
	/**
	 * The task takes the user id as its only parameter and always returns null. It reports back
	 * only through the fields failed and number_of_planned_topic, and through the outer
	 * m_customPlanningDetails.
	 */
	class FetchPlanOfUserHomeActivity extends AsyncTask<String, String, String> {
		
		private ProgressDialog pDialog;
		
		// url to fetch the user's custom plan
     	private static final String url_fetchUserCustomPlan = "http://www.quizhost.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_users_custom_plan_physics.php";
     	
     	/**
     	 * This stays 0 when the request fails, the response is null or success is not 1, so the
     	 * list view is left untouched in those cases.
     	 */
     	int number_of_planned_topic =0;
     	/**
     	 * This is set on a thrown exception, whether from the network or from JSON parsing, and is
     	 * read on the UI thread in onPostExecute.
     	 */
     	private boolean failed = false;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 }
		
		/**
		 * Fetches the planned topics of the user from url
		 * */
		protected String doInBackground(String... params) {
			// Building Parameters
			//Constructs a HttpHandler object
			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
							
			String userId = params[0];
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));
			
			String response;
			// getting JSON string from URL
			try {
				// user_id goes as a form parameter; a null response sets neither the failure flag
				// nor the count.
				response = hTTPConnection.postResponse(url_fetchUserCustomPlan, nameValuePairs);
				if(response !=null){
					JSONObject json_data = new JSONObject(response);

				// Checking for SUCCESS TAG
				try{
					// Any success value other than 1 is treated as "no plan", with no toast.
					if (json_data.getInt("success") == 1) {
						JSONArray user_custom_plan_list = json_data.getJSONArray("user_custom_plan_physics_list");
						number_of_planned_topic = user_custom_plan_list.length();
						// A new list replaces any earlier one, and the loop index i becomes each
						// snippet's id.
						m_customPlanningDetails = new ArrayList<PlanningSnippet>(number_of_planned_topic);
						for (int i = 0; i < user_custom_plan_list.length(); i++) {
							JSONObject user_custom_plan_list_object = user_custom_plan_list
									.getJSONObject(i);
							
							
							String topic_name = user_custom_plan_list_object.getString("topic_name");
							String date_planned = user_custom_plan_list_object.getString("date_planned");	
							
							PlanningSnippet m_planningSnipObj = new PlanningSnippet (i,topic_name,
									date_planned);
							m_customPlanningDetails.add (m_planningSnipObj);			
						}
						
					}}catch (JSONException e) {
						e.printStackTrace();
						failed = true;
					}
					
				}
			} catch (Exception e) {
				failed = true;
			}

			return null;
		}
		/**
		 * Shows the fetched plan in the list view
		 * **/
		protected void onPostExecute(String file_url) {
			if (failed) {
				Toast.makeText(getActivity(), "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
			}
			// With zero topics, no adapter is set, so the list keeps whatever it showed before.
			if(number_of_planned_topic >0){
			m_customPlanningAdapter = new CustomPlanningAdapter(getActivity(),m_customPlanningDetails );
			
			m_customPlanningListView.setAdapter (m_customPlanningAdapter);
			}
			
		}

	}
	
}
