/*
 * Follows a topic's screens through the loader activities to the WebView question pages and checks
 * what reaches the database. openTopic and clickRow open a topic and press a list row. page reads
 * the HTML last loaded into the question WebView, and pageInterface fetches the registered
 * "SmartStudyPhysicsTopicTest" JavaScript object, so tests can call setDataTopicTest as the page
 * would. rows reads the first column of a query joined by commas, and run changes tables through
 * the content provider. Broken server replies are injected through
 * LearningServer.NEXT_REPLY_PROPERTY plus the endpoint name.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Practice and topic tests from a topic's screen, and the question screen's answer check. */
public class PracticeAndTopicTestsTest extends AppTestBase {

	@Test
	public void practiceFetchesTopicQuestionsShowsFirstAndRecordsRightAndWrong() throws Exception {
		BaseActivityFragment home = registerByEmail("Priya");
		ListView topics = (ListView) home.findViewById(R.id.topic_list_view);
		// Row views are built from the adapter and the matching one is clicked; its own click
		// starts the topic screen.
		for (int i = 0; i < topics.getAdapter().getCount(); i++) {
			View row = topics.getAdapter().getView(i, null, topics);
			if (text(row, R.id.topic_list_item_name).equals("Kinematics")) {
				row.performClick();
			}
		}
		Activity topic = follow(home);
		// Row 0 of the practice list leads to the practice loader.
		clickRow(topic, R.id.topic_practice_list_view, 0);
		Activity loader = follow(topic);
		assertTrue(loader instanceof LoadTopicQuestionFromServer);
		Activity practice = follow(loader);
		assertTrue(practice instanceof TopicQuestion);
		// The loader must have stored all four Kinematics questions before the question screen
		// opens.
		assertEquals("1,2,3,4", rows("select question_id from topic_wise_physics_questions where topic='Kinematics' order by question_id"));
		assertTrue(page(practice).contains("uniform acceleration of 2 m/s"));

		TopicQuestion screen = pageInterface(practice);
		// The argument holds the four option flags in order, and the reply is "[1]" for right or
		// "[0]" for wrong; question 1 is answered with its second option.
		assertEquals("[1]", screen.setDataTopicTest("0,1,0,0"));
		click(practice.findViewById(R.id.topic_test_next_questions));
		assertTrue(page(practice).contains("thrown vertically upward at 20 m/s"));
		assertEquals("[0]", screen.setDataTopicTest("1,0,0,0"));
		// correctly_opted_flag is 1 after the right answer, 2 after the wrong one, and 0 for the
		// two questions not reached.
		assertEquals("1 1,2 2,3 0,4 0", rows("select question_id||' '||correctly_opted_flag"
				+ " from user_specific_tw_questions_analysis_physics where topic='Kinematics' order by question_id"));
	}

	@Test
	public void favouritesShowOnlyFavouriteRowsAndWithNoneToastAndFinish() throws Exception {
		Activity topic = openTopic("Kinematics");
		clickRow(topic, R.id.topic_practice_list_view, 0);
		// Run only so the loader stores the rows; the question screen it opens is not used.
		follow(topic); // the loader stores the topic's questions, none a favourite
		// Row 2 of the practice list opens the favourites screen.
		clickRow(topic, R.id.topic_practice_list_view, 2);
		Activity none = follow(topic);
		assertTrue(none instanceof FavouriteTopicQuestion);
		assertEquals("No favourite questions", ShadowToast.getTextOfLatestToast());
		assertTrue(none.isFinishing());

		// The question is marked favourite directly in the table, so the next visit finds exactly
		// one.
		run("UPDATE", "update user_specific_tw_questions_analysis_physics set favorite=1 where question_id=3");
		clickRow(topic, R.id.topic_practice_list_view, 2);
		Activity favourites = follow(topic);
		assertTrue(!favourites.isFinishing());
		assertTrue(page(favourites).contains("launched from level ground at 45"));
		// The id label shows 3, the only favourite; Next past the last favourite finishes the
		// screen.
		assertEquals("3", text(favourites.getWindow().getDecorView(), R.id.topic_tests_question_id_display));
		click(favourites.findViewById(R.id.topic_test_next_questions));
		assertTrue(favourites.isFinishing());
	}

	@Test
	public void createTestTakesPaperNextPreviousUploadsAndPaperRowFetchesAnswersBack() throws Exception {
		registerByEmail("Kiran");
		Activity topic = openTopic("Kinematics");
		// Row 0 of the tests list creates a new paper; its id is checked in the table below.
		clickRow(topic, R.id.topic_tests_list_views, 0);
		Activity create = follow(topic);
		assertTrue(create instanceof CreateTopicTest);
		assertEquals("1", rows("select topic_test_id from topic_test_list_physics where topic='Kinematics'"));
		Activity load = follow(create);
		assertTrue(load instanceof LoadTopicTestPaper);
		Activity test = follow(load);
		assertTrue(test instanceof TopicTestQuestion);

		View previous = test.findViewById(R.id.topic_test_previous_questions);
		View next = test.findViewById(R.id.topic_test_next_questions);
		assertTrue(page(test).contains("uniform acceleration of 2 m/s"));
		// Previous is hidden on the first question and shown from the second on.
		assertEquals(View.INVISIBLE, previous.getVisibility());
		// The explicit type argument is needed because the result is used directly, with no
		// assignment to infer T from.
		assertEquals("[1]", PracticeAndTopicTestsTest.<TopicTestQuestion>pageInterface(test).setDataTopicTest("0,1,0,0"));
		click(next);
		assertTrue(page(test).contains("thrown vertically upward at 20 m/s"));
		assertEquals(View.VISIBLE, previous.getVisibility());
		click(previous);
		assertTrue(page(test).contains("uniform acceleration of 2 m/s"));
		assertEquals(View.INVISIBLE, previous.getVisibility());
		click(next);
		// Two Nexts move from question 1 to question 3.
		click(next);
		assertTrue(page(test).contains("launched from level ground at 45"));
		assertEquals("[0]", PracticeAndTopicTestsTest.<TopicTestQuestion>pageInterface(test).setDataTopicTest("0,1,0,0"));
		click(next); // the last Next uploads the paper's answers

		// Emptying the local paper tables forces the reopened paper to be fetched back from the
		// server.
		run("DELETE", "delete from topic_test_questions_physics");
		run("DELETE", "delete from user_tt_question_analysis_physics");
		Activity again = openTopic("Kinematics");
		ListView papers = (ListView) again.findViewById(R.id.topic_tests_list_views);
		// Three fixed action rows come first (see the SHM list below), so the uploaded paper is
		// row 3, named "Paper 1".
		assertEquals(4, papers.getAdapter().getCount());
		assertEquals("Paper 1", text(papers.getAdapter().getView(3, null, papers), R.id.topic_tests_name));
		clickRow(again, R.id.topic_tests_list_views, 3);
		Activity reload = follow(again);
		assertTrue(reload instanceof LoadTopicTestPaper);
		Activity retaken = follow(reload);
		assertTrue(retaken instanceof TopicTestQuestion);
		assertTrue(page(retaken).contains("uniform acceleration of 2 m/s"));
		// The fetched answers match what was given: question 1 right with the second option,
		// question 2 never answered, question 3 answered with the second option but not right.
		assertEquals("1 1 1 1,2 0 0 0,3 0 1 1", rows("select question_id||' '||correctly_opted_flag||' '||second_option_opted_flag"
				+ "||' '||opted_flag from user_tt_question_analysis_physics where topic_test_id=1 order by question_id"));
	}

	@Test
	public void answerIsRightOnlyWithExactlyAllCorrectOptions() throws Exception {
		// Opens the paper loader directly with the topic and paper id "4" in the extra list,
		// skipping the topic screen.
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), LoadTopicTestPaper.class);
		paper.putExtra(TopicTestsAdapter.TOPICTESTS_ADAPTER_MESSAGE, new ArrayList<String>(Arrays.asList("Kinematics", "4")));
		Activity test = follow(open(LoadTopicTestPaper.class, paper));
		TopicTestQuestion screen = pageInterface(test);
		// Yields the correct flag, a space and the four opted flags with no separator, e.g. "1
		// 0100".
		String flags = "select correctly_opted_flag||' '||first_option_opted_flag||second_option_opted_flag||third_option_opted_flag"
				+ "||forth_option_opted_flag from user_tt_question_analysis_physics where topic_test_id=4 and question_id=";
		// Question 1 has one correct option, the second.
		assertTrue(page(test).contains("uniform acceleration of 2 m/s"));
		// A wrong answer first, then the right one: each call overwrites the row's flags.
		assertEquals("[0]", screen.setDataTopicTest("0,0,1,0"));
		assertEquals("0 0010", rows(flags + 1));
		assertEquals("[1]", screen.setDataTopicTest("0,1,0,0"));
		assertEquals("1 0100", rows(flags + 1));
		// Question 4 has two correct options, the first and the third: both are needed, and only they.
		click(test.findViewById(R.id.topic_test_next_questions));
		click(test.findViewById(R.id.topic_test_next_questions));
		assertTrue(page(test).contains("moves in a circle at constant speed"));
		assertEquals("[0]", screen.setDataTopicTest("1,0,0,0"));
		assertEquals("0 1000", rows(flags + 4));
		// Adding an extra option to both correct ones makes the answer wrong.
		assertEquals("[0]", screen.setDataTopicTest("1,0,1,1"));
		assertEquals("0 1011", rows(flags + 4));
		assertEquals("[1]", screen.setDataTopicTest("1,0,1,0"));
		assertEquals("1 1010", rows(flags + 4));
	}

	@Test
	public void practiceLoaderStoresEachAnswerFieldAndOnABrokenReplyTellsTheUserAndKeepsNoRows() throws Exception {
		// Set per test to replace the next reply of the practice-questions endpoint.
		String next = LearningServer.NEXT_REPLY_PROPERTY + "fetch_topic_wise_questions_physics.php";
		// One complete question row; the broken case appends a row that has only an id.
		String row = "{\"id\":1,\"question_id\":1,\"question\":\"q\",\"first_option\":\"a\",\"second_option\":\"b\","
				+ "\"third_option\":\"c\",\"forth_option\":\"d\",\"answer_first_opt_flag\":0,\"answer_second_opt_flag\":1,"
				+ "\"answer_third_opt_flag\":0,\"answer_forth_opt_flag\":0,\"topic\":\"SHM\",\"level_of_question\":1,"
				+ "\"image_flag\":0,\"image_address\":\"0\",\"type_of_question_id\":1,\"correctly_opted_flag\":1,"
				+ "\"first_option_opted_flag\":0,\"second_option_opted_flag\":1,\"third_option_opted_flag\":0,"
				+ "\"forth_option_opted_flag\":0,\"num_of_times_opted\":3,\"favorite\":0,\"time_spend\":45}";
		Intent practice = new Intent(RuntimeEnvironment.getApplication(), LoadTopicQuestionFromServer.class);
		practice.putExtra(PracticeAdapter.PRACTICE_ADAPTER_MESSAGE, "SHM");
		// The second row lacks its fields: no question screen, no rows kept, and a notice.
		System.setProperty(next, "{\"success\":1,\"topic_wise_questions_physics\":[" + row + ",{\"id\":2}]}");
		Activity failed = open(LoadTopicQuestionFromServer.class, practice);
		assertEquals(null, nextStarted(failed));
		assertEquals("Please Check Your Network Connectivity", ShadowToast.getTextOfLatestToast());
		// An empty string means no rows: even the valid first row is not kept.
		assertEquals("", rows("select question_id from topic_wise_physics_questions where topic='SHM'"));
		System.setProperty(next, "{\"success\":1,\"topic_wise_questions_physics\":[" + row + "]}");
		assertEquals("TopicQuestion", nextStarted(open(LoadTopicQuestionFromServer.class, practice)));
		// Each answer field in the reply is stored, with the reply's time_spend landing in the
		// time_taken column.
		assertEquals("1 0100 3 0 45", rows("select correctly_opted_flag||' '||first_option_opted_flag||second_option_opted_flag"
				+ "||third_option_opted_flag||forth_option_opted_flag||' '||num_of_times_opted||' '||favorite||' '||time_taken"
				+ " from user_specific_tw_questions_analysis_physics where topic='SHM'"));
	}

	@Test
	public void topicTestsListShowsAllActionsAndAFailedOrEmptyPaperIsToldOrStaysPut() throws Exception {
		Intent list = new Intent(RuntimeEnvironment.getApplication(), TopicTestsList.class);
		list.putExtra(TopicListAdapter.TOPIC_LIST_ADAPTER_MESSAGE, "SHM");
		ListView actions = (ListView) open(TopicTestsList.class, list).findViewById(R.id.topic_tests_list_views);
		// A topic's tests list always starts with three action rows, here with "Weekly Test"
		// third.
		assertEquals(3, actions.getAdapter().getCount());
		assertEquals("Weekly Test", text(actions.getAdapter().getView(2, null, actions), R.id.topic_tests_name));

		String next = LearningServer.NEXT_REPLY_PROPERTY + "fetch_topic_tests_questions_physics.php";
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), LoadTopicTestPaper.class);
		paper.putExtra(TopicTestsAdapter.TOPICTESTS_ADAPTER_MESSAGE, new ArrayList<String>(Arrays.asList("SHM", "2")));
		// An empty reply makes the loader toast and start nothing.
		System.setProperty(next, "");
		assertEquals(null, nextStarted(open(LoadTopicTestPaper.class, paper)));
		assertEquals("Please Check Your Network Connectivity", ShadowToast.getTextOfLatestToast());
		// A paper the server has no questions for opens empty, and Next does nothing.
		System.setProperty(next, "{\"success\":0}");
		// A reply with success 0 still opens the question screen, with no questions in it.
		Activity empty = follow(open(LoadTopicTestPaper.class, paper));
		click(empty.findViewById(R.id.topic_test_next_questions));
		assertEquals(null, nextStarted(empty));
	}

	private static Activity openTopic(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsFragment.class);
		intent.putExtra(TopicListAdapter.TOPIC_LIST_ADAPTER_MESSAGE, name);
		return open(TopicsFragment.class, intent);
	}

	/**
	 * The clicked view is a fresh one from getView, not the one on screen, so only the row's own
	 * click listener runs, not the ListView's item-click handling.
	 */
	private static void clickRow(Activity activity, int list, int position) {
		ListView listView = (ListView) activity.findViewById(list);
		click(listView.getAdapter().getView(position, null, listView));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String page(Activity screen) {
		// The WebView shadow keeps the data of the last loadDataWithBaseURL, which is the HTML of
		// the current question.
		return shadowOf((WebView) screen.findViewById(R.id.topic_tests_question_pattern)).getLastLoadDataWithBaseURL().data;
	}

	@SuppressWarnings("unchecked")
	private static <T> T pageInterface(Activity screen) {
		return (T) shadowOf((WebView) screen.findViewById(R.id.topic_tests_question_pattern))
				.getJavascriptInterface("SmartStudyPhysicsTopicTest");
	}

	/** The first column of every row, joined by commas. */
	private static String rows(String sql) {
		// Values come back as strings; an empty result gives "".
		Cursor cursor = query(sql);
		StringBuilder all = new StringBuilder();
		while (cursor.moveToNext()) {
			all.append(all.length() > 0 ? "," : "").append(cursor.getString(0));
		}
		cursor.close();
		return all.toString();
	}

	/**
	 * kind picks the provider path, such as UPDATE or DELETE; the SQL travels as the selection
	 * argument, and the returned cursor is ignored.
	 */
	private static void run(String kind, String sql) {
		RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://technologies.com.angular.jeephysics.provider/" + kind), null, sql, null, null);
	}
}
