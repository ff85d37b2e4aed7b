/*
 * Feeds topic rows to a ListView and turns a tap into navigation. Each row shows the snippet's
 * number and name. A tap on the row named "Full Papers" opens AnalysisFullPaperList; any other tap
 * opens AnalyticsForTopics with the topic name as an intent extra. A null list gives zero rows.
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

public class AnalyticsFragmentAdapter extends BaseAdapter {

    /**
     * Key under which the topic name is sent; AnalyticsForTopics reads the extra with this same
     * string.
     */
    public static final String ANALYTICS_FRAGEMENT_ADAPTER_MESSAGE =
            "technologies.com.angular.jeephysics.analytics_fragemnt_adapter_message";

    private ArrayList<AnalyticsFragmentSnippet> m_topics;

    private Activity m_activity;

    public AnalyticsFragmentAdapter(Activity activity, ArrayList<AnalyticsFragmentSnippet> topicList) {
        m_activity = activity;
        m_topics = topicList;

    }

    public int getCount() {
        // return the number of records
        int count = 0;
        if(m_topics != null) {

            count = m_topics.size();
        }
        return count;
    }

    public Object getItem(int position) {

        // get the data of an item from a specific position
        // i.e., the record at the specified position in the list
        Object item = null;
        if(m_topics != null){
            item = m_topics.get(position);
        }
        return item;
    }

    public long getItemId(int position) {

        // get the row id of an item
        long rowId = 0;
        if(m_topics != null) {
            // The row id is the snippet's number, so the Full Papers row has id 0.
            rowId = m_topics.get(position).topic_id;
        }
        return rowId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if(m_topics != null) {

            final String topicName = ((AnalyticsFragmentSnippet) getItem(position)).topic_name;
            final int topicNumber = ((AnalyticsFragmentSnippet) getItem(position)).topic_id;

            View analytics_list_view = convertView;

            // A recycled row is reused; a new row is inflated only when none is given, with no
            // parent passed to inflate.
            if (analytics_list_view == null) {
                LayoutInflater vi = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                analytics_list_view = vi.inflate(R.layout.analytics_display_list_items, null);
            }

            TextView topicNameDisplay = (TextView) analytics_list_view.findViewById(R.id.analytics_topic_name);
            TextView topicNumberDisplay = (TextView) analytics_list_view.findViewById(R.id.analytics_topic_list_number);

            // A null name leaves a recycled row showing its previous text and number.
            if (topicName != null) {
                topicNameDisplay.setText(topicName);
                topicNumberDisplay.setText(Integer.toString(topicNumber));
            }

            // A fresh listener is set on each bind and replaces any left on a recycled row, so the
            // tap uses this position's name.
            analytics_list_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openClassSelected(topicName);
                }
            });
            return analytics_list_view;
        }
        // With no list there is nothing to bind, so the given view is returned unchanged.
        return convertView;
    }

    private void openClassSelected(String topic_name) {
        // Routing goes by exact name match, so a topic literally named "Full Papers" would also
        // open the full paper list.
        if (topic_name.equals("Full Papers") == true) {
            Intent intent = new Intent(m_activity, AnalysisFullPaperList.class);
            m_activity.startActivity(intent);
        }
        else {
            Intent intent = new Intent(m_activity, AnalyticsForTopics.class);
            intent.putExtra(ANALYTICS_FRAGEMENT_ADAPTER_MESSAGE, topic_name);
            m_activity.startActivity(intent);
        }
    }
}
