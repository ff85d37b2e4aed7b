/*
 * Shows the per-question answer review for one full paper as a list inside a tab page.
 * onCreateView reads the paper number that AnalyticsForFullPaperFragment stored statically from
 * its launch intent, takes a ContentResolver from the host activity and finds the ListView.
 * getDataFromDatabase then queries the provider and builds one AnalysisFullPaperReviewSnippet per
 * question, and AnalysisFullPaperReviewAdapter binds that list to the view. Because the paper
 * number is static shared state, the hosting activity's onCreate has to run before this view is
 * created.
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

public class AnalyticsAnswersToFullPapersFragment extends Fragment {

	public static final String ANALYTIC_FULL_PAPER_MESSAGE = "technologies.com.angular.jeephysics.analytic_full_paper_message";

	/**
	 * Static, but overwritten from the current activity on every onCreateView before any query
	 * uses it.
	 */
	private static ContentResolver m_conRes = null;
	private static String[] dummy = { "a", "b" };
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private int m_paperNumber, m_totalNumberOfQuestions;
	private Cursor m_cursor;
	private ArrayList<AnalysisFullPaperReviewSnippet> m_fullPapRevSnipObj;
	private ListView m_fullPapersReviewListView;
	private AnalysisFullPaperReviewAdapter m_fullPaperReviewAdapter;

	public AnalyticsAnswersToFullPapersFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.answers_for_full_paper,
				container, false);
		// Static int shared with the host activity; until some activity sets it, this reads Java's
		// default of 0.
		m_paperNumber = AnalyticsForFullPaperFragment.getM_paperNumber();
		m_conRes = getActivity().getContentResolver();
		getUIElements(rootView);
		// Must run before the adapter is built, because getDataFromDatabase is what creates
		// m_fullPapRevSnipObj, which is null until then.
		getDataFromDatabase();
		m_fullPaperReviewAdapter = new AnalysisFullPaperReviewAdapter(
				getActivity(), m_fullPapRevSnipObj);
		m_fullPapersReviewListView.setAdapter(m_fullPaperReviewAdapter);
		return rootView;
	}

	private void getUIElements(View rootView) {
		m_fullPapersReviewListView = (ListView) rootView
				.findViewById(R.id.answers_for_full_papers_items);

	}

	/**
	 * Each query passes a whole SQL statement as the selection argument to the provider's SELECT
	 * uri, with the paper number spliced in as a quoted literal. The row count of the first query
	 * fixes how many list items are built.
	 */
	private void getDataFromDatabase() {
		m_cursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_cursor != null) {
			m_cursor.moveToFirst();
		}

		m_totalNumberOfQuestions = m_cursor.getCount();
		m_cursor.close();

		m_cursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where correctly_opted_flag=1 and paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_cursor != null) {
			m_cursor.moveToFirst();
		}
		m_cursor.close();

		m_cursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where opted_flag=1 and paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_cursor != null) {
			m_cursor.moveToFirst();
		}
		m_cursor.close();

		Cursor m_userAnalysisCursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		Cursor m_questionsDetailsCursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from full_paper_questions_physics where paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_userAnalysisCursor != null && m_questionsDetailsCursor != null) {
			m_userAnalysisCursor.moveToFirst();
			m_questionsDetailsCursor.moveToFirst();
		}
		m_fullPapRevSnipObj = new ArrayList<AnalysisFullPaperReviewSnippet>(
				m_totalNumberOfQuestions);
		// Walks the user-analysis cursor and the question cursor in lockstep, pairing rows by
		// position, so both queries must return the same questions in the same order; i is the
		// 1-based question number passed to each snippet.
		for (int i = 1; i <= m_totalNumberOfQuestions; i++) {
			String questionText = m_questionsDetailsCursor.getString(5);
			String correctOption = "";
			int firstOption = m_questionsDetailsCursor.getInt(10);
			int secondOption = m_questionsDetailsCursor.getInt(11);
			int thirdOption = m_questionsDetailsCursor.getInt(12);
			int forthOption = m_questionsDetailsCursor.getInt(13);
			// Later flags override earlier ones: flags 1,0,1,0 yield "C", and all zeros leave the
			// empty string.
			if (firstOption == 1)
				correctOption = "A";
			if (secondOption == 1)
				correctOption = "B";
			if (thirdOption == 1)
				correctOption = "C";
			if (forthOption == 1)
				correctOption = "D";
			int correctlyOptedFlag = m_userAnalysisCursor.getInt(3);
			int optedFlag = m_userAnalysisCursor.getInt(10);
			int color_opted;
			// Column 3 is read as the correctly-opted flag and column 10 as the opted flag:
			// neither set gives 0, opted but not correct gives 2, and any row with the correct
			// flag set gives 1.
			if (correctlyOptedFlag == 0 && optedFlag == 0)
				color_opted = 0;
			else if (correctlyOptedFlag == 0 && optedFlag == 1)
				color_opted = 2;
			else
				color_opted = 1;

			AnalysisFullPaperReviewSnippet fullPapersSnipObj = new AnalysisFullPaperReviewSnippet(
					i, questionText, correctOption, color_opted);
			m_fullPapRevSnipObj.add(fullPapersSnipObj);
			m_questionsDetailsCursor.moveToNext();
			m_userAnalysisCursor.moveToNext();
		}
		m_userAnalysisCursor.close();
		m_questionsDetailsCursor.close();

	}

}
