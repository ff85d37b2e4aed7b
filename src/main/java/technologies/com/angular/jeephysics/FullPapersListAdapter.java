/*
 * Shows full papers as clickable rows, one per FullPapersListSnippet. Each row shows the paper
 * name plus either an icon or a number, chosen by the snippet's image flag. A click passes the
 * snippet's paper number to FullPaperDetails, except that number 0 goes to openTestListItem.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FullPapersListAdapter extends BaseAdapter
{
	private ArrayList<FullPapersListSnippet> m_fullPaperItems ;
	private Activity m_activity;
	
	/**
	 * Extra key under which FullPaperDetails reads the paper number.
	 */
	public static final String FULLPAPERS_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.fullpapers_adapter_message";
	
	private int m_numOfFullPapers;
	/**
	 * numOfFullPapers is stored, but getCount uses the list size.
	 */
	public FullPapersListAdapter(Activity activity, ArrayList<FullPapersListSnippet> fullPaperItems, int numOfFullPapers)
	{
		m_activity = activity;
		m_fullPaperItems = fullPaperItems;
		m_numOfFullPapers = numOfFullPapers;
	}
	@Override
	public int getCount()
	{
		int count = 0 ;
		if (m_fullPaperItems != null)
		{
			count = m_fullPaperItems.size() ;
		}
		return count ;
	}
	
	@Override
	public Object getItem(int position)
	{
		return (m_fullPaperItems != null? m_fullPaperItems.get(position) : null) ;
	}
	
	@Override
	public long getItemId(int position)
	{
		// The row id is the snippet's fullPaperItemId, which FullPapersList sets to the list
		// position.
		return (m_fullPaperItems != null? m_fullPaperItems.get(position).fullPaperItemId : 0);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ImageView fullPapersIconImage ;
		TextView fullPapersNumber;
		TextView paperNameDisplay ;
		View v = convertView ;
		if(m_fullPaperItems != null)
		{
			final int paper_number;
			final int imgFlag = ((FullPapersListSnippet)getItem(position)).imageflag;
			final String paperName = ((FullPapersListSnippet)getItem(position)).paperName;
			paper_number = ((FullPapersListSnippet)getItem(position)).paperNumber;

			if (convertView == null)
			{
				LayoutInflater viewInflate = (LayoutInflater) m_activity.getSystemService(Service.LAYOUT_INFLATER_SERVICE) ;
				v = viewInflate.inflate(R.layout.full_papers_list_items, null);
			}
			fullPapersIconImage = (ImageView) v.findViewById(R.id.full_papers_list_icon) ;
			fullPapersNumber = (TextView) v.findViewById(R.id.full_paper_id) ;
			paperNameDisplay = (TextView) v.findViewById(R.id.full_paper_name) ;
			// When the name is null the row keeps whatever an inflated or recycled view already
			// held.
			if(paperName != null)
			{
				paperNameDisplay.setText(paperName);
				// Flag 1 hides the number and shows the icon. An icon resource of 1 skips
				// setImageResource, so the icon keeps its current image.
				if(imgFlag == 1)
				{
					fullPapersNumber.setVisibility(View.GONE);
					final int imgIconRes = ((FullPapersListSnippet)getItem(position)).imageRscId;
					fullPapersIconImage.setVisibility(View.VISIBLE);
					if(imgIconRes != 1)
					{
						fullPapersIconImage.setImageResource(imgIconRes);
					}
				}
				else if(imgFlag == 0)
				{
					fullPapersIconImage.setVisibility(View.GONE);
					fullPapersNumber.setVisibility(View.VISIBLE);
					fullPapersNumber.setText(Integer.toString(paper_number));
				}
			}
			// A new listener is set on every bind, so a recycled view acts on its current position
			// and number rather than on an earlier row's.
			v.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if(paper_number == 0)
					{
						FullPapersListAdapter.this.openTestListItem(position) ;
					}
					else
					{
						FullPapersListAdapter.this.openClassSelected(paper_number) ;
					}
				}
			});
			
		}
		return v;
	}
	
	private void openTestListItem(int positionID)
	{
	}
	
	private void openClassSelected(int paper_number)
	{
		// Starts the details screen from the host activity, with the paper number as its only
		// extra.
		Intent intent_app_details = new Intent(m_activity, FullPaperDetails.class);    	
    	intent_app_details.putExtra(FULLPAPERS_ADAPTER_MESSAGE, paper_number);
        m_activity.startActivity(intent_app_details);
	}
}
