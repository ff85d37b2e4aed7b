/*
 * Adapter for the topic tests list: each row shows a test name with either an icon or the test
 * number, and a tap opens either that test paper or the create-test screen. Rows come from a list
 * of TopicTestsSnippet, and a null list gives zero rows.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TopicTestsAdapter extends BaseAdapter {
	private Activity m_activity;
	private String m_topicName;
	private int m_numOfTopicTests;
	private ArrayList<TopicTestsSnippet> m_topicTestsItems;
	/**
	 * Extra key under which the topic name, or the topic name and paper id, are passed to the next
	 * screen.
	 */
	public static final String TOPICTESTS_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.topictests_adapter_message";
	
	public TopicTestsAdapter(Activity activity,	ArrayList<TopicTestsSnippet> topicTestsItems, String topicName, int numOfTopicTests) {
		m_activity = activity;
		m_topicTestsItems = topicTestsItems;
		m_topicName = topicName;
		m_numOfTopicTests = numOfTopicTests;
	}
	@Override
	public int getCount() {
		int count = 0;
		if (m_topicTestsItems != null) {
			count = m_topicTestsItems.size();
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		// A null list gives a null item and an id of 0.
		return m_topicTestsItems != null ? m_topicTestsItems.get(position): null;
	}
	@Override
	public long getItemId(int position) {
		return m_topicTestsItems != null ? m_topicTestsItems.get(position).topicTestsItemId: 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (m_topicTestsItems != null) {
			int imgFlag = m_topicTestsItems.get(position).imageflag;
			String topicTestsItemName = m_topicTestsItems.get(position).testName;
			final int test_number = m_topicTestsItems.get(position).testNumber;
			// A recycled row view is reused, and a new one is inflated only when there is none.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.topic_tests_list_items, null);
			 }
			ImageView topicTestsIconImage = (ImageView) convertView.findViewById(R.id.topic_tests_list_icon);
		    TextView topicTestsNumber = (TextView)convertView.findViewById(R.id.test_number_id);
			TextView topicTestName = (TextView) convertView.findViewById(R.id.topic_tests_name);
			// When the name is null, the recycled view keeps the text and icons of the row it last
			// showed.
			if (topicTestsItemName != null) {
			   topicTestName.setText(topicTestsItemName);
			// A flag of 1 shows the icon and hides the number, and a resource id of 1 keeps
			// whatever image the view already had; 0 shows the number instead; other values change
			// neither.
			if (imgFlag == 1) {
				topicTestsNumber.setVisibility(View.GONE);
				int imgIconRes = m_topicTestsItems.get(position).imageRscId;
				topicTestsIconImage.setVisibility(View.VISIBLE);
				if(imgIconRes!=1){
			   	 topicTestsIconImage.setImageResource(imgIconRes);
				}
			} else if(imgFlag==0){
		       topicTestsIconImage.setVisibility(View.GONE);
		       topicTestsNumber.setVisibility(View.VISIBLE);
		       topicTestsNumber.setText(Integer.toString(test_number));
			}
         }
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A test number of 0 marks a row that is not a paper: only position 0 does
					// anything, opening the create-test screen; any other number opens that paper.
					if(test_number==0){
						openTestListItem(position);
					}else{
						openClassSelected(test_number);
					}
					}
				});
	}
		return convertView;
	}
	private void openClassSelected(int test_number) {
		Intent intent = new Intent(m_activity, LoadTopicTestPaper.class);
		String paper_id= Integer.toString(test_number);
		// Topic name first, then paper id, both as strings.
		ArrayList<String> args = new ArrayList<String>(2);
		args.add(m_topicName);
		args.add(paper_id);
		intent.putExtra(TOPICTESTS_ADAPTER_MESSAGE, args);
		m_activity.startActivity(intent);
	}
	
	private void openTestListItem(int positionID) {
		switch(positionID){
		case 0 :
			Intent intent = new Intent(m_activity, CreateTopicTest.class);
			// Here the extra is a single String, not a list.
			intent.putExtra(TOPICTESTS_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent);
			break;
		}
		
	}
	
}
