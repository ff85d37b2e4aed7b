package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class Videos extends Activity {

	// Variables declared for SQlite database.
	private static ContentResolver m_conRes = null;
	private static String[] dummy = new String[]{"a", "b"};
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");

	// Variables for videos.
	private ArrayList<VideosSnippet> m_videoDetails;
	private VideosAdapter m_videosAdapter;
	private String m_topicName;
	private ListView m_videoListView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos_list);
		
		Tracker t = ((SessionManager) getApplication()).getTracker(
			    SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.Videos");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// Retrieving here the topic passed in the intent.
		Intent i = getIntent();
		m_topicName = i.getStringExtra("technologies.com.angular.jeephysics.learn_adapter_message");
		
		// Find the ListView by its id.
		m_videoListView = (ListView) findViewById(R.id.videos_list_view);
		
		// Setting up the database.
		m_conRes = getContentResolver();
		
		// This Query is to retrieve the number of VIDEOS in a given topic which we are using to decide whether
		// we have to fetch the data from the server or just display them.
		String selectionQuery = "select vc.video_id, vc.video_address, vc.video_text from video_physics as vc where vc.topic='"
								+ escapeSql(m_topicName) + "';";
		Cursor result = m_conRes.query(selectUri, dummy, selectionQuery, dummy, "");
		int num_of_videos = 0;
		if(null != result && result.moveToFirst()) {
			num_of_videos = result.getCount();
		}
		if(null != result) {
			result.close();
		}
		
		// ---------------------------------------- Setting Up ListView -------------------------------------------------//
		
		if(num_of_videos == 0) { 
			// This means that we have no videos for this topic in our database. So we ask 
			// for the data from the server.
			
			String[] ourTopic = new String[1];
			ourTopic[0] = m_topicName;
			new LoadVideosPhysics().execute(ourTopic);
			
		} else {
			
			// All other cases, not zero, we have all the stuffs stored in our database and we display
			// them directly.
			setUpVideosDetails();
			setUpVideosList();
			
		}
		
		
	} // end of onCreate().
	
	
	/*
	 * These functions build the data and the adapter for the VideosList (ListView).
	 */
	private void setUpVideosDetails() {
		
		// Inititalization of the row for table Videos.
		int video_id, num_of_videos = 0;
		String video_address, video_text; 
		
		//This function retrieves the data from the database.
		String selectQuery = "select vc.video_id, vc.video_address, vc.video_text from video_physics as vc where vc.topic='"
								+ escapeSql(m_topicName) + "';";
		
		Cursor result = m_conRes.query(selectUri, dummy, selectQuery, dummy, "");
	    
	    if(null != result && result.moveToFirst()) {
	    	num_of_videos = result.getCount();
	    }
	    
	    m_videoDetails = new ArrayList<VideosSnippet> (num_of_videos);
	    
		// This LOOP has to run for number_of_videos times.
		for(int i=0; i < num_of_videos; ++i) {
			
			video_id = result.getInt(0);
			video_address = result.getString(1);
			video_text = result.getString(2);
			
			VideosSnippet m_videoSnipObj = new VideosSnippet (video_id, video_text, video_address);
			m_videoDetails.add(m_videoSnipObj);
			
			result.moveToNext();
			
		} 
		if(null != result) {
			result.close();
		}

	}


	private void setUpVideosList() {
		
		// Checking whether the list is empty or not.
		// If it is empty then we will return and else let them flow and evaluate LIST.ROW.
		if (m_videoDetails == null || m_videoDetails.size() == 0) {
            return;
        } 

        m_videosAdapter = new VideosAdapter(Videos.this, m_videoDetails);
        m_videoListView.setAdapter(m_videosAdapter);
		
	}


	// Doubles single quotes so a value can be placed inside a quoted SQL literal.
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}



	//---------------------------------------- VideosLoad PHP temp data to SQLite database ---------------------------------------//
	
	class LoadVideosPhysics extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;
		private boolean failed = false;

		private static final String url_video_physics = "http://www.studyapp.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_videos_physics.php";

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Videos.this);
			pDialog.setMessage("Loading Videos. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Fetches the topic's videos from the server and stores them in the local database.
		 * */
		@Override
		protected String doInBackground(String... args) {

			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String topicNameForVideo = args[0];
			String userId = "";

			nameValuePairs.add(new BasicNameValuePair("topic_name",
					topicNameForVideo));
			nameValuePairs.add(new BasicNameValuePair("user_id", userId));

			try {
				String result = hTTPConnection.postResponse(
						url_video_physics, nameValuePairs);

				if (null != result) {

					JSONObject json_data = new JSONObject(result);

					try {
						int success = json_data.getInt("success");
						if (success == 1) {
							JSONArray videoCategory = json_data
									.getJSONArray("videos_physics");

							for (int i = 0; i < videoCategory.length(); i++) {

								JSONObject video_item = videoCategory
										.getJSONObject(i);
								int ID = video_item.getInt("id");
								int VIDEO_ID = video_item.getInt("video_id");
								int VIDEO_TYPE_ID = video_item.getInt("video_type_id");
								String TOPIC = video_item.getString("topic");
								String VIDEO_ADDRESS = video_item.getString("video_address");
								VIDEO_ADDRESS = VIDEO_ADDRESS.replaceAll("\\/", "/");
								String VIDEO_TEXT = video_item.getString("video_text");
								String VIDEO_PUBLISHER = video_item.getString("video_publisher");

								// Creating query for inserting things in local database in SQLite.
								String insertionSN = "insert into video_physics values('" + ID + "', '"
														+ VIDEO_ID
														+ "', '" + VIDEO_TYPE_ID
														+ "','" + escapeSql(TOPIC)
														+ "', '" + escapeSql(VIDEO_ADDRESS)
														+ "', '" + escapeSql(VIDEO_TEXT)
														+ "', '" + escapeSql(VIDEO_PUBLISHER)
														+ "');";

								m_conRes.query(insertUri, dummy, insertionSN, dummy, "");
								
					
							}
						}
					} catch (JSONException e) {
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
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			// Dismiss the progress dialog after getting videos
			pDialog.dismiss();
			if (failed) {
				Toast.makeText(Videos.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
			}
			
			// Setting up the ListView.
			setUpVideosDetails();
			setUpVideosList();

		}
		
	}

}
