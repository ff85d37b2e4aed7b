package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Binds DefaultPlanningSnippet rows: the topic and the date planned for it.
 */
public class DefaultPlanningAdapter extends BaseAdapter {

	private Activity m_activity;
	private ArrayList<DefaultPlanningSnippet> m_defPlanItems;
	private SimpleDateFormat m_dateFormat = new SimpleDateFormat("dd MMM yyyy");

	public DefaultPlanningAdapter(Activity activity, ArrayList<DefaultPlanningSnippet> defPlanItems) {
		m_activity = activity;
		m_defPlanItems = defPlanItems;
	}

	@Override
	public int getCount() {
		return (m_defPlanItems != null ? m_defPlanItems.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return (m_defPlanItems != null ? m_defPlanItems.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return (m_defPlanItems != null ? m_defPlanItems.get(position).def_plan_id : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (m_defPlanItems != null) {
			DefaultPlanningSnippet defPlanItem = (DefaultPlanningSnippet) getItem(position);

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) m_activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.plan_list_items, null);
			}

			TextView topicNameDisplay = (TextView) convertView.findViewById(R.id.plan_topic_name);
			TextView plannedDateDisplay = (TextView) convertView.findViewById(R.id.plan_date);
			topicNameDisplay.setText(defPlanItem.topic_name);
			plannedDateDisplay.setText(m_dateFormat.format(defPlanItem.planned_date));
		}
		return convertView;
	}
}
