/*
 * Drives the full-paper and analytics screens end to end against the learning server replacement,
 * and seeds local tables directly through the content provider so analytics can be checked against
 * known rows. Screens are opened by clicking adapter-made rows and following the Intent each click
 * started. Results are read back as text, as background drawables and as pager pages. Time on a
 * question is moved forward with the shadow system clock, so stored times are known whole seconds.
 * setDataTopicTest is expected to return [1] for a marking these tests treat as right and [0]
 * otherwise, matching the green and red review rows.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import java.time.Duration;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Full papers (list, details, questions, analytics, last result) and the Analytics tab, with the
 * counting and colour rules of the full-paper and topic analytics.
 */
public class FullPapersAndAnalyticsTest extends AppTestBase {

	private static final int GREEN = R.drawable.bg_card_green, RED = R.drawable.bg_card_red, CREAM = R.drawable.bg_card_cream;

	/**
	 * Uses the same provider as query in the base class, but with INSERT as the last path segment,
	 * and ignores the returned cursor. The provider runs the statement as given, so
	 * analysisViewMadeAgainKeepsTimes also passes an update through here.
	 */
	private static void insert(String sql) {
		RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT"), null, sql, null, null);
	}

	/** A full-paper question and its answer row, as LoadFullPaperFromServer and FullPaperQuestion store them. */
	private static void storePaperAnswer(int paper, int question, int correct, int opted) {
		// The question id goes into both the first and third columns, matching ids such as 2001
		// for paper 2's first question. The correct flag lands in the analysis row's fourth column
		// and the opted flag in its last; the other columns hold fixed values.
		insert("insert into full_paper_questions_physics values(" + question + ", " + paper + ", " + question
				+ ", 'SHM', 1, 'Q" + question + "', 'a', 'b', 'c', 'd', 1, 0, 0, 0, 0, '0', 1)");
		insert("insert into user_fp_questions_specific_analysis_physics values(" + question + ", " + paper + ", "
				+ question + ", " + correct + ", 0, 0, 0, 0, 0, 0, " + opted + ")");
	}

	/**
	 * getView with a null convertView builds a fresh row, so the click reaches only a listener the
	 * adapter set on the row itself; a ListView item-click listener would not fire this way.
	 */
	private static void clickRow(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		click(view.getAdapter().getView(position, null, view));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawable a review row's background was made from (green right, red wrong, cream not attempted). */
	private static int colour(View root, int position) {
		ListView list = (ListView) root.findViewById(R.id.answers_for_full_papers_items);
		View row = list.getAdapter().getView(position, null, list);
		// The shadow drawable reports the resource id it was loaded from, which is compared
		// against the three card drawables.
		return shadowOf(row.findViewById(R.id.questionReview).getBackground()).getCreatedFromResId();
	}

	/** Total, correctly opted and opted counts shown by a full paper's analysis. */
	private static String paperCounts(View root) {
		// Joined as total/correct/opted so one assertion checks all three; for example, 6/1/2 is
		// six questions, one answered right and two answered.
		return text(root, R.id.total_number_of_questions_full_paper_display) + "/"
				+ text(root, R.id.number_of_correctly_opted_questions_full_paper_display) + "/"
				+ text(root, R.id.number_of_opted_questions_full_paper_display);
	}

	private static Fragment page(AnalyticsFullPaperFragment analytics, int position) {
		// FragmentPagerAdapter tags each page it adds with this pattern of pager id and position,
		// so a page can be found without touching the adapter.
		return analytics.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	private static FullPaperQuestion startPaper(int paper) throws Exception {
		// Starts the loader directly with the paper number extra, skipping the list and details
		// screens; the loader then starts the question screen, which follow opens.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), LoadFullPaperFromServer.class)
				.putExtra(FullPaperDetails.FULLPAPERDETAILS_SERVER_MESSAGE, paper);
		return (FullPaperQuestion) follow(open(LoadFullPaperFromServer.class, start));
	}

	@Test
	public void fullPaperFromTopicsTabIsAnsweredTimedAndAnalysed() throws Exception {
		BaseActivityFragment home = registerByEmail("Paper");
		// Row 0 of the topics list is Full Papers, so this click opens the paper list.
		clickRow(home, R.id.topic_list_view, 0);
		Activity papers = follow(home);
		assertEquals(2, query("select * from fp_list_physics").getCount());
		clickRow(papers, R.id.full_papers_list_views, 1);
		Activity details = follow(papers);
		// The details screen of paper 2, list row 1, shows 6 questions and 30 in its time field.
		assertEquals("6", text(details.getWindow().getDecorView(), R.id.total_questions));
		assertEquals("30", text(details.getWindow().getDecorView(), R.id.time));
		click(details.findViewById(R.id.start_full_paper));
		// The start button opens the loading screen, and that screen opens the first question,
		// hence two follows. By then paper 2's six questions are stored locally.
		FullPaperQuestion question = (FullPaperQuestion) follow(follow(details));
		assertEquals(6, query("select * from full_paper_questions_physics where paper_number_id=2").getCount());
		WebView page = (WebView) question.findViewById(R.id.topic_tests_question_pattern);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("falls freely"));

		// Seven seconds pass on question 1 before it is answered and left, so the next click
		// stores 7 as question 2001's time_taken.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(7));
		assertEquals("[1]", question.setDataTopicTest("0,1,0,0"));
		View next = question.findViewById(R.id.topic_test_next_questions);
		click(next);
		// The same marking counts as wrong on question 2.
		assertEquals("[0]", question.setDataTopicTest("0,1,0,0"));
		// These five clicks move through questions 3 to 6; the last one leaves question 6 and
		// starts the analysis screen that follow opens below.
		for (int i = 0; i < 5; i++) {
			click(next);
		}
		Cursor time = query("select time_taken from user_fp_questions_specific_analysis_physics where question_id=2001");
		assertTrue(time.moveToFirst());
		assertEquals(7, time.getInt(0));

		View analysis = follow(question).getWindow().getDecorView();
		// Counts 6/1/2 mean six questions, one right (question 1) and two answered; review rows 0,
		// 1 and 2 are right, wrong and unanswered.
		assertEquals("6/1/2", paperCounts(analysis));
		assertEquals(GREEN, colour(analysis, 0));
		assertEquals(RED, colour(analysis, 1));
		assertEquals(CREAM, colour(analysis, 2));

		// The list activity is still alive, so clicking the same row opens new details. Its
		// last-result button shows the saved analysis without answering again.
		clickRow(papers, R.id.full_papers_list_views, 1);
		details = follow(papers);
		click(details.findViewById(R.id.get_last_result));
		AnalyticsFullPaperFragment last = (AnalyticsFullPaperFragment) follow(details);
		// The saved result is a two-page pager with Analysis and Answers tabs, and both pages must
		// show the same counts and colours as the analysis seen right after the paper.
		assertEquals(2, ((ViewPager) last.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Analysis", last.getSupportActionBar().getTabAt(0).getText());
		assertEquals("Answers", last.getSupportActionBar().getTabAt(1).getText());
		assertTrue(page(last, 0) instanceof AnalyticsForFullPapersFragment);
		assertEquals("6/1/2", paperCounts(page(last, 0).getView()));
		Fragment answers = page(last, 1);
		assertTrue(answers instanceof AnalyticsAnswersToForFullPapersFragment);
		assertEquals(GREEN, colour(answers.getView(), 0));
		assertEquals(RED, colour(answers.getView(), 1));
		assertEquals(CREAM, colour(answers.getView(), 2));
	}

	/** Re-answering replaces, a partly right multi-answer is wrong, time adds up over visits, other papers don't count. */
	@Test
	public void fullPaperAnswerAndTimeRules() throws Exception {
		// A right, answered row for paper 2 is stored first, so the paper 1 counts below show that
		// other papers are left out.
		storePaperAnswer(2, 2001, 1, 1);
		FullPaperQuestion question = startPaper(1);
		View next = question.findViewById(R.id.topic_test_next_questions);
		// Question 1 is first marked wrong, then left after five seconds and reopened with the
		// previous button.
		assertEquals("[0]", question.setDataTopicTest("1,0,0,0"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		click(next);
		click(question.findViewById(R.id.topic_test_previous_questions));
		// Three more seconds and a right marking replace the first answer, and time adds up: 5 + 3
		// = 8 seconds for question 1001.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
		assertEquals("[1]", question.setDataTopicTest("0,1,0,0"));
		for (int i = 0; i < 5; i++) {
			click(next);
		}
		// Question 6 is answered wrong, and the next click leaves the paper.
		assertEquals("[0]", question.setDataTopicTest("1,0,0,0"));
		click(next);
		Cursor time = query("select time_taken from user_fp_questions_specific_analysis_physics where question_id=1001");
		assertTrue(time.moveToFirst());
		assertEquals(8, time.getInt(0));

		View analysis = follow(question).getWindow().getDecorView();
		// Only question 1 counts as right, questions 1 and 6 as answered, and the stored paper 2
		// row is not counted; row 5, question 6, is red.
		assertEquals("6/1/2", paperCounts(analysis));
		assertEquals(GREEN, colour(analysis, 0));
		assertEquals(CREAM, colour(analysis, 1));
		assertEquals(RED, colour(analysis, 5));

		// Starting paper 1 again must neither duplicate its six questions nor clear or double its
		// two answered rows.
		question = startPaper(1);
		assertEquals(6, query("select * from full_paper_questions_physics where paper_number_id=1").getCount());
		assertEquals(2, query("select * from user_fp_questions_specific_analysis_physics where paper_number_id=1 and opted_flag=1").getCount());
	}

	@Test
	public void analyticsTabOpensChosenPaperAndTopicCountsAndBackGoesHome() throws Exception {
		BaseActivityFragment home = registerByEmail("Stats");
		storePaperAnswer(1, 1001, 1, 1);
		// Paper 2 gets one right, one wrong and one unanswered row; paper 1's row must not count
		// towards it.
		storePaperAnswer(2, 2001, 1, 1);
		storePaperAnswer(2, 2002, 0, 1);
		storePaperAnswer(2, 2003, 0, 0);
		// The fifth value is the stored result: 1 right, 2 wrong, 0 not answered. That gives
		// Kinematics four rows, one right and three answered.
		int[][] rows = { { 1, 1 }, { 2, 2 }, { 3, 2 }, { 4, 0 } };
		for (int[] row : rows) {
			insert("insert into user_specific_tw_questions_analysis_physics values(" + row[0] + ", " + row[0]
					+ ", 'Kinematics', 1, " + row[1] + ", 0, 0, 0, 0, 1, 0, 0)");
		}
		// This SHM row falls outside Kinematics and must not change its counts.
		insert("insert into user_specific_tw_questions_analysis_physics values(5, 5, 'SHM', 1, 1, 0, 0, 0, 0, 1, 0, 0)");

		clickRow(home, R.id.analytics_topic_list, 0);
		Activity papers = follow(home);
		assertEquals(2, ((ListView) papers.findViewById(R.id.full_papers_list_views)).getAdapter().getCount());
		clickRow(papers, R.id.full_papers_list_views, 1);
		AnalyticsFullPaperFragment paper = (AnalyticsFullPaperFragment) follow(papers);
		// Row 1 is paper 2. With only three of its questions stored, the total is 3, giving 3/1/2,
		// and its second review row (question 2002) is red.
		assertEquals(2, AnalyticsFullPaperFragment.getM_paperNumber());
		assertEquals("3/1/2", paperCounts(page(paper, 0).getView()));
		assertEquals(RED, colour(page(paper, 1).getView(), 1));

		ListView topics = (ListView) home.findViewById(R.id.analytics_topic_list);
		int kinematics = 0;
		// The Kinematics row is found by its topic_name rather than by a fixed position in the
		// analytics topic list.
		while (!"Kinematics".equals(((AnalyticsFragmentSnippet) topics.getAdapter().getItem(kinematics)).topic_name)) {
			kinematics++;
		}
		clickRow(home, R.id.analytics_topic_list, kinematics);
		AnalyticsForTopics topic = (AnalyticsForTopics) follow(home);
		View shown = topic.getWindow().getDecorView();
		assertEquals("4", text(shown, R.id.total_number_of_questions_display));
		assertEquals("1", text(shown, R.id.number_of_correctly_opted_questions_display));
		assertEquals("3", text(shown, R.id.number_of_opted_questions_display));
		// Going back from topic analytics is expected to start the home shell.
		topic.onBackPressed();
		assertEquals("BaseActivityFragment", nextStarted(topic));
	}

	/** The topic analytics count the answers as the practice screen stores them (right 1, wrong 2). */
	@Test
	public void practiceAnswersCountInTopicAnalytics() throws Exception {
		// The practice loader takes the topic name and opens the question screen for that topic.
		Intent practice = new Intent(RuntimeEnvironment.getApplication(), LoadTopicQuestionFromServer.class)
				.putExtra(PracticeAdapter.PRACTICE_ADAPTER_MESSAGE, "Kinematics");
		TopicQuestion question = (TopicQuestion) follow(open(LoadTopicQuestionFromServer.class, practice));
		// Question 1 is right and question 2 wrong. Question 3 is first wrong, then re-marked
		// right, so the topic shows two right out of three answered, among four questions.
		assertEquals("[1]", question.setDataTopicTest("0,1,0,0"));
		click(question.findViewById(R.id.topic_test_next_questions));
		assertEquals("[0]", question.setDataTopicTest("1,0,0,0"));
		click(question.findViewById(R.id.topic_test_next_questions));
		assertEquals("[0]", question.setDataTopicTest("0,0,1,0"));
		assertEquals("[1]", question.setDataTopicTest("1,0,0,0"));

		Intent analytics = new Intent(RuntimeEnvironment.getApplication(), AnalyticsForTopics.class)
				.putExtra(AnalyticsFragmentAdapter.ANALYTICS_FRAGEMENT_ADAPTER_MESSAGE, "Kinematics");
		View shown = open(AnalyticsForTopics.class, analytics).getWindow().getDecorView();
		assertEquals("4", text(shown, R.id.total_number_of_questions_display));
		assertEquals("2", text(shown, R.id.number_of_correctly_opted_questions_display));
		assertEquals("3", text(shown, R.id.number_of_opted_questions_display));
	}

	/** A paper entry lacking a field leaves the papers before it listed; a failed question download is told. */
	@Test
	public void brokenRepliesListWhatCameAndTellOfFailure() throws Exception {
		// The second paper entry has only its id. Parsing keeps the first paper and stops there,
		// so one row is listed.
		String reply = "{\"success\":1,\"full_papers_physics\":[{\"paper_number_id\":1,\"total_number_of_questions\":6,"
				+ "\"total_time_taken_solve\":0,\"average_time_taken_solve\":0,\"number_of_times_opted\":0,"
				+ "\"optimum_time_required\":1800},{\"paper_number_id\":2}]}";
		// Both paper list screens read the same script, so the reply is set again before each one
		// opens and both are checked alike.
		for (Class<? extends Activity> list : new Class[] { FullPapersList.class, AnalysisFullPaperList.class }) {
			System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "fetch_full_papers_physics.php", reply);
			assertEquals(1, ((ListView) open(list).findViewById(R.id.full_papers_list_views)).getAdapter().getCount());
		}
		// An empty reply for the question download makes the loader start no activity and show the
		// network toast instead.
		System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "fetch_full_papers_questions_physics.php", "");
		Activity load = open(LoadFullPaperFromServer.class, new Intent(RuntimeEnvironment.getApplication(), LoadFullPaperFromServer.class)
				.putExtra(FullPaperDetails.FULLPAPERDETAILS_SERVER_MESSAGE, 1));
		assertNull(nextStarted(load));
		assertEquals("Please Check Your Network Connectivity", ShadowToast.getTextOfLatestToast());
	}

	/** The Analysis page's view made again on the same fragment, as a pager may do, shows the same times. */
	@Test
	public void analysisViewMadeAgainKeepsTimes() throws Exception {
		storePaperAnswer(1, 1001, 1, 1);
		// time_taken is set to 4 through the INSERT path, which runs the update statement as
		// given.
		insert("update user_fp_questions_specific_analysis_physics set time_taken=4 where question_id=1001");
		AnalyticsFullPaperFragment paper = open(AnalyticsFullPaperFragment.class, new Intent(RuntimeEnvironment.getApplication(),
				AnalyticsFullPaperFragment.class).putExtra(FullPaperDetails.FULLPAPERDETAILS_SERVER_MESSAGE, 1));
		Fragment analysis = page(paper, 0);
		// Detaching and reattaching with commitNow destroys and rebuilds the page's view at once
		// on the same fragment instance, as a pager does with off-screen pages.
		paper.getSupportFragmentManager().beginTransaction().detach(analysis).commitNow();
		paper.getSupportFragmentManager().beginTransaction().attach(analysis).commitNow();
		PieChart time = (PieChart) analysis.getView().findViewById(R.id.timeSpendOnCorrectWrong);
		// The first pie entry must still be the stored four seconds after the view is rebuilt.
		assertEquals(4f, time.getData().getDataSet().getEntries().get(0).getVal(), 0f);
	}
}
