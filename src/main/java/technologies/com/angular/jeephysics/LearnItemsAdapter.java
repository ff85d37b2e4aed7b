/*
 * Renders a list of LearnItemsSnippet rows, each showing a name and an icon. Tapping a row starts
 * the activity chosen by the row's position and passes the topic name under LEARN_ADAPTER_MESSAGE.
 * Every lookup guards against a null list, treating it as empty.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LearnItemsAdapter extends BaseAdapter {
	
	public static final String LEARN_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.learn_adapter_message";
	private Activity m_activity;
	private ArrayList<LearnItemsSnippet> m_learnItems;
	private String m_topicName;
	public LearnItemsAdapter(Activity activity,
			ArrayList<LearnItemsSnippet> learnItems,String topicName) {
		m_activity = activity;
		m_learnItems = learnItems;
		m_topicName = topicName;
	}

	/**
	 * A null list counts as zero rows, so getView is not asked for any rows.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (m_learnItems != null) {
			count = m_learnItems.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (m_learnItems != null) {
			obj = m_learnItems.get(position);
		}
		return obj;
	}

	/**
	 * Returns the snippet's own id, not the position, although the callers here assign both the
	 * same value.
	 */
	@Override
	public long getItemId(int position) {
		long id = 0;
		if (m_learnItems != null) {
			id = m_learnItems.get(position).learn_item_id;
		}
		return id;
	}

	/**
	 * A recycled convertView is reused, and learn_list_items is inflated only when none is given.
	 * If the list is null, convertView is returned as passed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		if (m_learnItems != null) {

			String learnItemName = ((LearnItemsSnippet) getItem(position)).learn_item_name;
			
			int learnIconImage = ((LearnItemsSnippet) getItem(position)).learn_icon_image;
			
			

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_activity
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.learn_list_items,
						null);
			}

			TextView learnItemNameDisplay = (TextView) convertView
					.findViewById(R.id.learnItemName);
			ImageView learnIconImageDisplay = (ImageView)convertView.findViewById(R.id.learnItemIcon);

			if (learnItemName != null) {
				learnItemNameDisplay.setText(learnItemName);
			}

			// A zero resource id is skipped, so a recycled row keeps its previous icon.
			if (learnIconImage != 0) {
				learnIconImageDisplay.setImageResource(learnIconImage);
			}
		// The listener is replaced on every bind, so a recycled view opens the activity for its
		// current position, not for its old one.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				openClassSelected(position);
			}
			
		});
			

		}
		return convertView;
	}
	
	/**
	 * The row position picks the activity: 0 opens Formulas, 1 opens Summary, 2 opens Videos and 3
	 * opens TipsNTricks, and any other position does nothing. The mapping follows list order, not
	 * snippet ids.
	 */
	private void openClassSelected (int position){
		
		switch(position){
		case 0:{
			Intent intent = new Intent(m_activity,Formulas.class);
			intent.putExtra(LEARN_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent);
		}break;
		case 1:{
			Intent intent = new Intent(m_activity,Summary.class);
			intent.putExtra(LEARN_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent);
		}break;
		case 2:{
			Intent intent = new Intent(m_activity,Videos.class);
			intent.putExtra(LEARN_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent);
		}break;
		case 3:{
			Intent intent = new Intent(m_activity,TipsNTricks.class);
			intent.putExtra(LEARN_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent);
		}break;
		default:break;
		}
	}

}
