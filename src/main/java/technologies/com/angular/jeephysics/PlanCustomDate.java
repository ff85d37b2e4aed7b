/*
 * Lets the user pick a topic and a future date and saves that plan on the server. onCreate sends
 * an analytics screen view, finds the widgets, and fills the spinner with topic names from the
 * content provider. The button handler rejects dates before today; otherwise it reads the user id
 * from the session and starts InsertPlanOfUser with the topic, user id and formatted date. That
 * task shows a blocking progress dialog, posts the three values, toasts the result and then
 * replaces this activity with BaseActivityFragment.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanCustomDate extends ActionBarActivity {
	private ActionBar actionBar;
	private Spinner m_topicListSpinner;
	private DatePicker m_calenderCustomPlan;
	private Button m_setDateButton;
	/**
	 * Static, so the value is shared by every instance of the activity; onCreate and each button
	 * click replace it.
	 */
	private static GregorianCalendar m_customDatePlanned;
	private static ContentResolver m_conRes = null;
	private static String[] dummy = { "a", "b" };
	/**
	 * Queries on this URI pass a raw SQL statement as the selection string, with dummy as both the
	 * projection and the selection arguments.
	 */
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date_custom_plan);

		// get Tracker set up
		Tracker t = ((SessionManager) getApplication())
				.getTracker(SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.PlanCustomDate");
		t.send(new HitBuilders.AppViewBuilder().build());
		actionBar = getSupportActionBar();

		actionBar.setTitle("Plan Topic");

		// Must be assigned before fillSpinnerWithTopics, which queries through m_conRes.
		m_conRes = getContentResolver();
		m_customDatePlanned = new GregorianCalendar();

		getUIElements();
		fillSpinnerWithTopics();

		m_setDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based, like GregorianCalendar's, so the values pass
				// straight into the constructor.
				int year = m_calenderCustomPlan.getYear(), month = m_calenderCustomPlan
						.getMonth(), day = m_calenderCustomPlan
						.getDayOfMonth();
				m_customDatePlanned = new GregorianCalendar(year, month, day);
				// The picked day is built at midnight local time; anything earlier than
				// DateUtils.getCurrentDate() shows a toast and sends no request.
				if (m_customDatePlanned.getTimeInMillis() < DateUtils
						.getCurrentDate().getMillis()) {
					Toast.makeText(PlanCustomDate.this,
							"You Have Selected wrong Date", Toast.LENGTH_SHORT)
							.show();
				} else {

					// Defaults to 0 when nobody is logged in. The execute arguments that follow go
					// in the order topic, user id, date, matching args[0], args[1] and args[2] in
					// doInBackground.
					int userId = 0;
					SessionManager m_sessionManager = new SessionManager(
							PlanCustomDate.this);
					SharedPreferences m_sharedPref;
					if (m_sessionManager.isLoggedIn()) {
						m_sharedPref = m_sessionManager.getUserDetails();
						if (m_sharedPref.getInt("USER_ID", 0) != 0) {
							userId = m_sharedPref.getInt(
									"USER_ID", 0);
						}
					}
					(new InsertPlanOfUser()).execute(m_topicListSpinner
							.getSelectedItem().toString(), Integer
							.toString(userId), DateFormat.getDateInstance()
							.format(m_customDatePlanned.getTime()));

				}
			}
		});
	}

	private void getUIElements() {
		m_topicListSpinner = (Spinner) findViewById(R.id.select_topic_from_spinner);
		m_calenderCustomPlan = (DatePicker) findViewById(R.id.calender_custom_planning);
		m_setDateButton = (Button) findViewById(R.id.set_plan);
	}

	private void fillSpinnerWithTopics() {

		// The provider receives the SQL text and returns a cursor with topic_name in column 0.
		Cursor topic_list = m_conRes
				.query(selectUri,
						dummy,
						"select topic_name from topics_physics",
						dummy, null);
		// moveToFirst is false for an empty result, and in that case the spinner gets no adapter.
		if (topic_list != null && topic_list.moveToFirst()) {
			int numOfTopics = topic_list.getCount();
			List<String> topicsList = new ArrayList<String>(numOfTopics);
			// Reads exactly getCount rows from column 0, moving the cursor forward after each row.
			for (int i = 0; i < numOfTopics; i++) {
				topicsList.add(topic_list.getString(0));
				topic_list.moveToNext();
			}

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_dropdown_item, topicsList);

			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			m_topicListSpinner.setAdapter(dataAdapter);
		}
		// The cursor is closed whether or not it had rows.
		if (topic_list != null) {
			topic_list.close();
		}
	}

	private void startBaseActivity() {
		Intent intent = new Intent(this, BaseActivityFragment.class);
		startActivity(intent);
		// Finishing removes this screen, so pressing back from the base activity does not return
		// here.
		finish(); // kill current activity
	}

	class InsertPlanOfUser extends AsyncTask<String, String, String> {
		private static final String url_insertUserCustomPlan = "http://www.content-host.example/app/webroot/technologiesBvmsAndroidContentFinal/insert_users_custom_plan_physics.php";
		private ProgressDialog pDialog;
		int flagCanAccess = 0;
		/**
		 * Becomes true only when the reply parses and success equals 1. A null reply, a parse
		 * error or a network exception leaves it false, which leads to the connectivity toast.
		 */
		private boolean planSaved = false;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(PlanCustomDate.this);
			pDialog.setMessage("Saving your Plan. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			String topicName = args[0];
			String userId = args[1];
			// The date arrives as text in the default-locale DateFormat format produced in the
			// click handler, not as a timestamp.
			String datePlanned = args[2];

			params.add(new BasicNameValuePair("user_id", userId));
			params.add(new BasicNameValuePair("topic_name", topicName));
			params.add(new BasicNameValuePair("date_planned", datePlanned));

			try {
				String response = hTTPConnection.postResponse(
						url_insertUserCustomPlan, params);

				if (response != null) {
					JSONObject json_data = new JSONObject(response);

					try {
						int success = json_data.getInt("success");
						if (success == 1) {
							planSaved = true;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} catch (Exception e) {
			}

			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (planSaved) {
				Toast.makeText(PlanCustomDate.this, "Topic Planned",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PlanCustomDate.this, "Please Check Your Network Connectivity",
						Toast.LENGTH_SHORT).show();
			}
			// Navigation happens after both success and failure, so a failed save also leaves this
			// screen.
			startBaseActivity();
		}
	}
}
