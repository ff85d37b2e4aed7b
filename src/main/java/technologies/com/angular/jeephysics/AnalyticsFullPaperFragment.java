/*
 * Hosts the full paper analysis as two pages, Analysis and Answers, in a ViewPager tied to action
 * bar tabs. onCreate stores the paper number from the launching intent in a static field before
 * the pager adapter is built. The page fragments read that field through getM_paperNumber to learn
 * which paper to show. Selecting a tab moves the pager, and swiping a page selects its tab, which
 * keeps the two in step.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

public class AnalyticsFullPaperFragment extends ActionBarActivity implements ActionBar.TabListener {

    private static ContentResolver m_conRes = null;
    private static String dummy[] = {"a","b"};
    private static Uri updateUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");

    /**
     * Static, so one value is shared by every instance, and the paper opened last wins.
     */
    private static int m_paperNumber;

    public static int getM_paperNumber() {
        return m_paperNumber;
    }

    public void setM_paperNumber(int m_paperNumber) {
        // Writes the static field through an instance reference, so the new value reaches every
        // instance.
        this.m_paperNumber = m_paperNumber;
    }

    private ViewPager viewPager;
    private ActionBar actionBar;
    private AnalyticsForFullPaperTabsPagerAdapter mAdapter;
    private String[] tabs = {"Analysis", "Answers"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analytics_full_paper_fragment);
        Log.i("yqudkajcjkasd", "hjfvajdshvjshfbs");

        // A missing extra gives paper 0.
        m_paperNumber = getIntent().getIntExtra("technologies.com.angular.jeephysics.fullpapdetails_server_message", 0);
        Log.i("Hello", Integer.toString(m_paperNumber));

        // Initialization
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setBackgroundColor(getResources().getColor(R.color.cream));
        actionBar = getSupportActionBar();
        // Pages up to two away stay created, so both tabs keep their built views when the user
        // switches.
        viewPager.setOffscreenPageLimit(2);

        mAdapter = new AnalyticsForFullPaperTabsPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mAdapter);
        actionBar.setTitle("Analysis");
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Tabs are added in the pager's page order, so a tab's position equals its page index.
        for (String tab_name : tabs) {
            actionBar.addTab(actionBar.newTab().setText(tab_name)
                    .setTabListener(this));
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        m_conRes = getContentResolver();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Resets the answer flags and time taken to 0 for every row of the current paper; the update
     * statement is sent through query on the provider's UPDATE path.
     */
    private void deleteDataFromUserTable()
    {
        Log.i("delete", "working");

        String sql_update_query = "update user_fp_questions_specific_analysis_physics set correctly_opted_flag=0, " +
                "first_option_opted_flag=0, second_option_opted_flag=0, third_option_opted_flag=0, forth_option_opted_flag=0, time_taken=0, opted_flag=0 " +
                "where paper_number_id='" + m_paperNumber + "'";
        m_conRes.query(updateUri, dummy, sql_update_query, dummy, null);
    }

    @Override
    public void onTabReselected(ActionBar.Tab arg0, android.support.v4.app.FragmentTransaction arg1) { }
    @Override
    public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction arg1) {
        viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public void onTabUnselected(ActionBar.Tab arg0, android.support.v4.app.FragmentTransaction arg1) { }

}
