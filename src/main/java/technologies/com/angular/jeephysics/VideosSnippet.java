package technologies.com.angular.jeephysics;

public class VideosSnippet {

	public int m_videos_id;
	public String m_video_address, m_video_text;
	
	// So at this place, we have our VIDEO ID.
	public VideosSnippet(int mVideosId, String mVideoText, String mVideoAddress) { 	// Constructor for the class.
		m_videos_id = mVideosId;
		m_video_text = mVideoText;
		m_video_address = mVideoAddress;
	}
	
	
	public VideosSnippet() {
		
		// Empty constructor for the VideosSnippet class.
		
	}
	
}
