/*
 * Shows a fixed menu of four learning options, Formulas, Summary, Videos and Tips and Tricks, each
 * with an icon, for the topic name passed in the launching intent. Names and icons are kept in two
 * parallel lists, which getSnippObjReady joins by index into snippets. LearnItemsAdapter then
 * renders these snippets and opens the activity that matches the tapped row.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

public class LearnItems extends Activity {
	private ArrayList<String> m_learnItemNameList;
	private ListView m_learnItemListView;
	private int m_numOfItems;
	private 	LearnItemsAdapter m_learnAdap;
	private ArrayList<LearnItemsSnippet> m_learnSnip;
	private ArrayList<Integer> m_learnItemIconList;
	private String m_topicName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_list);
		Intent intent = getIntent();
		m_topicName = intent.getStringExtra("technologies.com.angular.jeephysics.topic_list_adapter_message");
		m_learnItemListView = (ListView)findViewById(R.id.learn_list_view);
		Log.i("Step 1", "Completed List View Id Got");
		// This count must equal the entries added to both lists below, or get(i) in
		// getSnippObjReady throws.
		m_numOfItems = 4;
		m_learnItemNameList = new ArrayList<String>(m_numOfItems);
		m_learnItemNameList.add("Formulas");
		m_learnItemNameList.add("Summary");
		m_learnItemNameList.add("Videos");
		m_learnItemNameList.add("Tips and Tricks");
		Log.i("Step 2", "Item List Prepared");
		
		m_learnItemIconList = new ArrayList<Integer>(m_numOfItems);
		m_learnItemIconList.add(R.drawable.formulas);
		m_learnItemIconList.add(R.drawable.summary);
		m_learnItemIconList.add(R.drawable.videos);
		m_learnItemIconList.add(R.drawable.tips_and_tricks);

		// This must run after both lists are filled, because it reads them by index.
		getSnippObjReady();
		Log.i("Step 5", "Snippet Ready");
		m_learnAdap = new LearnItemsAdapter (LearnItems.this, m_learnSnip,m_topicName);
		m_learnItemListView.setAdapter(m_learnAdap);
	}
	
	private void getSnippObjReady(){
		//Snippet list is constructed.
		m_learnSnip = new ArrayList<LearnItemsSnippet>(m_numOfItems);
		
		for(int i =0 ; i<m_numOfItems;i++){

						// The index serves both as the snippet id and as the row position, and
						// that position selects which activity the adapter opens.
						LearnItemsSnippet m_LearnSnipObj = new LearnItemsSnippet (i,m_learnItemNameList.get(i),m_learnItemIconList.get(i).intValue());
						//Here id is given
						m_learnSnip.add (m_LearnSnipObj);
		}
	
	}


}
