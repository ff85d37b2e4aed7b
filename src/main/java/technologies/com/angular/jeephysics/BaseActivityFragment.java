package technologies.com.angular.jeephysics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The home shell: tabs Home, Topics, News Feed and Analytics kept in step with a ViewPager, and a
 * menu whose Logout ends the session through the Home tab.
 */
public class BaseActivityFragment extends ActionBarActivity implements ActionBar.TabListener {

	/**
	 * Static so the tab fragments can read it through getM_userDetails. It keeps the details of
	 * the last login, since the shell is also started without the extra (from a plan or analytics).
	 */
	private static UserDetails m_userDetails;

	public static UserDetails getM_userDetails() {
		return m_userDetails;
	}

	private ViewPager m_viewPager;
	private ActionBar m_actionBar;
	private HomeTabsPagerAdapter m_adapter;
	private String[] m_tabs = {"Home", "Topics", "News Feed", "Analytics"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity_fragment);

		if (getIntent().hasExtra("USER_DETAILS")) {
			m_userDetails = (UserDetails) getIntent().getSerializableExtra("USER_DETAILS");
		}

		m_viewPager = (ViewPager) findViewById(R.id.home_pager);
		m_actionBar = getSupportActionBar();
		// All four tabs stay created, so the Home fragment is there for the Logout item.
		m_viewPager.setOffscreenPageLimit(3);
		m_adapter = new HomeTabsPagerAdapter(getSupportFragmentManager());
		m_viewPager.setAdapter(m_adapter);
		m_actionBar.setHomeButtonEnabled(false);
		m_actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		for (String tab_name : m_tabs) {
			m_actionBar.addTab(m_actionBar.newTab().setText(tab_name).setTabListener(this));
		}

		// Swiping selects the tab, and onTabSelected moves the pager the other way.
		m_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				m_actionBar.setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_logout) {
			// Hands back the Home fragment the pager already holds at position 0.
			HomeFragment homeFragment = (HomeFragment) m_adapter.instantiateItem(m_viewPager, 0);
			homeFragment.onLogoutButtonClicked();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onTabReselected(ActionBar.Tab arg0, android.support.v4.app.FragmentTransaction arg1) { }
	@Override
	public void onTabSelected(ActionBar.Tab tab, android.support.v4.app.FragmentTransaction arg1) {
		m_viewPager.setCurrentItem(tab.getPosition());
	}
	@Override
	public void onTabUnselected(ActionBar.Tab arg0, android.support.v4.app.FragmentTransaction arg1) { }

	/**
	 * Pages of the shell in tab order.
	 */
	private static class HomeTabsPagerAdapter extends FragmentPagerAdapter {

		public HomeTabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			switch (index) {
			case 0:
				return new HomeFragment();
			case 1:
				return new TopicsListFragment();
			case 2:
				return new NewsFeedFragment();
			default:
				return new AnalyticsFragment();
			}
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
