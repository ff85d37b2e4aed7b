package technologies.com.angular.jeephysics;

/**
 * Lists the tips and tricks of the topic passed under LearnItemsAdapter.LEARN_ADAPTER_MESSAGE, in
 * the same list as Formulas.
 */
public class TipsNTricks extends Formulas {

	@Override
	protected String getSelectQuery() {
		return "select tiptrick_id, tiptrick_text, tiptrick_image_flag, tiptrick_image_address from tipstricks_physics"
				+ " where topic=? order by tiptrick_id;";
	}
}
