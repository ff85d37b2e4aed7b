/*
 * Plain holder for one planned topic: an id, the topic name and the planned date kept as text.
 */
package technologies.com.angular.jeephysics;

public class PlanningSnippet {

	public int topicPlan_id;
	public String topic_name_plan;
	public String topic_custom_plan_date;

	public PlanningSnippet(final int topicPlanId, final String topicNamePlan, final String topCusPlanDate) {
		topicPlan_id = topicPlanId;
		topic_name_plan = topicNamePlan;
		topic_custom_plan_date = topCusPlanDate;

	}
}
