package technologies.com.angular.jeephysics;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of a full paper's analytics, in tab order: Analysis and Answers.
 */
public class AnalyticsForFullPaperTabsPagerAdapter extends FragmentPagerAdapter {

	public AnalyticsForFullPaperTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new AnalyticsForFullPapersFragment();
		default:
			return new AnalyticsAnswersToForFullPapersFragment();
		}
	}

	@Override
	public int getCount() {
		return 2;
	}
}
