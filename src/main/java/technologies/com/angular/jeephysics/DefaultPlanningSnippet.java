package technologies.com.angular.jeephysics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the default study plan: a topic and the date it should be done by, shown like a row
 * of the user's own plan.
 */
public class DefaultPlanningSnippet extends PlanningSnippet {

	public DefaultPlanningSnippet(final int defPlanId, final String topicName, final Date plannedDate) {
		super(defPlanId, topicName, new SimpleDateFormat("dd MMM yyyy").format(plannedDate));
	}
}
