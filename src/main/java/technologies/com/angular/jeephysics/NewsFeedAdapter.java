/*
 * Feeds a list view with news items, inflating news_feed_list_items for new rows and reusing rows
 * the list hands back. Each bind sets title, message and date, and shows or hides the link line by
 * link_flag. A null list acts as an empty one.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds NewsFeedSnippet rows: title, message and posting date, and the link when the item has
 * one (link_flag 1).
 */
public class NewsFeedAdapter extends BaseAdapter {

	private Activity m_activity;
	private ArrayList<NewsFeedSnippet> m_newsFeedItems;

	public NewsFeedAdapter(Activity activity, ArrayList<NewsFeedSnippet> newsFeedItems) {
		m_activity = activity;
		m_newsFeedItems = newsFeedItems;
	}

	@Override
	public int getCount() {
		return (m_newsFeedItems != null ? m_newsFeedItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (m_newsFeedItems != null ? m_newsFeedItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the item's id field.
		return (m_newsFeedItems != null ? m_newsFeedItems.get(position).id : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_newsFeedItems != null) {
			NewsFeedSnippet newsFeedItem = (NewsFeedSnippet) getItem(position);

			// A recycled row may still show the link of the item it held before, which is why both
			// branches below set the link's visibility.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.news_feed_list_items, null);
			}

			TextView titleDisplay = (TextView) convertView.findViewById(R.id.news_feed_title);
			TextView messageDisplay = (TextView) convertView.findViewById(R.id.news_feed_message);
			TextView datePostedDisplay = (TextView) convertView.findViewById(R.id.news_feed_date_posted);
			TextView linkDisplay = (TextView) convertView.findViewById(R.id.news_feed_link);
			titleDisplay.setText(newsFeedItem.title);
			messageDisplay.setText(newsFeedItem.message);
			datePostedDisplay.setText(newsFeedItem.date_posted);
			// Only a flag of exactly 1 shows the link; any other value hides it and leaves its old
			// text, which stays unseen while GONE.
			if (newsFeedItem.link_flag == 1) {
				linkDisplay.setText(newsFeedItem.link);
				linkDisplay.setVisibility(View.VISIBLE);
			} else {
				linkDisplay.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
