package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Plays a video with standard playback controls. Playback begins only when the start button is
 * pressed.
 */
public class VideoDisplay extends Activity{

    /* This variable gets the data from parent activity.
     * It is not used yet to decide which video to display,
     * hence a sample video obtained from online is played
     * */
	private String m_videoURL;
    
    private VideoView m_videoDisplay;
    private ProgressDialog m_pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_display);
		
		// Get tracker.
        Tracker t = ((SessionManager) getApplication()).getTracker(SessionManager.TrackerName.APP_TRACKER);

         // Set screen name.
        t.enableAdvertisingIdCollection(true);
        t.setScreenName("technologies.com.angular.jeephysics.VideoDisplay");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
		
		//Getting the attributes passed via the Intent
		Intent intent = getIntent();
		m_videoURL = intent.getStringExtra("technologies.com.angular.jeephysics.video_adapter_message");
		
		m_videoDisplay = (VideoView) findViewById(R.id.video_address);
		String path1 = "http://www.w3schools.com/html5/movie.mp4";
		
		  //Creating MediaController
		  MediaController mc = new MediaController(this);
		  // Anchored to the video view so the controls show over it, and set to drive that same
		  // view.
		  mc.setAnchorView(m_videoDisplay);
	      mc.setMediaPlayer(m_videoDisplay);
		
		  //specify the location of media file
		  Uri uri = Uri.parse(path1);
		
		  //Setting MediaController and URI of the videoView
		  m_videoDisplay.setMediaController(mc);
		  // Setting the URI starts preparing the video. VideoView holds a start() made before
		  // preparation finishes until the video is ready.
		  m_videoDisplay.setVideoURI(uri);
		 
		  //The video starts when the start button is clicked
		  Button buttonStart = (Button) findViewById (R.id.buttonStart);
		  buttonStart.setOnClickListener(new Button.OnClickListener(){
		    public void onClick(View v) {
		    	// Runs on the main thread from the click, so the view can be used directly.
		    	m_videoDisplay.start();
		    }});
		
	}

}
