/*
 * Loads the list of full physics papers and shows them. onCreate first empties the local
 * fp_list_physics table, then starts a background task with the logged-in user id. The task posts
 * that id to the server, writes one table row per paper returned, and builds titles "Paper 1",
 * "Paper 2" and so on. Once it is done, the UI thread turns those titles into snippets for
 * FullPapersListAdapter and closes the progress dialog. The paper count and the title list are
 * shared fields, written by the task and read in getSnippetObjReady, which runs only after the
 * task ends.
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

public class FullPapersList extends ActionBarActivity
{
	private ListView m_fullPapersListView ;
	private FullPapersListAdapter m_fullPapersAdapter;
	private ArrayList<String> m_fullPapersList;
	private ArrayList<FullPapersListSnippet> m_fullPapersListSnip ;
	private ActionBar actionBar;
	
	private ContentResolver m_conRes = null;
	private String[] dummy = {"a", "b"};
	private int m_numOfFullPapers ;
	
	/* Insert/Update Table Variable Declarations*/
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	/* Insert/Update Table Variable Declarations*/
	
	/* Delete Table Variable Declarations*/
	private static Uri deleteUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/DELETE");
	/* Delete Table Variable Declarations*/
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_papers_list);
		
		// Obtain the shared Tracker instance.
        SessionManager application = (SessionManager) getApplication();
        Tracker t = application.getTracker(SessionManager.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true) ;
        t.setScreenName("technologies.com.angular.jeephysics.FullPapersList");
	    t.send(new HitBuilders.AppViewBuilder().build());
		
		actionBar = getSupportActionBar();
		actionBar.setTitle("Full Papers");
		
		m_fullPapersListView = (ListView) findViewById(R.id.full_papers_list_views);
		
		m_conRes = getContentResolver();
		
		// Clears rows from any earlier load before fetching again, so the table holds only the
		// papers of this fetch.
		m_conRes.query(deleteUri, dummy, "delete from fp_list_physics;", dummy, "");
		
		// Stays 0 when no one is logged in or the stored USER_ID is 0, and is then sent as "0".
		int m_userId = 0;
		SessionManager m_sessionManager = new SessionManager(FullPapersList.this);
		if(m_sessionManager.isLoggedIn())
		{
			SharedPreferences m_sharedPref = m_sessionManager.getUserDetails();
			if(m_sharedPref.getInt("USER_ID", 0) != 0)
			{
				m_userId = m_sharedPref.getInt("USER_ID", 0);
			}
		}

		new LoadFullPapersPhysics().execute(Integer.toString(m_userId));
		
	}
	private void getSnippetObjReady()
	{
		FullPapersListSnippet fullPapersSnipObj ;
		// After a failed fetch the count stays 0, so the loop never reads the list and an empty
		// adapter is set. After a broken entry it counts the papers listed before it.
		m_fullPapersListSnip = new ArrayList<FullPapersListSnippet>(m_numOfFullPapers) ;
		for(int i=0; i<m_numOfFullPapers; i++)
		{
			int imgFlg = 0 ;
			int imgRsc = 0 ;
			// Each snippet gets id i, image flag 0 so the adapter shows a number, and paper number
			// i+1, which the adapter passes to FullPaperDetails on a click.
			fullPapersSnipObj = new FullPapersListSnippet(i, imgFlg, imgRsc, (i+1), m_fullPapersList.get(i));
			m_fullPapersListSnip.add(fullPapersSnipObj) ;
		}
		m_fullPapersAdapter = new FullPapersListAdapter(FullPapersList.this, m_fullPapersListSnip, m_numOfFullPapers);
		m_fullPapersListView.setAdapter(m_fullPapersAdapter);
	}
	
	class LoadFullPapersPhysics extends AsyncTask<String, String, String>
	{
		// Progress Dialogue
		private ProgressDialog pDialog;
		/**
		 * Set in the background and read in onPostExecute to decide whether to show the network
		 * toast.
		 */
		private boolean failed;
		
		//URL for the full papers list
		private static final String url_fullPapers_physics = "http://www.quizhub.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_full_papers_physics.php";
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(FullPapersList.this);
			pDialog.setMessage("Loading Papers. Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params)
		{
			// Creating a HttpHandler piece.
			HTTPConnectionHandler hTTPConnection_full_papers = new HTTPConnectionHandler();
    		
			//Creating a ArrayList
    		ArrayList<NameValuePair> arrayList_full_paper = new ArrayList<NameValuePair>();
    		String response_full_paper_list = null;
    		
    		/*-----------------------------------------*/
    		String userId = params[0];
    		arrayList_full_paper.add(new BasicNameValuePair("user_id", userId));
    		/*-----------------------------------------*/
    		
    		//Receiving response for App
    		try
    		{
    			
    			response_full_paper_list = hTTPConnection_full_papers.postResponse(url_fullPapers_physics, arrayList_full_paper);
    			
    		 	// A null response skips parsing without setting failed, so the list is shown empty
    		 	// with no toast.
    		 	if(response_full_paper_list != null)
    			{
    		 		JSONObject json_data_full_paper_list ;
    				// A JSONException thrown here, outside the inner try, reaches the outer catch
    				// and still sets failed.
    				json_data_full_paper_list = new JSONObject(response_full_paper_list);
    				try
    				{
    					// Checking for SUCCESS TAG
    					int success = json_data_full_paper_list.getInt("success");

    					// Any other success value writes no rows and leaves failed false, so an
    					// empty list is shown with no toast.
    					if(success == 1)
    					{
    						JSONArray full_papers_physics = json_data_full_paper_list.getJSONArray("full_papers_physics");
    						// The count is kept at the list size below, which getSnippetObjReady
    						// later trusts.
    						m_fullPapersList = new ArrayList<String>(full_papers_physics.length());

    						for (int i = 0; i < full_papers_physics.length(); i++)
    						{
    							 JSONObject full_paper = full_papers_physics.getJSONObject(i);
    							 // getInt throws when a key is missing, which ends the loop in the
    							 // inner catch. Papers read before that point are already inserted
    							 // and counted.
    							 int fullPaperId = full_paper.getInt("paper_number_id");
    							 int numberOfQuestions = full_paper.getInt("total_number_of_questions");
    							 int totalTimeToSolve = full_paper.getInt("total_time_taken_solve");
    							 int avgTimeToSolve = full_paper.getInt("average_time_taken_solve");
    							 int numOfTimesOpted = full_paper.getInt("number_of_times_opted");
    							 int optimumTimeRequired = full_paper.getInt("optimum_time_required");
    							 
    							 // The first value is the loop index followed by the digit 1, so
    							 // index 2 is stored as '21'. The other values are written in the
    							 // order the fields were read.
    							 m_conRes.query(insertUri, dummy, "insert into fp_list_physics values('" + i + "1', '" + fullPaperId + "', '" + avgTimeToSolve + "', '" + totalTimeToSolve + "', '" + numOfTimesOpted + "', '" + numberOfQuestions + "', '" + optimumTimeRequired + "');", dummy, "");
    							 
    							 String paperTitle = "Paper ";
    							 // Titles come from the list position rather than the server's
    							 // paper id, so the first paper is always "Paper 1".
    							 paperTitle = paperTitle.concat(Integer.toString(i + 1));
    							 m_fullPapersList.add(paperTitle);
    							 // Updated on every pass so that the count matches the titles
    							 // added so far.
    							 m_numOfFullPapers = m_fullPapersList.size();
    						}
    					}
    				}catch(JSONException e)
    				{
    					e.printStackTrace();
    					failed = true;
    				}
    			}
    		}catch(Exception exception)
    		{
    			// A failed request leaves the list empty, and the user is told
    			failed = true;
    		}
			// The result is not used, because onPostExecute ignores its argument.
			return null;
		}
		@Override
		protected void onPostExecute(String file_url)
		{
			// Runs on the UI thread, so the adapter is set before the dialog closes.
			getSnippetObjReady() ;
			// Dismiss the progress dialog after receiving all data
			pDialog.dismiss();
			if(failed)
				Toast.makeText(FullPapersList.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
		}
		
	}
	
}
