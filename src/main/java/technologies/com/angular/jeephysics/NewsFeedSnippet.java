/*
 * Plain holder for one news item, filled once by its constructor from the JSON fields parsed in
 * NewsFeedFragment and read directly through public fields.
 */
package technologies.com.angular.jeephysics;

public class NewsFeedSnippet {

	public int id;
	public String title;
	public String message;
	public String date_posted;
	public int image_flag;
	public String image_address;
	public String link;
	public int link_flag;

	/**
	 * The parameter order puts both flags before the image address and link, which differs from
	 * the field order, so callers must pass arguments in this order.
	 */
	public NewsFeedSnippet(final int idFeed, final String titleFeed,
			final String messageNews, final String datePosted,
			final int imgFlag, final int linkFlag, final String imgAddress,
			final String linkFeed) {

		id = idFeed;
		title = titleFeed;
		message = messageNews;
		date_posted = datePosted;
		image_flag = imgFlag;
		image_address = imgAddress;
		link_flag = linkFlag;
		link = linkFeed;
	}
}
