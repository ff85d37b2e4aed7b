/*
 * Shows the question count and the suggested time for one full paper, chosen by the paper id in
 * the launching intent. It sends a screen view to the shared tracker, then reads both values from
 * the local fp_list_physics table through the content provider before filling the views. Two touch
 * areas open the test loader or the last result screen, and each passes the same paper id and
 * closes this screen.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FullPaperDetails extends ActionBarActivity
{
	/**
	 * Extra key under which both screens started here receive the paper id.
	 */
	public static final String FULLPAPERDETAILS_SERVER_MESSAGE = "technologies.com.angular.jeephysics.fullpapdetails_server_message" ;
	
	private static ContentResolver m_conRes = null;
	private static String[] dummy = {"a", "b"} ;
	private Cursor m_cursor ;
	private ActionBar actionBar ;
	private TextView m_totalQuestionsDisplay ;
	
	private TextView m_timeReqDisplay ;
	
	private LinearLayout m_startTestLayout ;
	private LinearLayout m_lastTestResult ;
	
	private int m_number_of_questions_at_time ;
	
	private int tot_numb_of_questions ;
	private int optimum_time_req ;
	private int m_paper_id ;
	
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_paper_details);
		Intent intent = getIntent() ;
		
		// The paper id falls back to 0 when the extra is absent, and the query below then looks
		// for paper_number_id '0'.
		m_paper_id = intent.getIntExtra(FullPapersListAdapter.FULLPAPERS_ADAPTER_MESSAGE, 0) ;
		
		// Obtain the shared Tracker instance.
        SessionManager application = (SessionManager) getApplication();
        Tracker t = application.getTracker(SessionManager.TrackerName.APP_TRACKER);
        t.enableAdvertisingIdCollection(true) ;
        t.setScreenName("technologies.com.angular.jeephysics.FullPaperDetails");
	    t.send(new HitBuilders.AppViewBuilder().build());
		
	    Log.i("Paper Number", Integer.toString(m_paper_id)) ;
		actionBar = getSupportActionBar();
		actionBar.setTitle("Paper Details");
		
		getUiElements() ;
		
		m_conRes = getContentResolver();
		
		// The SQL text goes to the provider as the selection argument. Column 0 is
		// number_of_questions and column 1 is optimum_time_required, in the order they are
		// selected.
		m_cursor = m_conRes.query(selectUri, dummy, "select number_of_questions, optimum_time_required from fp_list_physics where paper_number_id='" +m_paper_id+ "';", dummy, "");
		if(m_cursor != null && m_cursor.moveToFirst())
		{
			// The row count only serves as a nonzero test, and only the first row is read.
			m_number_of_questions_at_time = m_cursor.getCount() ;
		}
		else
		{
			m_number_of_questions_at_time = 0 ;
		}
	
		// When no row matches, both values keep their default of 0 and the screen shows "0" for
		// each.
		if(m_number_of_questions_at_time != 0)
		{
			tot_numb_of_questions = m_cursor.getInt(0);
			optimum_time_req = m_cursor.getInt(1);
		}
		if(m_cursor != null)
		{
			// The cursor is closed once its values are copied and before the views are filled.
			m_cursor.close() ;
		}
		setUiElements() ;
		
		m_startTestLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent_start_test = new Intent(FullPaperDetails.this, LoadFullPaperFromServer.class) ;
				intent_start_test.putExtra(FULLPAPERDETAILS_SERVER_MESSAGE, m_paper_id) ;
				startActivity(intent_start_test) ;
				// Finishing here means Back from the test loader does not return to this screen.
				finish();
			}
		}) ;
		
		m_lastTestResult.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent_last_result = new Intent(FullPaperDetails.this, AnalyticsFullPaperFragment.class) ;
				intent_last_result.putExtra(FULLPAPERDETAILS_SERVER_MESSAGE, m_paper_id) ;
				startActivity(intent_last_result) ;
				finish();
			}
		}) ;
		
	}
	
	private void getUiElements()
	{
		m_totalQuestionsDisplay = (TextView) findViewById(R.id.total_questions) ;
		m_timeReqDisplay = (TextView) findViewById(R.id.time) ;
		m_startTestLayout = (LinearLayout) findViewById(R.id.start_full_paper) ;
		m_lastTestResult = (LinearLayout) findViewById(R.id.get_last_result) ;
		
	}
	
	private void setUiElements()
	{
		m_totalQuestionsDisplay.setText(Integer.toString(tot_numb_of_questions)) ;
		// Converts the stored seconds to whole minutes by integer division, for example 5400 gives
		// 90 and 150 gives 2.
		int time_in_mins = this.optimum_time_req/60 ;
		m_timeReqDisplay.setText(Integer.toString(time_in_mins)) ;
	}
	
}
