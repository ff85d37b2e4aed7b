/*
 * Lists the analytics choices: a "Full Papers" row numbered 0 first, then each topic name read
 * from topics_physics, numbered from 1 in cursor order. onCreateView records a screen view with
 * the app tracker. It then builds the list in setUpTopicDetails and only afterwards hands it to
 * AnalyticsFragmentAdapter in setUpTopicList, so the order of those two calls matters.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AnalyticsFragment extends Fragment {

    private ArrayList<AnalyticsFragmentSnippet> m_topicDetails;

    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");

    private String dummy[] = {"a","b"};

    private  ContentResolver m_conRes =null;

    private ListView m_topicListView;

    private AnalyticsFragmentAdapter m_topicListAdapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.analytics_display,
                container, false);

        m_topicListView = (ListView) rootView.findViewById(R.id.analytics_topic_list);

        Tracker t = ((SessionManager) getActivity().getApplication()).getTracker(SessionManager.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("technologies.com.angular.jeephysics.AnalyticsFragment");
        t.send(new HitBuilders.AppViewBuilder().build());

        m_conRes = getActivity().getContentResolver();

        setUpTopicDetails();

        setUpTopicList();

        return rootView;

    }

    private void setUpTopicDetails()
    {
        int i;

        ArrayList<AnalyticsFragmentSnippet> topicDetails = new ArrayList<AnalyticsFragmentSnippet>(0);
        // A null or empty result sets topicDetails to null, which leaves the size at 0, so only
        // the Full Papers row is built.
        Cursor cursor  = m_conRes.query(selectUri, dummy, "select topic_name from topics_physics;", dummy, "");
        if((cursor == null) || (cursor.getCount() == 0))
        {
            topicDetails = null;
        }
        else {
            cursor.moveToFirst();
            // Rows are read in the order the provider returns them, and each gets the number i+1.
            for(i=0;i<(cursor.getCount());i++) {
                AnalyticsFragmentSnippet m_topDetSnipObj = new AnalyticsFragmentSnippet(i+1,cursor.getString(0));
                topicDetails.add(m_topDetSnipObj);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        //Adding the full papers link
        int topicDetailsSize = 0;
        if(topicDetails != null) {
            topicDetailsSize = topicDetails.size();
        }

        // The capacity leaves room for the Full Papers row plus every topic.
        m_topicDetails = new ArrayList<AnalyticsFragmentSnippet>(topicDetailsSize+1);

        // Both the number 0 and this exact name matter: the adapter opens the full paper list when
        // the tapped row's name equals "Full Papers".
        AnalyticsFragmentSnippet m_fullPaperObj = new AnalyticsFragmentSnippet(0,"Full Papers");
        m_topicDetails.add(m_fullPaperObj);

        //Adding the other topics
        for( i=0;i<topicDetailsSize;i++)
        {
            String topicName = topicDetails.get(i).topic_name;
            // Numbers are rebuilt the same way, so the topics keep 1 to n after the Full Papers
            // row at 0.
            AnalyticsFragmentSnippet m_topicDetObj = new AnalyticsFragmentSnippet(i+1,topicName);
            m_topicDetails.add(m_topicDetObj);
        }
    }

    private void setUpTopicList(){
        // After setUpTopicDetails, the list holds at least the Full Papers row.
        if(m_topicDetails != null && m_topicDetails.size() != 0) {
            m_topicListAdapter = new AnalyticsFragmentAdapter(getActivity(), m_topicDetails);
            m_topicListView.setAdapter(m_topicListAdapter);
        }
    }

}
