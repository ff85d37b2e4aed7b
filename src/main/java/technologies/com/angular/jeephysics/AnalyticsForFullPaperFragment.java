/*
 * Hosts the two-tab analysis screen for one full paper as an activity. onCreate copies the paper
 * number from the launching intent into a static field, wires a ViewPager through
 * AnalyticsForFullPaperTabsPagerAdapter and adds an action-bar tab for each entry in tabs. Tab
 * selection and page selection are kept in step in both directions. The tab fragments read the
 * static paper number through getM_paperNumber, so it stays set across instances until the next
 * onCreate or setM_paperNumber call.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

public class AnalyticsForFullPaperFragment extends ActionBarActivity implements
		ActionBar.TabListener {

	private ViewPager viewPager;
	private AnalyticsForFullPaperTabsPagerAdapter mAdapter;
	private ActionBar actionBar;
	private static int m_paperNumber; // Selected paper number
	private String[] tabs = { "Analysis", "Answers" }; // Tabs list
	private static ContentResolver m_conRes = null;
	private static String[] dummy = { "a", "b" };
	private static Uri updateUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");

	/**
	 * Static so the tab fragments can read the number without holding a reference to this
	 * activity.
	 */
	public static int getM_paperNumber() {
		return m_paperNumber;
	}

	public void setM_paperNumber(int m_paperNumber) {
		AnalyticsForFullPaperFragment.m_paperNumber = m_paperNumber;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analytics_full_paper_fragment);

		Intent full_paper_question_intent = getIntent();
		// A missing extra falls back to 0.
		m_paperNumber = full_paper_question_intent.getIntExtra(
				"technologies.com.angular.jeephysics.full_paper_question_message", 0);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setBackgroundColor(getResources().getColor(R.color.cream));

		actionBar = getSupportActionBar();

		// Keeps pages within two positions of the current one alive, which with two tabs covers
		// both pages.
		viewPager.setOffscreenPageLimit(2);
		mAdapter = new AnalyticsForFullPaperTabsPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		actionBar.setTitle("Analysis");
		actionBar.setHomeButtonEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Tab order must match the pager adapter's page order, because each side selects the other
		// by position alone.
		for (String tab_name : tabs) {
			actionBar.addTab(actionBar.newTab().setText(tab_name)
					.setTabListener(this));
		}

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// on changing the page make the respective tab selected
						actionBar.setSelectedNavigationItem(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Assigned last in onCreate; deleteDataFromUserTable needs it to be non-null.
		m_conRes = getContentResolver();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void deleteDataFromUserTable() {
		Log.i("delete", "working");
		// Resets every answer flag and time_taken to 0 for this paper's rows. The UPDATE statement
		// is sent through query on the provider's UPDATE uri.
		String sql_update_query = "update user_fp_questions_specific_analysis_physics set correctly_opted_flag=0, first_option_opted_flag=0, second_option_opted_flag=0, third_option_opted_flag=0, forth_option_opted_flag=0, time_taken=0, opted_flag=0 where paper_number_id='"
				+ m_paperNumber + "'";
		m_conRes.query(updateUri, dummy, sql_update_query, dummy, null);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransition) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransition) {
		viewPager.setCurrentItem(tab.getPosition());

	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransition) {

	}

}
