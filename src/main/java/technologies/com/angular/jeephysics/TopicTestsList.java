/*
 * Builds the list shown for one topic: three fixed action rows (Create Test, Challenge friends,
 * Weekly Test) followed by one "Paper N" row per test row stored for that topic. onCreate reads
 * the topic name from the launching Intent and fills the action labels and icons. It then calls
 * getTopicTestList to count the topic's rows through the content provider, and getSnippetObjReady
 * to merge both sets into TopicTestsSnippet objects. getSnippetObjReady reads m_numOfTopicTests
 * and m_topicTestsList, so it must run after getTopicTestList.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

public class TopicTestsList extends Activity{
	
	private String m_topicName;
	/**
	 * Every query in this class goes to this URI, and the SQL statement itself travels as the
	 * selection argument.
	 */
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private String []dummy = {"a","b"};
	private ContentResolver m_conRes = null;
	
	private ListView m_topicTestsListView;
	private ArrayList<String> m_topicTestsItemsList;
	private int m_numOfTopicTestsItems;
	
	private ArrayList<String> m_topicTestsList;
	/**
	 * Number of rows the provider returned for the topic. It is 0 when the cursor is null or
	 * empty.
	 */
	private int m_numOfTopicTests;
	
	private ArrayList<TopicTestsSnippet> m_topicTestsListSnip;
	
	private ArrayList<Integer> m_topicTestsIconList;
	
	private TopicTestsAdapter m_topicTestsAdapter;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_tests_list);
		Intent intent = getIntent();
		// If the extra is absent, m_topicName is null and getTopicTestList takes its null branch.
		m_topicName = intent.getStringExtra("technologies.com.angular.jeephysics.topic_list_adapter_message");
		
		//Getting the references of the views in the layout
		m_topicTestsListView = (ListView) findViewById(R.id.topic_tests_list_views);
		
		//Adding the various test items to the list
		m_numOfTopicTestsItems = 3;
		// The label and icon lists are parallel: entry i of one pairs with entry i of the other.
		// Adding an action means adding to both lists and raising m_numOfTopicTestsItems.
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
		
		// The paper count is passed separately, beside the merged list that already holds those
		// rows.
		m_topicTestsAdapter = new TopicTestsAdapter(TopicTestsList.this,m_topicTestsListSnip,m_topicName,m_numOfTopicTests);
		m_topicTestsListView.setAdapter(m_topicTestsAdapter);
	}
	
	private void getSnippetObjReady()
	{
		// Capacity is actions plus papers, for example 3 + 2 = 5 rows with ids 0 to 4.
		m_topicTestsListSnip = new ArrayList<TopicTestsSnippet>(m_numOfTopicTestsItems + m_numOfTopicTests);
		
		TopicTestsSnippet topicTestsSnipObj;
		for(int i=0; i<m_numOfTopicTestsItems; i++)
		{
			// Action rows use flag 1 with their icon and test number 0, which keeps them apart
			// from the numbered paper rows.
			topicTestsSnipObj = new TopicTestsSnippet(i,1,m_topicTestsIconList.get(i),0,m_topicTestsItemsList.get(i));
			m_topicTestsListSnip.add(topicTestsSnipObj);
		}
		
		for(int i=0; i<m_numOfTopicTests; i++)
		{
			// Paper rows have no icon (flag 0, resource 0) and a 1-based number. With three action
			// rows, paper i=0 gets id 3 and number 1.
			topicTestsSnipObj = new TopicTestsSnippet(m_numOfTopicTestsItems + i,0,0,i+1,m_topicTestsList.get(i));
			m_topicTestsListSnip.add(topicTestsSnipObj);
		}
	}
	
	private void getTopicTestList()
	{
		m_conRes = this.getContentResolver();
		
		//Doubling quotes so the topic name stays inside the SQL literal
		String topic = m_topicName == null ? null : m_topicName.replace("'", "''");
		// Only the number of returned rows is used. The topic_test_id values are never read.
		Cursor cursor = m_conRes.query(selectUri, dummy, "select topic_test_id " +
			"from topic_test_list_physics where topic='" + topic + "';", dummy, "");
		
		// moveToFirst returns false on an empty cursor, so the count falls back to 0 in that case
		// as well as for a null cursor.
		if(cursor != null && cursor.moveToFirst())
			m_numOfTopicTests = cursor.getCount();
		else
			m_numOfTopicTests = 0;
		if(cursor != null)
			cursor.close();
		
		m_topicTestsList = new ArrayList<String>(m_numOfTopicTests);
		String paperName;
		// Paper names are 1-based and come only from the count. A count of 2 gives "Paper 1" and
		// "Paper 2", whatever ids the rows had.
		for(int i=1; i<=m_numOfTopicTests; i++)
		{
			paperName = "Paper ";
			paperName = paperName.concat(Integer.toString(i));
			m_topicTestsList.add(paperName);
		}
	}
}
