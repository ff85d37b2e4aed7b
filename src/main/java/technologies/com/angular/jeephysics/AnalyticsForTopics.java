package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Counts for one topic, whose name arrives as an intent extra set by AnalyticsFragmentAdapter.
 */
public class AnalyticsForTopics extends ActionBarActivity {

    private static ContentResolver m_conRes = null;
    private static String dummy[] = {"a","b"};
    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");

    private String m_topicName;
    private Cursor m_cursor;
    private ActionBar actionBar;
    private TextView m_totalNumberOfQuestionsDisplay, m_totalNumberOfCorrectlyOptedQuestionsDisplay, m_totalNumberOfOptedQuestionsDisplay;

    private int m_totalNumberOfQuestions, m_totalNumberOfCorrectlyOptedQuestions, m_totalNumberOfOptedQuestions;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytics_for_topics);

        Tracker t = ((SessionManager) getApplication()).getTracker(SessionManager.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("technologies.com.angular.jeephysics.AnalyticsForTopics");
        t.send(new HitBuilders.AppViewBuilder().build());

        // The key must match ANALYTICS_FRAGEMENT_ADAPTER_MESSAGE exactly, spelling included. The
        // extra must be present, because the title concatenation below passes it to concat.
        m_topicName = getIntent().getStringExtra("technologies.com.angular.jeephysics.analytics_fragemnt_adapter_message");

        actionBar = getSupportActionBar();
        // The trailing space separates the two parts, so "Analytics " plus "Waves" becomes
        // "Analytics Waves".
        String title = "Analytics ";
        actionBar.setTitle(title.concat(m_topicName));

        m_conRes = getContentResolver();

        // Get the different UI elements ids.
        getUIElements();

        // Getting data from database...
        getDataFromDatabase();

        // Setting data to different UI elements.
        setDataToUiElements();
    }

    private void getUIElements()
    {
        // Different elements get their respective id from here and is displays by the corresponding values like total questions, no of correctly opted questions and no of opted questions.

        m_totalNumberOfQuestionsDisplay = (TextView) findViewById(R.id.total_number_of_questions_display);
        m_totalNumberOfCorrectlyOptedQuestionsDisplay = (TextView) findViewById(R.id.number_of_correctly_opted_questions_display);
        m_totalNumberOfOptedQuestionsDisplay = (TextView) findViewById(R.id.number_of_opted_questions_display);
    }

    private void getDataFromDatabase()
    {
        // Quotes in the topic name are doubled so it stays inside the SQL string literal.
        String escapedTopicName = m_topicName.replace("'", "''");

        // Getting total number of questions.
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_specific_tw_questions_analysis_physics where topic='" + escapedTopicName + "'", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        m_totalNumberOfQuestions = m_cursor.getCount();
        m_cursor.close();

        // Getting total number of correctly opted questions
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_specific_tw_questions_analysis_physics where topic='" + escapedTopicName + "' and correctly_opted_flag=1", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        m_totalNumberOfCorrectlyOptedQuestions = m_cursor.getCount();
        m_cursor.close();

        // Getting total number of opted questions.
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_specific_tw_questions_analysis_physics where topic='" + escapedTopicName + "' and (correctly_opted_flag=1 or correctly_opted_flag=2)", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        m_totalNumberOfOptedQuestions = m_cursor.getCount();
        m_cursor.close();
    }

    private void setDataToUiElements()
    {
        m_totalNumberOfQuestionsDisplay.setText(Integer.toString(m_totalNumberOfQuestions));
        m_totalNumberOfCorrectlyOptedQuestionsDisplay.setText(Integer.toString(m_totalNumberOfCorrectlyOptedQuestions));
        m_totalNumberOfOptedQuestionsDisplay.setText(Integer.toString(m_totalNumberOfOptedQuestions));
    }

    /**
     * Back starts the home shell BaseActivityFragment with CLEAR_TOP instead of calling super. An
     * existing instance in the task is reused, and the activities above it are finished.
     */
    public void onBackPressed()
    {
        Intent intent = new Intent(AnalyticsForTopics.this, BaseActivityFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


}
