/*
 * Fragment version of the topic test list: three fixed action rows, then one "Paper N" row per
 * test row stored for the current topic. onCreateView first records a screen view with the
 * application's analytics tracker. It then takes the topic name from TopicsFragment and the
 * ContentResolver from the host activity, and both must be in place before getTopicTestList runs.
 * getTopicTestList counts the topic's rows and builds the paper names. getSnippetObjReady then
 * merges actions and papers into one list for TopicTestsAdapter, and the inflated root view is
 * returned.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class TopicTestsListFragment extends Fragment{
	
	private String m_topicName;
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private String []dummy = {"a","b"};
	private ContentResolver m_conRes = null;
	
	private ListView m_topicTestsListView;
	private ArrayList<String> m_topicTestsItemsList;
	private int m_numOfTopicTestsItems;
	
	private ArrayList<String> m_topicTestsList;
	private int m_numOfTopicTests;
	
	private ArrayList<TopicTestsSnippet> m_topicTestsListSnip;
	
	private ArrayList<Integer> m_topicTestsIconList;
	
	private TopicTestsAdapter m_topicTestsAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.topic_tests_list, container, false);
		//Getting the references of the views in the layout
		m_topicTestsListView = (ListView) rootView.findViewById(R.id.topic_tests_list_views);
		
		// Get tracker.
        Tracker t = ((SessionManager) getActivity().getApplication()).getTracker(SessionManager.TrackerName.APP_TRACKER);

         // Set screen name.
        t.enableAdvertisingIdCollection(true);
        // The screen name is attached to the hit sent on the next line, so views are reported
        // under this class's full name.
        t.setScreenName("technologies.com.angular.jeephysics.TopicTestsListFragment");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
		

		// The name comes from static state in TopicsFragment, so it is the value held there at the
		// moment this view is created.
		m_topicName = TopicsFragment.getM_topicName();
		Log.i("Topic Name", m_topicName);
		//Adding the necessary data for the model to work
		m_conRes = this.getActivity().getContentResolver();
		
		//Adding the various test items to the list
		m_numOfTopicTestsItems = 3;
		// The label and icon lists are parallel by index, and their size must match
		// m_numOfTopicTestsItems, since the loops in getSnippetObjReady index both up to that
		// count.
		m_topicTestsItemsList = new ArrayList<String>(m_numOfTopicTestsItems);
		m_topicTestsIconList = new ArrayList<Integer>(m_numOfTopicTestsItems);
		m_topicTestsItemsList.add("Create Test");
		m_topicTestsItemsList.add("Challenge friends");
		m_topicTestsItemsList.add("Weekly Test");
		m_topicTestsIconList.add(R.drawable.create_test);
		m_topicTestsIconList.add(R.drawable.challenge);
		m_topicTestsIconList.add(R.drawable.weekly_test);
		
		//Populating the test items of the list
		getTopicTestList();
		
		//Getting the TopicTestsSnippet objects ready
		getSnippetObjReady();
		
		// The host activity serves as the adapter's context. The paper count is passed alongside
		// the merged list.
		m_topicTestsAdapter = new TopicTestsAdapter(getActivity(),m_topicTestsListSnip,m_topicName,m_numOfTopicTests);
		m_topicTestsListView.setAdapter(m_topicTestsAdapter);
		
		// The list is fully populated before the view is handed back, so it is never shown empty
		// while the query runs.
		return rootView;
	}
	
	private void getSnippetObjReady()
	{
		// Capacity is actions plus papers, for example 3 + 4 = 7.
		m_topicTestsListSnip = new ArrayList<TopicTestsSnippet>(m_numOfTopicTestsItems + m_numOfTopicTests);
		
		TopicTestsSnippet topicTestsSnipObj;
		for(int i=0; i<m_numOfTopicTestsItems; i++)
		{
			// Action rows get flag 1, their icon, test number 0 and ids 0 to 2.
			topicTestsSnipObj = new TopicTestsSnippet(i,1,m_topicTestsIconList.get(i),0,m_topicTestsItemsList.get(i));
			m_topicTestsListSnip.add(topicTestsSnipObj);
		}
		
		for(int i=0; i<m_numOfTopicTests; i++)
		{
			// Paper rows carry no icon, and their ids continue after the actions. With three
			// actions, paper i=1 gets id 4 and number 2.
			topicTestsSnipObj = new TopicTestsSnippet(m_numOfTopicTestsItems + i,0,0,i+1,m_topicTestsList.get(i));
			m_topicTestsListSnip.add(topicTestsSnipObj);
		}
	}
	
	/**
	 * Calls replace on m_topicName directly, so it needs a non-null topic name, and it needs
	 * m_conRes already set by onCreateView.
	 */
	private void getTopicTestList()
	{
		
		//Doubling quotes so the topic name stays inside the SQL literal
		String topic = m_topicName.replace("'", "''");
		// Only the number of matching rows is used, not the topic_test_id values themselves.
		Cursor cursor = m_conRes.query(selectUri, dummy, "select topic_test_id from topic_test_list_physics where topic='" + topic + "';", dummy, "");
		// Debug trace markers: "Cursor2" appears only when the cursor is non-null and has at least
		// one row.
		Log.i("Error", "Cursor1");
		if(cursor != null && cursor.moveToFirst())
		{
			Log.i("Error", "Cursor2");
			m_numOfTopicTests = cursor.getCount();
		}
			
		else
			m_numOfTopicTests = 0;
		// The cursor can be closed at once because the count has already been copied out.
		if(cursor != null)
			cursor.close();
		
		m_topicTestsList = new ArrayList<String>(m_numOfTopicTests);
		String paperName;
		// Names are built 1-based from the count alone, so a count of 3 gives Paper 1 to Paper 3.
		for(int i=1; i<=m_numOfTopicTests; i++)
		{
			paperName = "Paper ";
			paperName = paperName.concat(Integer.toString(i));
			m_topicTestsList.add(paperName);
		}
	}
}
