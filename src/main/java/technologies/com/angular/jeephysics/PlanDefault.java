/*
 * Builds a default study schedule and shows it in a list. startingPoint runs five steps in order,
 * each reading fields filled by the one before: it loads topic names and their day ratios through
 * the content provider, fixes a window of 40 days from today, and splits those days among topics
 * in proportion to their ratios. It then chains each topic's end date onto the previous one and
 * turns the result into DefaultPlanningSnippet rows. onCreate must assign m_conRes before calling
 * startingPoint and attaches the finished rows to the list through DefaultPlanningAdapter.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;

public class PlanDefault extends Activity {
	private ArrayList<DefaultPlanningSnippet> m_defPlanSnip;
	private ListView m_def_plan_list_view;
	private DefaultPlanningAdapter defPlanAdapter;

	private String m_subjectName = null;
	/**
	 * Maps topic name to ratio. A duplicate name overwrites the earlier entry, which makes its
	 * size differ from m_topics and causes the later steps to skip their work.
	 */
	private HashMap<String, Integer> m_planMap = new HashMap<String, Integer>();
	/**
	 * Holds only topics whose share came out above zero days.
	 */
	private HashMap<String, Integer> m_topicDays = new HashMap<String, Integer>();
	/**
	 * Each topic's cumulative end date, counted from today.
	 */
	private HashMap<String, Date> m_topicDate = new HashMap<String, Date>();
	private ArrayList<String> m_topics = new ArrayList<String>();
	private DateTime m_currentDate;
	private DateTime m_endingDate;
	private ArrayList<Integer> m_ratios = new ArrayList<Integer>();
	private int m_numberOfDaysLeft;
	private ContentResolver m_conRes = null;
	private String[] dummy = { "a", "b" };
	private static Uri selectUri = Uri
			.parse("content://technologies.com.angular.jeephysics.provider/SELECT");

	public String getM_subjectName() {
		return m_subjectName;
	}

	public void setM_subjectName(String m_subjectName) {
		this.m_subjectName = m_subjectName;
	}

	public ArrayList<String> getM_topics() {
		return m_topics;
	}

	public void setM_topics(ArrayList<String> m_topics) {
		this.m_topics = m_topics;
	}

	public HashMap<String, Integer> getM_planMap() {
		return m_planMap;
	}

	public int getM_numberOfDaysLeft() {
		return m_numberOfDaysLeft;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.def_plan_list);
		m_def_plan_list_view = (ListView) findViewById(R.id.def_plan_list_view);

		m_conRes = getContentResolver();
		startingPoint();

		defPlanAdapter = new DefaultPlanningAdapter(PlanDefault.this,
				m_defPlanSnip);
		m_def_plan_list_view.setAdapter(defPlanAdapter);

	}

	public void startingPoint() {

		getDataFromDatabase();
		getDaysLeft();
		getTopicDays();
		getTopicDates();
		getSnippObjReady();
	}

	public void getDataFromDatabase() {
		Cursor cursor = m_conRes
				.query(selectUri,
						dummy,
						"select tc.topic_name, pdc.ratio_days  from topics_physics as tc, plan_default_physics as pdc where tc.topic_id=pdc.topic_id ;",
						dummy, "");

		// Rows are read in cursor order, and m_topics keeps that order for the date chaining and
		// the row numbering.
		if (cursor != null && cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {

				m_topics.add(cursor.getString(0));
				m_planMap.put(cursor.getString(0), cursor.getInt(1));
				cursor.moveToNext();

			}
		}
		if (cursor != null) {
			cursor.close();
		}

	}

	public int getDaysLeft() {
		// Both dates are created lazily on the first call and cached, so later calls measure the
		// same fixed window ending 40 days after that first call.
		if (m_endingDate == null) {
			m_endingDate = DateUtils.getCurrentDate();
			m_endingDate = m_endingDate.plusDays(40);
		}
		if (m_currentDate == null) {
			m_currentDate = DateUtils.getCurrentDate();
		}
		return DateUtils.getDaysBetweenDates(m_currentDate, m_endingDate);
	}

	public int sumOfRatios(ArrayList<Integer> ratios) {
		int sum = 0;
		for (int i = 0; i < ratios.size(); i++) {
			sum = sum + ratios.get(i);
		}
		return sum;
	}

	/**
	 * Each topic gets days = daysLeft * ratio / sum, rounded down. For example, 40 days with
	 * ratios 2, 3 and 5 (sum 10) gives 8, 12 and 20 days. A ratio of 1 out of a sum of 50 gives
	 * 40/50 = 0, and that topic is left out of m_topicDays.
	 */
	public void getTopicDays() {
		int sum = 0;
		int i;
		if (m_topics != null && m_planMap != null
				&& m_planMap.size() == m_topics.size()) {
			for (i = 0; i < m_topics.size(); i++) {
				String topic_name = m_topics.get(i);
				int ratio = m_planMap.get(topic_name);
				m_ratios.add(ratio);

			}
		}

		if (m_ratios != null) {
			sum = sumOfRatios(m_ratios);
		}

		int daysleft = getDaysLeft();
		// If the days left are fewer than the sum of ratios, no topic gets any days and
		// m_topicDays stays empty.
		if (daysleft >= sum && m_topics != null && m_planMap != null
				&& m_planMap.size() == m_topics.size()) {
			for (i = 0; i < m_topics.size(); i++) {
				int days = 0;
				String topic_name = m_topics.get(i);
				int ratio = m_planMap.get(topic_name);
				// topics whose share rounds down to zero days are left out
				if (ratio != 0 && sum != 0) {
					days = (daysleft * ratio) / (sum);
				}
				if (days != 0) {
					m_topicDays.put(topic_name, days);
				}
			}
		}

	}

	/**
	 * @use To get the dates
	 */
	public void getTopicDates() {
		// start from current date
		DateTime starting_date = m_currentDate;
		// Equal sizes mean every topic got a nonzero share (m_topicDays keys are a subset of
		// m_planMap keys), so the get below always finds an entry to unbox.
		if ((m_topics != null) && (m_topicDays != null)
				&& (m_planMap.size() == m_topicDays.size())) {
			for (int i = 0; i < m_topics.size(); i++) {
				String topic_name = m_topics.get(i);
				int topic_days = m_topicDays.get(topic_name);
				// Dates accumulate: with shares of 8, 12 and 20 days, the end dates are today + 8,
				// today + 20 and today + 40.
				DateTime topic_date = starting_date.plusDays(topic_days);
				starting_date = topic_date;
				Date topicDate = topic_date.toDate();
				m_topicDate.put(topic_name, topicDate);
			}

		}

	}

	/*
	 * getting ready for showing to GUI
	 */

	private void getSnippObjReady() {

		// n is either 0 or the full topic count, so indexing m_topics by i stays in range; rows
		// are numbered from 1.
		int n = m_topicDate.size();
		m_defPlanSnip = new ArrayList<DefaultPlanningSnippet>(n);

		for (int i = 0; i < n; i++) {
			String topicName = m_topics.get(i);
			Date plannedDate = m_topicDate.get(topicName);
			DefaultPlanningSnippet defplanSnip = new DefaultPlanningSnippet(
					i + 1, topicName, plannedDate);
			m_defPlanSnip.add(defplanSnip);
		}
	}
}
