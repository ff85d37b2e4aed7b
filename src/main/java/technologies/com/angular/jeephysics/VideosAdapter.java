/*
 * Binds a list of video records to list rows, each showing "Lecture" plus the record's id, its
 * summary text and a start button. Pressing the button opens VideoDisplay with that record's
 * address as an extra. The list is held by reference, and a null list gives zero rows.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class VideosAdapter extends BaseAdapter {

	private ArrayList<VideosSnippet> m_videos_details;
	private Activity m_activity;
	/**
	 * Extra key under which openClassSelected passes the video address, so the receiving screen
	 * must read the same key.
	 */
	public static final String VIDEO_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.video_adapter_message";
	
	
	public VideosAdapter(Activity activity, ArrayList<VideosSnippet> videoDetails) {
		m_activity = activity;
		m_videos_details = videoDetails;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (m_videos_details != null) 
			count = m_videos_details.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		
		Object item = null;
		if (m_videos_details != null) {
			item = m_videos_details.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		int id = 0;
		if (m_videos_details != null)
			id = m_videos_details.get(position).m_videos_id;
		return id;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (m_videos_details != null) {	

			int videoId = ((VideosSnippet) getItem(position)).m_videos_id;
			// This is the name of the video that we are displaying to client.
			String videoName = "Lecture ";
			// For example, video id 7 is shown as "Lecture 7".
			videoName = videoName.concat(Integer.toString(videoId));
			// Final so the click listener below can capture it; each rebind replaces the listener,
			// so a recycled row opens its current video.
			final String videoAddress = ((VideosSnippet) getItem(position)).m_video_address;
			String videoSummary = ((VideosSnippet) getItem(position)).m_video_text;
			
			// A new row is inflated only when no view is given to recycle; a recycled view keeps
			// its old content until the setters below overwrite it.
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.videos_list_items, null);
			}
			
			Button videoStartButton = (Button) convertView.findViewById(R.id.video_start_button);
			TextView videoNameDisplay = (TextView) convertView.findViewById(R.id.video_name);
			TextView videoSummaryText = (TextView) convertView.findViewById(R.id.video_summary_text);
			
			if (videoName != null) {
				// Show the video name and summary, and open the video when the button is clicked.
				videoNameDisplay.setText(videoName);
				videoSummaryText.setText(videoSummary);
				
				videoStartButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						openClassSelected(videoAddress);
						
					}
				});
				
			}
			
			
		}
		return convertView;
	}

	private void openClassSelected(String videoAddress) {

		Intent i = new Intent(m_activity, VideoDisplay.class);
		i.putExtra(VIDEO_ADAPTER_MESSAGE, videoAddress);
		m_activity.startActivity(i);
		
	}
	

}
