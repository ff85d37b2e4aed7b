package technologies.com.angular.jeephysics;

/**
 * Lists the summary of the topic passed under LearnItemsAdapter.LEARN_ADAPTER_MESSAGE, in the
 * same list as Formulas.
 */
public class Summary extends Formulas {

	@Override
	protected String getSelectQuery() {
		return "select summary_id, summary_text, summary_image_flag, summary_image_address from summary_physics"
				+ " where topic=? order by summary_id;";
	}
}
