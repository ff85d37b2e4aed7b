/*
 * Builds the analysis screen for one full paper from the answer rows stored for that paper.
 * onCreateView first reads the paper number that the hosting AnalyticsFullPaperFragment activity
 * keeps in a static field. It then binds the views, and getDataFromDatabase fills a bar chart and
 * two pie charts from count queries and a walk over the answer rows. Last, setDataToUiElements
 * prints the counts. The views must be bound before the charts get data, and the counts must be
 * filled before they are printed.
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

import java.util.ArrayList;

public class AnalyticsForFullPapersFragment extends Fragment{

    /**
     * Shared by every instance of this fragment and replaced on each onCreateView.
     */
    private static ContentResolver m_conRes = null;
    /**
     * Passed as both projection and selection arguments; the SQL statement itself travels in the
     * selection parameter of each query.
     */
    private static String dummy[] = {"a","b"};
    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");

    private Cursor m_cursor;
    private BarChart m_barchart;
    private BarData m_barData;
    private ArrayList<BarDataSet> m_barDataSets;
    private BarEntry m_correctlyOptedBarEntry;
    private ArrayList<BarEntry> m_correctlyOptedBarEntryList;
    private BarDataSet m_correctlyOptedBarDataSet;
    private TextView m_totalNumberOfQuestionsDisplay, m_totalNumberOfCorrectlyOptedQuestionsDisplay, m_totalNumberOfOptedQuestionsDisplay;
    private int m_totalNumberOfQuestions, m_totalNumberOfCorrectlyOptedQuestions, m_totalNumberOfOptedQuestions, m_totalNumberOfWronglyOptedQuestions, m_totalNumberOfUnOptedQuestions;
    private int m_totalTimeTakenWronglyOptedQuestions, m_totalTimeTakenCorrectlyOptedQuestions, m_totalTimeTakenUnOptedQuestions;
    private int m_paperNumber;
    private float m_percentageCorrectlyAttempted, m_percentageWronglyAttempted, m_percentageUnAttempted;
    private PieChart m_percentageOptedPieChart;
    private PieChart m_timeTakenOnCorrectWrongPieChart;
    private ArrayList<Integer> m_colors;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.analytics_for_full_paper, container, false);
        // The activity sets this static value in its onCreate before it builds its pager adapter,
        // so it holds the paper chosen when that activity was launched.
        m_paperNumber = AnalyticsFullPaperFragment.getM_paperNumber();

        m_conRes = getActivity().getContentResolver();

        // Get the different UI elements ids.
        getUIElements(rootView);

        // Getting data from database...
        getDataFromDatabase();

        // Setting data to different UI elements.
        setDataToUiElements();
        return rootView;

    }

    private void getUIElements(View rootView)
    {
        // Different elements get their respective id from here and is displays by the corresponding values like total questions, no of correctly opted questions and no of opted questions.
        m_totalNumberOfQuestionsDisplay = (TextView) rootView.findViewById(R.id.total_number_of_questions_full_paper_display);
        m_totalNumberOfCorrectlyOptedQuestionsDisplay = (TextView) rootView.findViewById(R.id.number_of_correctly_opted_questions_full_paper_display);
        m_totalNumberOfOptedQuestionsDisplay = (TextView) rootView.findViewById(R.id.number_of_opted_questions_full_paper_display);
        m_barchart = (BarChart) rootView.findViewById(R.id.barchart);
        // An empty description keeps the chart from drawing description text; the two pie charts
        // below get the same setting.
        m_barchart.setDescription("");
        m_percentageOptedPieChart = (PieChart) rootView.findViewById(R.id.percentageOpted);
        m_percentageOptedPieChart.setDescription("");
        m_timeTakenOnCorrectWrongPieChart = (PieChart) rootView.findViewById(R.id.timeSpendOnCorrectWrong);
        m_timeTakenOnCorrectWrongPieChart.setDescription("");
    }

    private void setDataToUiElements()
    {
        m_totalNumberOfQuestionsDisplay.setText(Integer.toString(m_totalNumberOfQuestions));
        m_totalNumberOfCorrectlyOptedQuestionsDisplay.setText(Integer.toString(m_totalNumberOfCorrectlyOptedQuestions));
        m_totalNumberOfOptedQuestionsDisplay.setText(Integer.toString(m_totalNumberOfOptedQuestions));
    }


    private void getDataFromDatabase()
    {
        m_correctlyOptedBarEntryList = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();

        m_colors = new ArrayList<>();
        // All three charts share this color list, and a data set with more entries than colors
        // cycles through it again.
        for (int c : ColorTemplate.JOYFUL_COLORS)
            m_colors.add(c);

        // Each count is the number of rows a select returns from the answer table filtered by
        // paper_number_id, sent as a full statement to the provider's SELECT path.
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_fp_questions_specific_analysis_physics where paper_number_id='" + m_paperNumber + "'", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        // Total rows for this paper; this also bounds the row walk further down.
        m_totalNumberOfQuestions = m_cursor.getCount();
        m_cursor.close();

        // Getting total number of correctly opted questions
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_fp_questions_specific_analysis_physics where correctly_opted_flag=1 and paper_number_id='" + m_paperNumber + "'", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        m_totalNumberOfCorrectlyOptedQuestions = m_cursor.getCount();
        m_cursor.close();

        // Getting total number of opted questions.
        m_cursor = m_conRes.query(selectUri, dummy, "select * from user_fp_questions_specific_analysis_physics where opted_flag=1 and paper_number_id='" + m_paperNumber + "'", dummy, null);
        if(m_cursor != null)
        {
            m_cursor.moveToFirst();
        }
        m_totalNumberOfOptedQuestions = m_cursor.getCount();
        m_cursor.close();
        // For example, 30 rows with 20 opted and 12 correct give 20 - 12 = 8 wrong and 30 - 20 =
        // 10 not attempted.
        m_totalNumberOfWronglyOptedQuestions = m_totalNumberOfOptedQuestions - m_totalNumberOfCorrectlyOptedQuestions;
        m_totalNumberOfUnOptedQuestions = m_totalNumberOfQuestions - m_totalNumberOfOptedQuestions;
        // Each share is a percentage of all rows. With the numbers above: 12/30*100 = 40.0,
        // 8/30*100 ≈ 26.67 and 10/30*100 ≈ 33.33, which sum to 100. With no rows all three are 0.
        m_percentageCorrectlyAttempted = ((float)m_totalNumberOfCorrectlyOptedQuestions/Math.max(m_totalNumberOfQuestions, 1)) * 100;
        m_percentageWronglyAttempted = ((float)m_totalNumberOfWronglyOptedQuestions/Math.max(m_totalNumberOfQuestions, 1)) * 100;
        m_percentageUnAttempted = ((float)m_totalNumberOfUnOptedQuestions/Math.max(m_totalNumberOfQuestions, 1)) * 100;

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // The second argument is the x index, which pairs each value with the label at the same
        // position in Vals: 0 correct, 1 wrong, 2 not attempted.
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

        // Both cursors cover the same paper; the answer cursor is read once per question and the
        // question cursor is advanced in step with it.
        Cursor m_userAnalysisCursor = m_conRes.query(selectUri, dummy, "select * from user_fp_questions_specific_analysis_physics where paper_number_id='" + m_paperNumber + "'", dummy, null);
        Cursor m_questionsDetailsCursor = m_conRes.query(selectUri, dummy, "select * from full_paper_questions_physics where paper_number_id='" + m_paperNumber + "'", dummy, null);

        if (m_userAnalysisCursor != null && m_questionsDetailsCursor != null) {
            m_userAnalysisCursor.moveToFirst();
            m_questionsDetailsCursor.moveToFirst();
        }
        // The bound comes from the count query on the same table and filter, so it matches this
        // cursor's rows. Bar index i-1 gets label "i", so the first bar reads "1". The time totals
        // start again at 0 each time the view is made.
        m_totalTimeTakenCorrectlyOptedQuestions = m_totalTimeTakenWronglyOptedQuestions = m_totalTimeTakenUnOptedQuestions = 0;
        for (int i = 1; i <= m_totalNumberOfQuestions; i++) {
            // Column 3 is taken as the correct flag and column 10 as the opted flag; column 9
            // supplies both the bar height and the time added to one of the totals.
            int correctlyOptedFlag = m_userAnalysisCursor.getInt(3);
            int optedFlag = m_userAnalysisCursor.getInt(10);

            // One bar per row at x index i-1, its height the column 9 value, so bars follow the
            // cursor's row order.
            m_correctlyOptedBarEntry = new BarEntry(m_userAnalysisCursor.getInt(9), i - 1);
            m_correctlyOptedBarEntryList.add(m_correctlyOptedBarEntry);

            int timeTaken;

            // Flag 1 counts as correct, and flag 0 with opted 1 counts as wrong. Any other mix,
            // such as flag 0 with opted 0 or a flag of 2, falls to the not-attempted total.
            if(correctlyOptedFlag == 1)
            {
                timeTaken = m_userAnalysisCursor.getInt(9);
                m_totalTimeTakenCorrectlyOptedQuestions += timeTaken;
            }
            else if(correctlyOptedFlag == 0 && optedFlag == 1)
            {
                timeTaken = m_userAnalysisCursor.getInt(9);
                m_totalTimeTakenWronglyOptedQuestions += timeTaken;
            }
            else
            {
                timeTaken = m_userAnalysisCursor.getInt(9);
                m_totalTimeTakenUnOptedQuestions += timeTaken;
            }
            xVals.add(Integer.toString(i));

            // Both cursors move together, so the next pass reads the row for question i+1.
            m_questionsDetailsCursor.moveToNext();
            m_userAnalysisCursor.moveToNext();
        }
        m_userAnalysisCursor.close();
        m_questionsDetailsCursor.close();

        ArrayList<Entry> yVals11 = new ArrayList<Entry>();
        // Only the correct and wrong totals are charted, so the slices split the time spent on
        // attempted questions between those two; the not-attempted total stays in its field.
        yVals11.add(new Entry(m_totalTimeTakenCorrectlyOptedQuestions, 0));
        yVals11.add(new Entry(m_totalTimeTakenWronglyOptedQuestions, 1));

        ArrayList<String> Vals11 = new ArrayList<String>();
        Vals11.add("Correct Attempted");
        Vals11.add("Wrong Attempted");

        PieDataSet set11 = new PieDataSet(yVals11, "Total Time Taken");

        set11.setColors(m_colors);
        PieData data1 = new PieData(Vals11, set11);
        m_timeTakenOnCorrectWrongPieChart.setData(data1);

        // All bars form one data set; with more rows than colors, the bar colors repeat.
        m_correctlyOptedBarDataSet = new BarDataSet(m_correctlyOptedBarEntryList, "Correctly Attempted");
        m_correctlyOptedBarDataSet.setColors(m_colors);

        m_barDataSets = new ArrayList<BarDataSet>();
        m_barDataSets.add(m_correctlyOptedBarDataSet);

        // xVals holds one label per bar, from "1" to the question count, in the order the entries
        // were added.
        m_barData = new BarData(xVals, m_barDataSets);
        m_barchart.setData(m_barData);
    }

}
