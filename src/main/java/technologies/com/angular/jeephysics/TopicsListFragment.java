package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists physics topics with "Full Papers" at position 0. Topics are read from the local provider,
 * or fetched from the server when none are stored.
 */
public class TopicsListFragment extends Fragment {
	
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri deleteUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/DELETE");
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private String []dummy = {"a","b"};
	private ContentResolver m_conRes = null;
	
	private ListView m_topicListView;
	private ArrayList<TopicSnippet> m_topicDetails;
	
	private TopicListAdapter m_topicListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.topic_list, container, false);
		
		//Getting references of the view
		m_topicListView = (ListView) rootView.findViewById(R.id.topic_list_view);
		
		//Adding necessary data for the model to work, then setting up the content of
		//the list and finally setting up the list
		m_conRes = this.getActivity().getContentResolver();
		
		setUpTopicDetails();	
		
		return rootView;
	}
	
	
	/**
	 * Uses stored topics when there are any. Otherwise it starts a download, and the list is built
	 * in onPostExecute.
	 */
	private void setUpTopicDetails()
	{
		
		Cursor cursor = m_conRes.query(selectUri, dummy, "select topic_name from topics_physics", dummy, "");
		
		int n = cursor.getCount();
		if(cursor != null && cursor.getCount() != 0)
		{
			cursor.moveToFirst();
			
			// One extra slot for "Full Papers", so cursor row i becomes id i+1.
			m_topicDetails = new ArrayList<TopicSnippet>(n+1);
			TopicSnippet m_fullPaperObj = new TopicSnippet(0,"Full Papers");
			m_topicDetails.add(m_fullPaperObj);
			
			TopicSnippet m_topDetSnipObj;
			for(int i=0; i < cursor.getCount(); i++)
			{			
				m_topDetSnipObj = new TopicSnippet(i+1, cursor.getString(0));
				m_topicDetails.add(m_topDetSnipObj);
				// Advancing after reading keeps the cursor on row i at the start of each pass. The
				// loop runs getCount times, so it never reads past the last row.
				cursor.moveToNext();
			}
			setUpTopicList();
			
			
		}
		else					//No topics stored yet, so fetching them from the server
		{
			// User id 0 is sent when nobody is logged in or no id is stored.
			int m_userId = 0;
			SessionManager m_sessionManager = new SessionManager(getActivity());
			if(m_sessionManager.isLoggedIn())
			{
			    	SharedPreferences m_sharedPref = m_sessionManager.getUserDetails();
			    	if(!(m_sharedPref.getInt("USER_ID", 0) == 0))
			    		m_userId = m_sharedPref.getInt("USER_ID", 0);
			}
			// The list stays empty until the task's onPostExecute runs.
			new LoadTopicsPhysics().execute(Integer.toString(m_userId));
			
		}
		cursor.close();
	}
	
	private void setUpTopicList()
	{
		if(!(m_topicDetails == null || m_topicDetails.size() == 0))
		{
			//Creating the Adapter for displaying content in the list
			m_topicListAdapter = new TopicListAdapter(this.getActivity(),m_topicDetails);
	
			//Attaching adapter to the ListView
			m_topicListView.setAdapter(m_topicListAdapter);
		}
	}
	
	
	/**
	 * Downloads the topics on a background thread, fills m_topicDetails and writes each topic
	 * through the provider.
	 */
	class LoadTopicsPhysics extends AsyncTask<String, String, String> {
		 
		private ProgressDialog pDialog;
		private boolean m_failed = false;
		
		private static final String url_topics_physics = "http://www.testprep.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_topics_physics.php";
		
		 /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(TopicsListFragment.this.getActivity());
            pDialog.setMessage("Loading Topics. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        
        
		@Override
		protected String doInBackground(String... params) {
			HTTPConnectionHandler hTTPConnection_topics = new HTTPConnectionHandler();
            List<NameValuePair> arrayList_topics = new ArrayList<NameValuePair>();
            String user_id = params[0];
            String response_topics;
            arrayList_topics.add(new BasicNameValuePair("user_id",user_id));
            // Every request or parsing failure is caught and noted, so onPostExecute still runs,
            // the dialog always closes and the user is told.
            try
            {
            	response_topics = hTTPConnection_topics.postResponse(url_topics_physics, arrayList_topics);
            	if(!(response_topics == null))
                {
                	//Parsing the fetched topics
                	JSONObject json_data_topics = new JSONObject(response_topics);
                	int success;
    				try {
    					success = json_data_topics.getInt("success");
    				
	    				// Any other success value leaves m_topicDetails unchanged, and
	    				// setUpTopicList then shows nothing.
	    				if(success == 1)
	    				{
	    					//Data has been fetched in JSON, so we now require to interpret the JSON
	    					JSONArray topics_physics = json_data_topics.getJSONArray("topics_physics");
	    					
	    					//filling into ArrayList as well as database here
	    					
	    					int n = topics_physics.length();
	    					// Same layout as the cursor path: "Full Papers" at 0, and JSON item i
	    					// at id i+1.
	    					m_topicDetails = new ArrayList<TopicSnippet>(n+1);
	    					TopicSnippet m_fullPaperObj = new TopicSnippet(0,"Full Papers");
	    					m_topicDetails.add(m_fullPaperObj);
	    					
	    					TopicSnippet m_topDetSnipObj;
	    					JSONObject topics_items;
	    					String topicName;
	    					for(int i=0; i < topics_physics.length(); i++)
	    					{			
	    						topics_items = topics_physics.getJSONObject(i);
	    					
	    						topicName = topics_items.getString("topicName");
	    					
		    					m_topDetSnipObj = new TopicSnippet(i+1, topicName);
		    					m_topicDetails.add(m_topDetSnipObj);
		    					//Storing it in Database, doubling quotes so the name stays inside the SQL literal
		    					m_conRes.query(insertUri, dummy, "insert into topics_physics " +
		    			    			"values('" + (i+1) + "', '" + topicName.replace("'", "''") + "');", dummy, "");		    					
	    					}
	    				}
    				} catch (JSONException e) {
    					e.printStackTrace();
    					m_failed = true;
    				}
                }
            	else
            		m_failed = true;
            }
            catch(Exception e)
            {
            	m_failed = true;
            }	
			// The result is unused; onPostExecute reads m_topicDetails instead.
			return null;          
		}
		
		 /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all topics
        	setUpTopicList();
        	// Dismissed after the list is set, on success and failure alike.
        	pDialog.dismiss();	
        	if(m_failed)
        		Toast.makeText(getActivity(), "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
        }

	}
}
