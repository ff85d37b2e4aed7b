package technologies.com.angular.jeephysics;

/**
 * One row of the topic tests list: either an action with an icon or a numbered paper.
 */
public class TopicTestsSnippet {
	
	public int topicTestsItemId;
	
	public TopicTestsSnippet(int testsItem_id, int imgFlg, int imgRscID, int tstNum, String tstNam)
	{
		topicTestsItemId = testsItem_id;
		imageflag = imgFlg;
		imageRscId = imgRscID;
		testNumber = tstNum;
		testName = tstNam;
	}
	
	public int imageflag;
	//Flag which tells whether image needs to be displayed or just put a space.
	
	//Drawable resource of the icon, 0 when there is none
	public int imageRscId;
	
	/**
	 * 1-based paper number, 0 for action rows.
	 */
	public int testNumber;
	public String testName;
	
	public TopicTestsSnippet()
	{
		
	}
}
