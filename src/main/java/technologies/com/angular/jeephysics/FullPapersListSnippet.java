/*
 * Plain holder for one row of the full papers list, read by FullPapersListAdapter.
 */
package technologies.com.angular.jeephysics;

public class FullPapersListSnippet
{
	public int fullPaperItemId ;
	public int imageflag ;
	public int paperNumber;
	public int imageRscId ;
	public String paperName ;
	public FullPapersListSnippet(int fullPapersItem_id, int imgFlg, int imgRscID, int papNum, String papNam)
	{
		fullPaperItemId = fullPapersItem_id;
		imageflag = imgFlg;
		imageRscId = imgRscID ;
		paperNumber = papNum;
		paperName = papNam ;
	}
	/**
	 * The empty constructor leaves all numbers at 0 and the name null, so such a row shows
	 * nothing.
	 */
	public FullPapersListSnippet()
	{
		
	}
}
