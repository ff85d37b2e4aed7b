/*
 * Fragment form of the learn menu, which offers only the Formulas entry. It logs a screen view to
 * the analytics tracker and takes the topic name from TopicsFragment's static getter. It then
 * builds the same name, icon and snippet lists as LearnItems and hands them to LearnItemsAdapter.
 */
package technologies.com.angular.jeephysics;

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

public class LearnItemsFragment extends Fragment {
	private ArrayList<String> m_learnItemNameList;
	private ListView m_learnItemListView;
	private int m_numOfItems;
	private 	LearnItemsAdapter m_learnAdap;
	private ArrayList<LearnItemsSnippet> m_learnSnip;
	private ArrayList<Integer> m_learnItemIconList;
	private String m_topicName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.learn_list, container, false);
		m_learnItemListView = (ListView)rootView.findViewById(R.id.learn_list_view);
		Tracker t = ((SessionManager) getActivity().getApplication()).getTracker(
			    SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.LearnItemsFragment");
		t.send(new HitBuilders.AppViewBuilder().build());
		Log.i("Step 1", "Completed List View Id Got");
		// The topic comes from static state in TopicsFragment rather than from fragment arguments,
		// so it reflects whatever TopicsFragment last stored.
		m_topicName = TopicsFragment.getM_topicName();
		Log.i("Topic Name",m_topicName);
		// With one item, the only row is position 0, which the adapter maps to Formulas.
		m_numOfItems = 1;
		
		
		m_learnItemNameList = new ArrayList<String>(m_numOfItems);
		m_learnItemNameList.add("Formulas");
		
		m_learnItemIconList = new ArrayList<Integer>(m_numOfItems);
		m_learnItemIconList.add(R.drawable.formulas);

		Log.i("Step 2", "Item List Prepared");
		
		getSnippObjReady();
		Log.i("Step 5", "Snippet Ready");
		m_learnAdap = new LearnItemsAdapter (getActivity(), m_learnSnip,m_topicName);
		m_learnItemListView.setAdapter(m_learnAdap);
		return rootView;
		
	}
	
	/**
	 * Joins the name and icon lists by index, giving one snippet with id 0 here.
	 */
	private void getSnippObjReady(){
		//Snippet list is constructed.
		m_learnSnip = new ArrayList<LearnItemsSnippet>(m_numOfItems);
		
		for(int i =0 ; i<m_numOfItems;i++){

						LearnItemsSnippet m_LearnSnipObj = new LearnItemsSnippet (i,m_learnItemNameList.get(i),m_learnItemIconList.get(i).intValue());
						//Here id is given
						m_learnSnip.add (m_LearnSnipObj);
		}
	
	}


}
