/*
 * Drives a list of topic rows: getCount sizes the list, and getView inflates topic_list_items only
 * when no view comes back for reuse. It then sets the name and a click listener that passes that
 * name to openClassSelected. A null list behaves as empty throughout.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds TopicSnippet rows. A tap opens the full-paper list or the screen of one topic.
 */
public class TopicListAdapter extends BaseAdapter {

	/**
	 * LearnItems and TopicTestsList read this key as a literal, so the strings must stay identical.
	 */
	public static final String TOPIC_LIST_ADAPTER_MESSAGE =
			"technologies.com.angular.jeephysics.topic_list_adapter_message";

	private ArrayList<TopicSnippet> m_topics;

	private Activity m_activity;

	public TopicListAdapter(Activity activity, ArrayList<TopicSnippet> topicList) {
		m_activity = activity;
		m_topics = topicList;
	}

	/**
	 * A null list counts as no rows, so the list never asks getItem or getView for a position.
	 */
	public int getCount() {
		return (m_topics != null ? m_topics.size() : 0);
	}

	public Object getItem(int position) {
		return (m_topics != null ? m_topics.get(position) : null);
	}

	/**
	 * The row id is the topic's own topic_id, not its position.
	 */
	public long getItemId(int position) {
		return (m_topics != null ? m_topics.get(position).topic_id : 0);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (m_topics != null) {

			final String topicName = ((TopicSnippet) getItem(position)).topic_name;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.topic_list_items, null);
			}

			TextView topicNameDisplay = (TextView) convertView.findViewById(R.id.topic_list_item_name);
			topicNameDisplay.setText(topicName);

			// The listener is set again on every bind, so a reused view opens the topic it now
			// shows rather than the one it was made for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openClassSelected(topicName);
				}
			});
		}
		return convertView;
	}

	private void openClassSelected(String topic_name) {
		// Only an exact, case-sensitive match on "Full Papers" opens the paper list, and that
		// intent carries no extra.
		if (topic_name.equals("Full Papers")) {
			Intent intent = new Intent(m_activity, FullPapersList.class);
			m_activity.startActivity(intent);
		}
		else {
			Intent intent = new Intent(m_activity, TopicsFragment.class);
			intent.putExtra(TOPIC_LIST_ADAPTER_MESSAGE, topic_name);
			m_activity.startActivity(intent);
		}
	}
}
