/*
 * Feeds a list view with plan rows: each row shows a PlanningSnippet's topic name and planned-date
 * text, inflated from plan_list_items and reused when the list hands back an old row. A null list
 * acts as an empty one.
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
 * Binds the user's own plan rows (PlanningSnippet): the topic and the date planned for it, as the
 * server sent it.
 */
public class CustomPlanningAdapter extends BaseAdapter {

	private Activity m_activity;
	/**
	 * The wildcard lets DefaultPlanningAdapter pass its list of DefaultPlanningSnippet rows
	 * unchanged.
	 */
	private ArrayList<? extends PlanningSnippet> m_planItems;

	public CustomPlanningAdapter(Activity activity, ArrayList<? extends PlanningSnippet> planItems) {
		m_activity = activity;
		m_planItems = planItems;
	}

	@Override
	public int getCount() {
		return (m_planItems != null ? m_planItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (m_planItems != null ? m_planItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the plan's topicPlan_id, not the position.
		return (m_planItems != null ? m_planItems.get(position).topicPlan_id : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_planItems != null) {
			PlanningSnippet planItem = (PlanningSnippet) getItem(position);

			// A recycled row keeps its inflated views; only the two texts are reset below.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.plan_list_items, null);
			}

			TextView topicNameDisplay = (TextView) convertView.findViewById(R.id.plan_topic_name);
			TextView plannedDateDisplay = (TextView) convertView.findViewById(R.id.plan_date);
			topicNameDisplay.setText(planItem.topic_name_plan);
			plannedDateDisplay.setText(planItem.topic_custom_plan_date);
		}
		// With a null list nothing is bound and the given view goes back as it came.
		return convertView;
	}
}
