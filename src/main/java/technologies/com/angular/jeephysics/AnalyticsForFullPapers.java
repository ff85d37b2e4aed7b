/*
 * Builds a full-paper analytics screen as a single activity. onCreate reads the paper number from
 * the launching intent, sets the title and sends a screen-view hit to the app's Analytics tracker.
 * It then looks up the views, loads all data and fills the list and counters. getDataFromDatabase
 * does the heavy work: three counting queries, derived counts and percentages for the attempt pie
 * chart, then one pass over paired per-question rows. That pass feeds the review list, a
 * per-question bar chart and the time-split pie chart. Views must be found before
 * getDataFromDatabase runs, because it writes chart data into them.
 */
package technologies.com.angular.jeephysics;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class AnalyticsForFullPapers extends ActionBarActivity {

	private static ContentResolver m_conRes = null;
	private static String[] dummy = { "a", "b" };
	/**
	 * Total, correct and opted counts come from the provider; the wrong and unopted counts are
	 * derived from them by subtraction.
	 */
	private int m_paperNumber, m_totalNumberOfQuestions,
			m_totalNumberOfCorrectlyOptedQuestions,
			m_totalNumberOfUnOptedQuestions, m_totalNumberOfOptedQuestions,
			m_totalNumberOfWronglyOptedQuestions;
	/**
	 * Per-category sums of user column 9. They start from Java's zero default and are only added
	 * to, during the single pass in getDataFromDatabase.
	 */
	private int m_totalTimeTakenWronglyOptedQuestions,
			m_totalTimeTakenUnOptedQuestions,
			m_totalTimeTakenCorrectlyOptedQuestions;
	private ActionBar actionBar;
	private Cursor m_cursor;
	private ArrayList<AnalysisFullPaperReviewSnippet> m_fullPapRevSnipObj;
	private ListView m_fullPapersReviewListView;
	private AnalysisFullPaperReviewAdapter m_fullPaperReviewAdapter;
	private PieChart m_percentageOptedPieChart,
			m_timeTakenOnCorrectWrongPieChart;
	private float m_percentageCorrectlyAttempted,
			m_percentageWronglyAttempted, m_percentageUnAttempted;
	private TextView m_totalNumberOfQuestionsDisplay,
			m_totalNumberOfCorrectlyOptedQuestionsDisplay,
			m_totalNumberOfOptedQuestionsDisplay;
	private BarChart m_barchart;
	private PieData m_percentageAttemptedData, m_percentageTimeTakenData;
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri updateUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");
	private BarDataSet m_correctlyOptedBarDataSet;
	private ArrayList<BarDataSet> m_barDataSets;

	private BarEntry m_correctlyOptedBarEntry;
	private ArrayList<BarEntry> m_correctlyOptedBarEntryList;
	private BarData m_barData;
	private ArrayList<Integer> m_colors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.analytics_for_full_paper);

		Intent full_paper_question_intent = getIntent();
		m_paperNumber = full_paper_question_intent.getIntExtra(
				"technologies.com.angular.jeephysics.full_paper_question_message", 0);
		actionBar = getSupportActionBar();
		String title = "Analytics Paper ";
		// Example: paper 4 gives the title "Analytics Paper 4".
		actionBar.setTitle(title.concat(Integer.toString(m_paperNumber)));

		// Get the tracker
		Tracker t = ((SessionManager) getApplication())
				.getTracker(SessionManager.TrackerName.APP_TRACKER);
		// Lets the tracker collect the advertising ID with its hits.
		t.enableAdvertisingIdCollection(true);

		t.setScreenName("technologies.com.angular.jeephysics.AnalyticsForFullPapers");
		// Sends one screen-view hit under the screen name just set.
		t.send(new HitBuilders.AppViewBuilder().build());

		m_conRes = getContentResolver();
		// Order matters: getUIElements finds the charts and list that getDataFromDatabase and the
		// adapter write to, and setDataToUiElements shows counts that getDataFromDatabase
		// computes.
		getUIElements();
		getDataFromDatabase();
		m_fullPaperReviewAdapter = new AnalysisFullPaperReviewAdapter(this,
				m_fullPapRevSnipObj);
		m_fullPapersReviewListView.setAdapter(m_fullPaperReviewAdapter);
		setDataToUiElements();
	}

	private void getUIElements() {
		m_totalNumberOfQuestionsDisplay = (TextView) findViewById(R.id.total_number_of_questions_full_paper_display);
		m_totalNumberOfCorrectlyOptedQuestionsDisplay = (TextView) findViewById(R.id.number_of_correctly_opted_questions_full_paper_display);
		m_totalNumberOfOptedQuestionsDisplay = (TextView) findViewById(R.id.number_of_opted_questions_full_paper_display);
		m_fullPapersReviewListView = (ListView) findViewById(R.id.answers_for_full_papers_items);

		m_barchart = (BarChart) findViewById(R.id.barchart);
		// Clears the description text each chart would otherwise draw.
		m_barchart.setDescription("");

		m_percentageOptedPieChart = (PieChart) findViewById(R.id.percentageOpted);
		m_percentageOptedPieChart.setDescription("");

		m_timeTakenOnCorrectWrongPieChart = (PieChart) findViewById(R.id.timeSpendOnCorrectWrong);
		m_timeTakenOnCorrectWrongPieChart.setDescription("");
	}

	private void getDataFromDatabase() {
		m_correctlyOptedBarEntryList = new ArrayList<>();
		ArrayList<String> xVals = new ArrayList<String>();
		m_colors = new ArrayList<Integer>();

		// One palette is shared by all three data sets, so equal indexes get equal colors across
		// the charts.
		for (int c : ColorTemplate.JOYFUL_COLORS) {
			m_colors.add(Integer.valueOf(c));

		}

		m_cursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_cursor != null) {
			m_cursor.moveToFirst();
		}

		// Total rows for the paper; this count also bounds the per-question loop below.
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

		m_totalNumberOfCorrectlyOptedQuestions = m_cursor.getCount();
		m_cursor.close();

		m_cursor = m_conRes
				.query(selectUri,
						dummy,
						"select * from user_fp_questions_specific_analysis_physics where opted_flag=1 and paper_number_id='"
								+ m_paperNumber + "'", dummy, null);

		if (m_cursor != null) {
			m_cursor.moveToFirst();
		}

		m_totalNumberOfOptedQuestions = m_cursor.getCount();
		m_cursor.close();

		// Example: 30 questions, 20 opted and 12 correct give 8 wrong and 10 unopted, which become
		// 40%, about 26.67% and about 33.33%. With 0 questions, each float ratio is 0/0, which is
		// NaN.
		m_totalNumberOfWronglyOptedQuestions = m_totalNumberOfOptedQuestions
				- m_totalNumberOfCorrectlyOptedQuestions;

		m_totalNumberOfUnOptedQuestions = m_totalNumberOfQuestions
				- m_totalNumberOfOptedQuestions;

		m_percentageCorrectlyAttempted = ((float) m_totalNumberOfCorrectlyOptedQuestions / (float) m_totalNumberOfQuestions) * 100;
		m_percentageWronglyAttempted = ((float) m_totalNumberOfWronglyOptedQuestions / (float) m_totalNumberOfQuestions) * 100;
		m_percentageUnAttempted = ((float) m_totalNumberOfUnOptedQuestions / (float) m_totalNumberOfQuestions) * 100;

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		// Entry indexes 0 to 2 line up with the three labels in Vals.
		yVals1.add(new Entry(m_percentageCorrectlyAttempted, 0));
		yVals1.add(new Entry(m_percentageWronglyAttempted, 1));
		yVals1.add(new Entry(m_percentageUnAttempted, 2));

		ArrayList<String> Vals = new ArrayList<String>();
		Vals.add("Correct Attempted");
		Vals.add("Wrong Attempted");
		Vals.add("Not Attempted");

		PieDataSet set1 = new PieDataSet(yVals1, "Percentage Attempted");
		set1.setColors(m_colors);

		PieData data = new PieData(Vals, set1);
		m_percentageOptedPieChart.setData(data);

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

		// Both cursors start at their first row and then advance together, pairing rows by
		// position, so both queries must list the questions in the same order.
		if (m_userAnalysisCursor != null && m_questionsDetailsCursor != null) {
			m_userAnalysisCursor.moveToFirst();
			m_questionsDetailsCursor.moveToFirst();
		}
		m_fullPapRevSnipObj = new ArrayList<AnalysisFullPaperReviewSnippet>(
				m_totalNumberOfQuestions);
		for (int i = 1; i <= m_totalNumberOfQuestions; i++) {
			String questionText = m_questionsDetailsCursor.getString(5);
			String correctOption = "";
			int firstOption = m_questionsDetailsCursor.getInt(10);
			int secondOption = m_questionsDetailsCursor.getInt(11);
			int thirdOption = m_questionsDetailsCursor.getInt(12);
			int forthOption = m_questionsDetailsCursor.getInt(13);
			// Later flags override earlier ones: flags 0,1,0,1 yield "D", and none set leaves the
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
			// Same coding as the answers fragment: 0 means neither flag is set, 2 means opted but
			// not correct, and 1 means the correct flag is set.
			if (correctlyOptedFlag == 0 && optedFlag == 0)
				color_opted = 0;
			else if (correctlyOptedFlag == 0 && optedFlag == 1)
				color_opted = 2;
			else
				color_opted = 1;

			AnalysisFullPaperReviewSnippet fullPapersSnipObj = new AnalysisFullPaperReviewSnippet(
					i, questionText, correctOption, color_opted);
			m_fullPapRevSnipObj.add(fullPapersSnipObj);
			// One bar per question: its height is user column 9, and x index i-1 matches label i
			// in xVals.
			m_correctlyOptedBarEntry = new BarEntry(
					m_userAnalysisCursor.getInt(9), i - 1);
			m_correctlyOptedBarEntryList.add(m_correctlyOptedBarEntry);

			// Buckets mirror color_opted. A correct row with 45 in column 9 adds 45 to the correct
			// total, and rows with neither flag set fall to the last branch.
			if (correctlyOptedFlag == 1) {

				int timeTaken = m_userAnalysisCursor.getInt(9);
				m_totalTimeTakenCorrectlyOptedQuestions += timeTaken;

			} else if (correctlyOptedFlag == 0 && optedFlag == 1) {
				int timeTaken = m_userAnalysisCursor.getInt(9);
				m_totalTimeTakenWronglyOptedQuestions += timeTaken;
			} else {
				int timeTaken = m_userAnalysisCursor.getInt(9);
				m_totalTimeTakenUnOptedQuestions += timeTaken;
			}

			xVals.add(Integer.toString(i));

			m_questionsDetailsCursor.moveToNext();
			m_userAnalysisCursor.moveToNext();
		}
		m_userAnalysisCursor.close();
		m_questionsDetailsCursor.close();

		ArrayList<Entry> yVals11 = new ArrayList<Entry>();
		// Two slices whose indexes 0 and 1 match the labels in Vals11.
		yVals11.add(new Entry(m_totalTimeTakenCorrectlyOptedQuestions, 0));
		yVals11.add(new Entry(m_totalTimeTakenWronglyOptedQuestions, 1));

		ArrayList<String> Vals11 = new ArrayList<String>();
		Vals11.add("Correct Attempted");
		Vals11.add("Wrong Attempted");

		PieDataSet set11 = new PieDataSet(yVals11, "Total Time Taken");
		set11.setColors(m_colors);

		PieData data1 = new PieData(Vals11, set11);
		m_timeTakenOnCorrectWrongPieChart.setData(data1);

		m_correctlyOptedBarDataSet = new BarDataSet(
				m_correctlyOptedBarEntryList, "Correctly Attempted");
		m_correctlyOptedBarDataSet.setColors(m_colors);
		m_barDataSets = new ArrayList<BarDataSet>();
		m_barDataSets.add(m_correctlyOptedBarDataSet);

		// xVals holds "1" through n, one label per bar entry built in the loop.
		m_barData = new BarData(xVals, m_barDataSets);
		m_barchart.setData(m_barData);

	}

	/**
	 * Writes the three counts produced by getDataFromDatabase into their TextViews, so it must run
	 * after that method.
	 */
	private void setDataToUiElements() {
		m_totalNumberOfQuestionsDisplay.setText(Integer
				.toString(m_totalNumberOfQuestions));
		m_totalNumberOfCorrectlyOptedQuestionsDisplay.setText(Integer
				.toString(m_totalNumberOfCorrectlyOptedQuestions));
		m_totalNumberOfOptedQuestionsDisplay.setText(Integer
				.toString(m_totalNumberOfOptedQuestions));

	}
}
