package technologies.com.angular.jeephysics;

import java.util.Date;

/**
 * One row of the default study plan: a topic and the date it should be done by.
 */
public class DefaultPlanningSnippet {

	public int def_plan_id;
	public String topic_name;
	public Date planned_date;

	public DefaultPlanningSnippet(final int defPlanId, final String topicName, final Date plannedDate) {
		def_plan_id = defPlanId;
		topic_name = topicName;
		planned_date = plannedDate;
	}
}
