package technologies.com.angular.jeephysics;

/**
 * One row of the practice list; an imag_id of 1 means the adapter sets no image.
 */
public class PracticeSnippet {
	public int practice_item_id;
	public String practice_item_name;
	public int imag_id;

	public PracticeSnippet(int practiceItemId, String practiceItemName, int imagId) {
		practice_item_id = practiceItemId;
		practice_item_name = practiceItemName;
		imag_id = imagId;
	}
}
