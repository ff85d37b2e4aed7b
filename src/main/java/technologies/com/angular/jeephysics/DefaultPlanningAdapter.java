package technologies.com.angular.jeephysics;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Binds the default plan's rows (DefaultPlanningSnippet) as the user's own plan rows are bound.
 */
public class DefaultPlanningAdapter extends CustomPlanningAdapter {

	public DefaultPlanningAdapter(Activity activity, ArrayList<DefaultPlanningSnippet> defPlanItems) {
		super(activity, defPlanItems);
	}
}
