/*
 * Adapter that lists practice options for one topic, each row showing a name and an icon from a
 * PracticeSnippet. Every bound row gets a click listener that passes its position to
 * openClassSelected. Position 0 opens server-loaded questions when the network is available,
 * position 2 opens favourite questions, and any other position does nothing. Both targets receive
 * the topic name under PRACTICE_ADAPTER_MESSAGE.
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
import android.widget.Toast;

import java.util.ArrayList;

public class PracticeAdapter extends BaseAdapter {

	// Sending Data to next Activity
	public static final String PRACTICE_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.practice_adapter_message";
	private Activity m_activity;
	private ArrayList<PracticeSnippet> m_practiceItems;
	private String m_topicName;

	public PracticeAdapter(Activity activity,
			ArrayList<PracticeSnippet> practiceItems, final String topicName) {
		super();
		m_activity = activity;
		m_practiceItems = practiceItems;
		m_topicName = topicName;
	}

	@Override
	public int getCount() {
		// A null list is treated as having no rows.
		return (m_practiceItems != null ? m_practiceItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (m_practiceItems != null ? m_practiceItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (m_practiceItems != null ? m_practiceItems.get(position).practice_item_id
				: 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (m_practiceItems != null) {

			String practiceItemName = ((PracticeSnippet) getItem(position)).practice_item_name;
			final int imageId = ((PracticeSnippet) getItem(position)).imag_id;

			// A recycled row view is reused as-is; a new one is inflated only when none is
			// supplied.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) m_activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.practice_display_items,
						null);
			}

			TextView practiceItemNameDisplay = (TextView) convertView
					.findViewById(R.id.practiceItemName);
			ImageView practiceItemIconImage = (ImageView) convertView
					.findViewById(R.id.practiceItemIcon);

			if (practiceItemName != null) {
				practiceItemNameDisplay.setText(practiceItemName);
				// An image id of 1 skips setImageResource, so the row keeps whatever icon it
				// already had, either the layout default or the icon from a recycled row.
				if (imageId != 1)
					practiceItemIconImage.setImageResource(imageId);
			}

			// setting onClickListener for convertView

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The listener is replaced on every bind, so a recycled view always opens the
					// position it currently shows.
					openClassSelected(position);

				}
			});

		}
		return convertView;
	}

	/**
	 * @use for opening the practice topic positioned_class questions
	 * @param classPosition
	 */
	private void openClassSelected(int classPosition) {

		// The cases are keyed on row position rather than on item id, so reordering the list
		// changes which activity each row opens.
		switch (classPosition) {
		case 0:
			// Only the server-backed option checks connectivity; if there is none it shows a toast
			// and starts nothing.
			if (Utils.isNetworkAvailable(m_activity)) {
				Intent intent1 = new Intent(m_activity,
						LoadTopicQuestionFromServer.class);
				intent1.putExtra(PRACTICE_ADAPTER_MESSAGE, m_topicName);
				m_activity.startActivity(intent1);

			} else {
				Toast.makeText(m_activity,
						"Please Check Your Network Connectivity",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 2:
			Intent intent2 = new Intent(m_activity,
					FavouriteTopicQuestion.class);
			intent2.putExtra(PRACTICE_ADAPTER_MESSAGE, m_topicName);
			m_activity.startActivity(intent2);
			break;
		}
	}

}
