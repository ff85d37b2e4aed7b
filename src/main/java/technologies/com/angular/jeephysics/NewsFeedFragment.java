/*
 * Shows a list of news items fetched from a server for the logged-in user. onCreateView inflates
 * the layout and finds the list view, then getNewsFeed reads the user id from the session and
 * starts FetchNewsFeed. That task posts the id, parses the JSON reply into NewsFeedSnippet objects
 * on a background thread, and stores them in m_newsFeedDetails. onPostExecute then wraps that list
 * in a NewsFeedAdapter and attaches it to m_newsFeedListView. The list view must therefore be
 * found before the task starts.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class NewsFeedFragment extends Fragment {

	private ListView m_newsFeedListView;
	private ArrayList<NewsFeedSnippet> m_newsFeedDetails;
	private NewsFeedAdapter m_newsFeedAdapter;

	public NewsFeedFragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.news_feed, container,
				false);
		m_newsFeedListView = (ListView) rootView
				.findViewById(R.id.news_feed_item);
		// Runs after m_newsFeedListView is assigned, because the task's onPostExecute sets the
		// adapter on that view.
		getNewsFeed();
		return rootView;
	}

	private void getNewsFeed() {
		// Stays 0 when nobody is logged in or the stored USER_ID is 0, so the server then receives
		// the string "0".
		int userId = 0;
		SessionManager m_sessionManager = new SessionManager(getActivity());
		SharedPreferences m_sharedPref;
		if (m_sessionManager.isLoggedIn()) {
			m_sharedPref = m_sessionManager.getUserDetails();
			if (m_sharedPref.getInt("USER_ID", 0) != 0) {
				userId = m_sharedPref.getInt("USER_ID", 0);
			}
		}
		new FetchNewsFeed().execute(Integer.toString(userId));

	}

	class FetchNewsFeed extends AsyncTask<String, String, String> {

		private static final String url_newsFeedPhysics = "http://www.content-host.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_news_feed_physics.php";
		/**
		 * Stays 0 unless a reply with success 1 is parsed to the end, and it is the only thing
		 * that decides whether an adapter is built.
		 */
		private int number_of_feed_items;
		/**
		 * Set on a JSON parse error or on any exception from the request; it only triggers the
		 * connectivity toast.
		 */
		private boolean failed = false;
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... args) {
			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			String userId = args[0];
			params.add(new BasicNameValuePair("user_id", userId));
			Log.i("User Name", userId);
			try {
				Log.i("In News", "Feed");
				String response = hTTPConnection.postResponse(
						url_newsFeedPhysics, params);
				Log.i("Working", "" + response);
				// A null response sets neither failed nor the item count, so the list stays empty
				// with no message.
				if (response != null) {
					JSONObject json_data = new JSONObject(response);

					try {
						int success = json_data.getInt("success");
						// Any success value other than 1 leaves m_newsFeedDetails untouched and
						// the count at 0.
						if (success == 1) {
							JSONArray user_news_feed_list = json_data
									.getJSONArray("news_feed_physics");
							m_newsFeedDetails = new ArrayList<NewsFeedSnippet>(
									user_news_feed_list.length());
							// Every field is required: a missing key throws JSONException and ends
							// the loop, and the count assignment after the loop is skipped, so a
							// partial list is never shown.
							for (int i = 0; i < user_news_feed_list.length(); i++) {
								JSONObject user_news_feed_physics_object = user_news_feed_list
										.getJSONObject(i);
								int id = user_news_feed_physics_object
										.getInt("id");
								String title = user_news_feed_physics_object
										.getString("title");
								Log.i("Title", title);
								String message = user_news_feed_physics_object
										.getString("message");
								String date_posted = user_news_feed_physics_object
										.getString("date_posted");
								int image_flag = user_news_feed_physics_object
										.getInt("image_flag");
								int link_flag = user_news_feed_physics_object
										.getInt("link_flag");
								String image_address = user_news_feed_physics_object
										.getString("image_address");
								String link = user_news_feed_physics_object
										.getString("link");
								Log.i("ikjhckjas", image_address);
								NewsFeedSnippet m_newsFeedSnipObj = new NewsFeedSnippet(
										id, title, message, date_posted,
										image_flag, link_flag, image_address,
										link);
								Log.i("ikjhckjas", m_newsFeedSnipObj.title);
								Log.i("ikjhckjas",
										m_newsFeedSnipObj.image_address);
								m_newsFeedDetails.add(m_newsFeedSnipObj);
							}
							number_of_feed_items = m_newsFeedDetails.size();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						failed = true;
					}

				}
			} catch (Exception e) {
				failed = true;
			}

			// The result is unused; failed, number_of_feed_items and m_newsFeedDetails carry the
			// outcome to onPostExecute instead.
			return null;
		}

		protected void onPostExecute(String file_url) {
			if (failed) {
				Toast.makeText(getActivity(), "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
			}
			// Testing the count instead of the list avoids touching m_newsFeedDetails when it was
			// never built, for example after a failed request.
			if (number_of_feed_items > 0) {
				Log.i("Number", m_newsFeedDetails.get(0).title);
				m_newsFeedAdapter = new NewsFeedAdapter(getActivity(),
						m_newsFeedDetails);
				Log.i("Step 4", "Created xxxxx");
				m_newsFeedListView.setAdapter(m_newsFeedAdapter);
				Log.i("Step 5", "Created xxxxx");
			}
		}
	}

}
