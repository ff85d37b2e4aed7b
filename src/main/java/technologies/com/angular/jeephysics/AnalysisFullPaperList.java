/*
 * Shows the physics full papers list. On create it wipes the local fp_list_physics table through
 * the content provider, reads the logged-in user id and starts LoadFullPapersPhysics. That task
 * shows a blocking progress dialog, posts the user id to the server, inserts one row per returned
 * paper into fp_list_physics and builds the "Paper N" labels. onPostExecute then runs
 * getSnippetObjReady on the UI thread, which turns the labels into snippets, binds them to the
 * ListView and warns when the fetch failed. m_fullPapersList and m_numOfFullPapers carry the
 * results from the background task to that UI step.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisFullPaperList extends ActionBarActivity {
	/**
	 * Set in onCreate and used by the background task for its inserts, so it must be assigned
	 * before the task is started.
	 */
	private ContentResolver m_conRes = null;
	private static Uri insertUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private static Uri deleteUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/DELETE");
	/**
	 * Passed as both projection and selection args to every provider call; the SQL statement
	 * itself travels in the selection argument.
	 */
	private String dummy[] = { "a", "b" };

	private ActionBar actionBar;
	private ArrayList<FullPapersListSnippet> m_fullPapersListSnip;
	private ArrayList<String> m_fullPapersList;
	private AnalysisFullPaperListAdapter m_fullPapersAdapter;
	/**
	 * Stays 0 until the task stores a paper, so a failed or empty fetch binds an empty list.
	 */
	private int m_numOfFullPapers;
	private ListView m_fullPapersListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_papers_list);

		// Starting tracking
		Tracker t = ((SessionManager) getApplication())
				.getTracker(SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.AnalysisFullPaperList");
		t.send(new HitBuilders.AppViewBuilder().build());

		// Adding support for action bar
		actionBar = getSupportActionBar();
		actionBar.setTitle("Full Papers");

		// Getting the reference to ui elements
		m_fullPapersListView = (ListView) findViewById(R.id.full_papers_list_views);

		// The delete runs before the task is started, so rows from an earlier visit are gone
		// before the new ones are inserted.
		m_conRes = getContentResolver();
		// clearing the previously saved details
		m_conRes.query(deleteUri, dummy, "delete from fp_list_physics;", dummy,
				"");
		// getting the user_id
		int m_userId = 0;
		// m_userId stays 0 when no session exists or the stored USER_ID is 0, and the string "0"
		// is then sent to the server.
		SharedPreferences m_sharedPref;
		SessionManager m_sessionManager = new SessionManager(this);
		if (m_sessionManager.isLoggedIn()) {

			m_sharedPref = m_sessionManager.getUserDetails();
			if (m_sharedPref.getInt("USER_ID", 0) != 0) {
				m_userId = m_sharedPref.getInt("USER_ID", 0);
			}
		}
		Log.i("BAchodi", "ki heights");
		// The id reaches doInBackground as params[0].
		new LoadFullPapersPhysics().execute(new String[] { Integer
				.toString(m_userId) });
	}

	/**
	 * Runs on the UI thread from onPostExecute. It builds one snippet per label, passing position
	 * i as the first argument, image flag 0, resource 0 and i + 1 as the fourth argument. For
	 * three papers the labels are Paper 1 to Paper 3 and the fourth arguments are 1 to 3. When
	 * m_numOfFullPapers is 0 the loop is skipped and m_fullPapersList is never read, so a failed
	 * fetch shows an empty list.
	 */
	private void getSnippetObjReady() {
		int i;
		m_fullPapersListSnip = new ArrayList<FullPapersListSnippet>(
				m_numOfFullPapers);
		for (i = 0; i < m_numOfFullPapers; i++) {
			int imgFlg = 0;
			int imgRsc = 0;
			FullPapersListSnippet fullPapersSnipObj = new FullPapersListSnippet(
					i, imgFlg, imgRsc, (i + 1), m_fullPapersList.get(i));
			m_fullPapersListSnip.add(fullPapersSnipObj);
		}
		m_fullPapersAdapter = new AnalysisFullPaperListAdapter(this,
				m_fullPapersListSnip, m_numOfFullPapers);
		m_fullPapersListView.setAdapter(m_fullPapersAdapter);
	}

	// Background Async Task to load the full papers list and store respective
	// details in database
	class LoadFullPapersPhysics extends AsyncTask<String, String, String> {

		private static final String url_fullPapers_physics = "http://www.quizhost.example/technologiesBvmsAndroidContentFinal/fetch_full_papers_physics.php";
		private ProgressDialog pDialog;
		private boolean failed;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is not cancelable, so the user stays on it until onPostExecute dismisses
			// it.
			pDialog = new ProgressDialog(AnalysisFullPaperList.this);
			pDialog.setMessage("Loading Papers. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting the full papers list from the server and storing it in the database
		 * */
		@Override
		protected String doInBackground(String... params) {
			HTTPConnectionHandler hTTPConnection_full_papers = new HTTPConnectionHandler();
			String response_full_paper_list;
			JSONObject json_data_full_paper_list;
			ArrayList<NameValuePair> arrayList_full_paper = new ArrayList<NameValuePair>();
			String userId = params[0];
			arrayList_full_paper.add(new BasicNameValuePair("user_id", userId));
			try {
				response_full_paper_list = hTTPConnection_full_papers
						.postResponse(url_fullPapers_physics,
								arrayList_full_paper);
				// A null response skips parsing and leaves failed false, so no toast is shown.
				if (response_full_paper_list != null) {
					json_data_full_paper_list = new JSONObject(
							response_full_paper_list);
					int success;
					try {
						success = json_data_full_paper_list.getInt("success");
						// Any other success value falls through to the final return without
						// setting failed.
						if (success == 1) {
							JSONArray full_papers_physics = json_data_full_paper_list
									.getJSONArray("full_papers_physics");
							// Set on the background thread and read in onPostExecute, which
							// AsyncTask runs after doInBackground finishes. The count follows
							// the list, so papers before a broken entry are still shown.
							m_fullPapersList = new ArrayList<String>(
									full_papers_physics.length());
							// looping through all papers
							for (int i = 0; i < full_papers_physics.length(); i++) {
								// A missing or non-integer field throws JSONException, which is
								// caught below and sets failed. Rows inserted for earlier papers
								// stay in the table.
								JSONObject full_paper = full_papers_physics
										.getJSONObject(i);
								int fullPaperId = full_paper
										.getInt("paper_number_id");
								int numberOfQuestions = full_paper
										.getInt("total_number_of_questions");
								Log.i("In Asynch",
										Integer.toString(numberOfQuestions));
								int totalTimeToSolve = full_paper
										.getInt("total_time_taken_solve");
								int avgTimeToSolve = full_paper
										.getInt("average_time_taken_solve");
								int numOfTimesOpted = full_paper
										.getInt("number_of_times_opted");
								int optimumTimeRequired = full_paper
										.getInt("optimum_time_required");

								// adding to database
								m_conRes
										.query(insertUri,
												dummy,
												"insert into fp_list_physics values('"
														+ i
														+ "1', '"
														+ fullPaperId
														+ "', '"
														+ avgTimeToSolve
														+ "', '"
														+ totalTimeToSolve
														+ "', '"
														+ numOfTimesOpted
														+ "', '"
														+ numberOfQuestions
														+ "', '"
														+ optimumTimeRequired
														+ "');", dummy, "");
								// The inserted row's first value is i with the character 1
								// appended, for example '01' for i = 0 and '121' for i = 12. The
								// labels are one-based, so i = 0 gives "Paper 1".
								String str = "Paper ";
								str = str.concat(Integer.toString(i + 1));
								m_fullPapersList.add(str);
								// Updated on each pass, so it equals the number of labels stored
								// so far.
								m_numOfFullPapers = m_fullPapersList.size();
							}
							return null;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failed = true;
					}
				}
			} catch (Exception e) {
				// Covers failures in postResponse and in parsing the response into a JSONObject.
				failed = true;
			}
			// Every path returns null; onPostExecute tells the user when the fetch failed.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// updating UI
			getSnippetObjReady();
			// The list is bound before the dialog is dismissed, and the toast follows only when
			// failed was set.
			pDialog.dismiss();
			if (failed)
				Toast.makeText(AnalysisFullPaperList.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
			return;

		}
	}

}
