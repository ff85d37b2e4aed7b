/*
 * Holds one learn-menu row: its id, its display name and the drawable resource id of its icon.
 */
package technologies.com.angular.jeephysics;

public class LearnItemsSnippet {
	public int learn_item_id;
	public String learn_item_name;
	public int learn_icon_image;
	
	public LearnItemsSnippet (int learnItemId, String learnItemName, int learnIconImage ){
		learn_item_id = learnItemId;
		learn_item_name = learnItemName;
		learn_icon_image=learnIconImage;
	}

}
