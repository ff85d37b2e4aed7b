/*
 * Shows, for one full paper, each question's text, its correct option and whether the user got it
 * right. onCreateView takes the paper number from AnalyticsFullPaperFragment, loads rows through
 * the provider's SELECT uri, builds one review snippet per question and binds them through
 * AnalysisFullPaperReviewAdapter. The snippets are built in getDataFromDatabase. It must run after
 * m_paperNumber and m_conRes are set and before the adapter is created.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class AnalyticsAnswersToForFullPapersFragment extends Fragment {

	/**
	 * Static, so all instances share it, and it is replaced on each onCreateView.
	 */
	private static ContentResolver m_conRes = null;
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static String dummy[] = { "a", "b" };
	private Cursor m_cursor;
	private ArrayList<AnalysisFullPaperReviewSnippet> m_fullPapRevSnipObj;
	private AnalysisFullPaperReviewAdapter m_fullPaperReviewAdapter;
	private ListView m_fullPapersReviewListView;
	private int m_paperNumber;
	private int m_totalNumberOfQuestions;

	public static final String ANALYTIC_FULL_PAPER_MESSAGE = "technologies.com.angular.jeephysics.analytic_full_paper_message";

	/**
	 * A fragment needs a public no-argument constructor so the framework can recreate it.
	 */
	public AnalyticsAnswersToForFullPapersFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.answers_for_full_paper, container, false);
		
		// Read before any query, since every SQL string filters on this number.
		m_paperNumber = AnalyticsFullPaperFragment.getM_paperNumber();
		m_conRes = getActivity().getContentResolver();
		//getting the references to ui elements
		getUIElements(rootView);
		
		//getting relevant data from database
		getDataFromDatabase();
		
		//setting up the adapter
		m_fullPaperReviewAdapter = new AnalysisFullPaperReviewAdapter(getActivity(), m_fullPapRevSnipObj);
		
		//setting adapter to ListView
		m_fullPapersReviewListView.setAdapter(m_fullPaperReviewAdapter);
		
		return rootView;
	}

	//Getting references to all ui elements
	private void getUIElements(View rootView){
		m_fullPapersReviewListView = (ListView)rootView.findViewById(R.id.answers_for_full_papers_items);
	}
	
	//Getting all data from database required for display
	private void getDataFromDatabase(){

		//counting the number of questions in the test
		m_cursor = m_conRes.query(selectUri, dummy, 
				"select * from user_fp_questions_specific_analysis_physics where paper_number_id='"+m_paperNumber+"'", dummy, null);
		if (m_cursor != null)
			m_cursor.moveToFirst();
		// The row count for this paper sets how many snippets the loop below builds.
		m_totalNumberOfQuestions = m_cursor.getCount();
		m_cursor.close();

		//counting the number of correct answers of test
		m_cursor = m_conRes.query(selectUri, dummy, 
				"select * from user_fp_questions_specific_analysis_physics where correctly_opted_flag=1 and paper_number_id='"+m_paperNumber+"'", dummy, null);
		if (m_cursor != null)
			m_cursor.moveToFirst();
		m_cursor.close();

		// counting the number of questions opted in the test
		m_cursor = m_conRes.query(selectUri, dummy, 
				"select * from user_fp_questions_specific_analysis_physics where opted_flag=1 and paper_number_id='"+m_paperNumber+"'", dummy, null);
		if (m_cursor != null)
			m_cursor.moveToFirst();
		m_cursor.close();

		
		Cursor m_userAnalysisCursor;
		
		Cursor m_questionsDetailsCursor;
		
		m_userAnalysisCursor = m_conRes.query(selectUri, dummy, 
				"select * from user_fp_questions_specific_analysis_physics where paper_number_id='"+m_paperNumber+"'", dummy, null);
		
		m_questionsDetailsCursor = m_conRes.query(selectUri, dummy, 
				"select * from full_paper_questions_physics where paper_number_id='"+m_paperNumber+"'", dummy, null);
		

		// Both cursors must start at their first row before the paired loop reads them.
		if(m_userAnalysisCursor != null && m_questionsDetailsCursor != null){
			m_userAnalysisCursor.moveToFirst();
			m_questionsDetailsCursor.moveToFirst();
		}
		
		m_fullPapRevSnipObj = new ArrayList<AnalysisFullPaperReviewSnippet>(m_totalNumberOfQuestions);

		// The two cursors advance together, so row k of the user analysis is paired with row k of
		// the question details by position alone. i runs from 1 and becomes the displayed question
		// number.
		for(int i=1; i<=m_totalNumberOfQuestions; i++){
			// The question text comes from column 5 and the four option flags from columns 10 to
			// 13 of full_paper_questions_physics.
			String questionText = m_questionsDetailsCursor.getString(5);
			String correctOption = "";
			int firstOption = m_questionsDetailsCursor.getInt(10);
			int secondOption = m_questionsDetailsCursor.getInt(11);
			int thirdOption = m_questionsDetailsCursor.getInt(12);
			int forthOption = m_questionsDetailsCursor.getInt(13);
			
			// Later columns overwrite earlier ones, so if columns 10 and 12 are both 1 the letter
			// is C. With no flag set the letter stays empty.
			if(firstOption == 1)
				correctOption = "A";
			if(secondOption == 1)
				correctOption = "B";
			if(thirdOption == 1)
				correctOption = "C";
			if(forthOption == 1)
				correctOption = "D";
			
			int color_opted;
			int correctlyOptedFlag = m_userAnalysisCursor.getInt(3);
			int optedFlag = m_userAnalysisCursor.getInt(10);
			
			// Not opted gives 0 (cream) and opted but not correct gives 2 (red). A correct flag of
			// 1 gives 1 (green) whatever the opted flag holds.
			if(correctlyOptedFlag == 0 && optedFlag == 0)
				color_opted = 0;
			else if(correctlyOptedFlag == 0 && optedFlag == 1)
				color_opted = 2;
			else
				color_opted = 1;
			
			AnalysisFullPaperReviewSnippet fullPapersSnipObj = new AnalysisFullPaperReviewSnippet(i, questionText, correctOption, color_opted);
			m_fullPapRevSnipObj.add(fullPapersSnipObj);
			
			m_questionsDetailsCursor.moveToNext();
			m_userAnalysisCursor.moveToNext();
		}
		m_userAnalysisCursor.close();
		m_questionsDetailsCursor.close();
	}
}
