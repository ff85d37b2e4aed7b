/*
 * Binds FullPapersListSnippet items to the rows of the full papers list and opens the analytics
 * screen for a tapped paper. getView reads each snippet's flag, name and number, reuses a recycled
 * row when one is given, and shows either an icon or the paper number. Each row's click listener
 * passes the paper number to openClassSelected, which starts AnalyticsFullPaperFragment with that
 * number as an extra.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AnalysisFullPaperListAdapter extends BaseAdapter{
	
	public static final String ANALYSIS_FULLPAPERS_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.analysis_fullpapers_adapter_message";

	
	private Activity m_activity;
	private ArrayList<FullPapersListSnippet> m_fullPaperItems;
	private int m_numOfFullPapers;
	
	//constructor
	public AnalysisFullPaperListAdapter(Activity activity, ArrayList<FullPapersListSnippet> fullPaperItems, int numOfFullPapers){
		m_activity = activity;
		m_fullPaperItems = fullPaperItems;
		m_numOfFullPapers = numOfFullPapers;
	}
	
	/**
	 * A null list counts as zero rows, so the ListView draws nothing instead of failing.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if(m_fullPaperItems != null)
			count = m_fullPaperItems.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return (m_fullPaperItems != null) ?  m_fullPaperItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the snippet's fullPaperItemId rather than the position.
		return (m_fullPaperItems != null) ? m_fullPaperItems.get(position).fullPaperItemId : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(m_fullPaperItems != null){
			final int imgFlag = ((FullPapersListSnippet)getItem(position)).imageflag;
			final String paperName = ((FullPapersListSnippet)getItem(position)).paperName;
			final int paper_number = ((FullPapersListSnippet)getItem(position)).paperNumber;
			
			
			// A row is inflated only when the ListView has none to recycle.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)m_activity.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.full_papers_list_items, null);
			}
			ImageView fullPapersIconImage = (ImageView)convertView.findViewById(R.id.full_papers_list_icon);
			TextView fullPapersNumber = (TextView)convertView.findViewById(R.id.full_paper_id);
			TextView paperNameDisplay = (TextView)convertView.findViewById(R.id.full_paper_name);
			
			if (paperName != null){
				paperNameDisplay.setText(paperName);
				
				// Each branch sets visibility on both views because a recycled row keeps whatever
				// its last binding left. Flag 1 shows the icon and hides the number, and flag 0
				// does the reverse.
				if(imgFlag == 1){
					fullPapersNumber.setVisibility(View.GONE);
					final int imgIconRes = ((TopicTestsSnippet)getItem(position)).imageRscId;
					fullPapersIconImage.setVisibility(View.VISIBLE);
					if(imgIconRes != 1)
						fullPapersIconImage.setImageResource(imgIconRes);
				}else if(imgFlag == 0){
					fullPapersIconImage.setVisibility(View.GONE);
					fullPapersNumber.setVisibility(View.VISIBLE);
					fullPapersNumber.setText(Integer.toString(paper_number));
				}
				
			}
			
			//Single item click
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// A fresh listener is attached on every bind, so it captures this row's
					// position and paper number rather than those of the row the view was recycled
					// from. A paper number of 0 goes to openTestListItem, and any other value
					// opens the analytics screen.
					if(paper_number == 0)
						openTestListItem(position);
					else
						openClassSelected(paper_number);
				}
			});
		}
		return convertView;
	}
	
	private void openClassSelected(int paper_number){
		Intent intent = new Intent(m_activity, AnalyticsFullPaperFragment.class);
		// The receiver reads the paper number as an int extra under the key FullPaperDetails uses.
		intent.putExtra(FullPaperDetails.FULLPAPERDETAILS_SERVER_MESSAGE, paper_number);
		m_activity.startActivity(intent);
	}

	private void openTestListItem(int positionID){
	}
}
