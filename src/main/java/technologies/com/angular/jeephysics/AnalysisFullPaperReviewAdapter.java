/*
 * Binds AnalysisFullPaperReviewSnippet items to review rows showing the question number, text and
 * correct option, with the card background chosen from color_opted. getView recycles rows and
 * resets the texts and the background on every bind, so a reused row never keeps the previous
 * question's state.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AnalysisFullPaperReviewAdapter extends BaseAdapter{
	
	private Activity m_activity;
	private ArrayList<AnalysisFullPaperReviewSnippet> m_fullPap;
	
	public AnalysisFullPaperReviewAdapter(Activity activity, ArrayList<AnalysisFullPaperReviewSnippet> fullPaperReview){
		m_activity = activity;
		m_fullPap = fullPaperReview;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if(m_fullPap != null)
			count = m_fullPap.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return (m_fullPap != null) ?  m_fullPap.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses question_id as the item id, and returns 0 when the list is null.
		return (m_fullPap != null) ? m_fullPap.get(position).question_id : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if(m_fullPap != null){
			int questionId = ((AnalysisFullPaperReviewSnippet)getItem(position)).question_id;
			String questionText = ((AnalysisFullPaperReviewSnippet)getItem(position)).question_text;
			String correctOption = ((AnalysisFullPaperReviewSnippet)getItem(position)).correct_option;
			int colorOpted = ((AnalysisFullPaperReviewSnippet)getItem(position)).color_opted;
			
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)m_activity.
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.test_review_items, null);
			}
			TextView questionTextDisplay = (TextView)convertView.findViewById(R.id.question);
			TextView correctOptionDisplay = (TextView)convertView.findViewById(R.id.correct_answer);
			TextView questionNumber = (TextView)convertView.findViewById(R.id.question_number);
			LinearLayout paperReviewItemLayout = (LinearLayout)convertView.findViewById(R.id.questionReview);
			
			questionTextDisplay.setText(questionText);
			correctOptionDisplay.setText(correctOption);
			// The shown number is question_id, which the answers fragment fills with each
			// question's one-based position.
			questionNumber.setText(Integer.toString(questionId));
			
			// 1 gives green, 0 gives cream and any other value gives red. The answers fragment
			// uses 2 for a question that was opted but answered wrongly.
			if(colorOpted == 1)
				paperReviewItemLayout.setBackgroundDrawable(m_activity.getResources().getDrawable(R.drawable.bg_card_green));
			else if(colorOpted == 0)
				paperReviewItemLayout.setBackgroundDrawable(m_activity.getResources().getDrawable(R.drawable.bg_card_cream));
			else
				paperReviewItemLayout.setBackgroundDrawable(m_activity.getResources().getDrawable(R.drawable.bg_card_red));
		}
		return convertView;
	}
}
