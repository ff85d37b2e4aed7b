/*
 * Drives the home shell's topics and news tabs, a topic's own screen, the learn screens and the
 * content provider, with replies from the learning server replacement. Each row is built fresh by
 * its adapter and then clicked or read as text, and the next screen opens from the Intent the
 * click started. The provider test calls each operation URI directly, covering literal SQL, quoted
 * question marks and selectionArgs.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import learningserver.LearningServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Topics, a topic's screen, learn, news feed and the content provider. */
public class HomeTopicsLearnTest extends AppTestBase {

	/**
	 * List row i + 1 and topic_id order in topics_physics both follow this array.
	 */
	private static final String[] TOPICS = { "Kinematics", "Newtons Laws Of Motion", "Work, Energy and Power",
			"Center of Mass & Momentum", "Rotational Mechanics", "Gravitation", "Properties of Matter", "SHM",
			"Wave Motion", "Electrostatics", "Capacitance", "Electric Current in conductors", "Magnetism and EMI" };

	/**
	 * A null convertView makes the adapter build a new row, so clicks reach only listeners the
	 * adapter set on that row.
	 */
	private static View row(Activity activity, int list, int row) {
		ListView view = (ListView) activity.findViewById(list);
		return view.getAdapter().getView(row, null, view);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int rows(Activity activity, int list) {
		return ((ListView) activity.findViewById(list)).getAdapter().getCount();
	}

	private static void assertTopicList(Activity home) {
		// There are 14 rows: Full Papers at row 0 plus the 13 topics, each shifted down by one.
		assertEquals(14, rows(home, R.id.topic_list_view));
		assertEquals("Full Papers", text(row(home, R.id.topic_list_view, 0), R.id.topic_list_item_name));
		for (int i = 0; i < TOPICS.length; i++) {
			assertEquals(TOPICS[i], text(row(home, R.id.topic_list_view, i + 1), R.id.topic_list_item_name));
		}
		// Only the 13 topics are stored; the Full Papers row exists only in the list.
		Cursor stored = query("select topic_name from topics_physics order by topic_id");
		assertEquals(TOPICS.length, stored.getCount());
		for (int i = 0; stored.moveToNext(); i++) {
			assertEquals(TOPICS[i], stored.getString(0));
		}
	}

	@Test
	public void topicsTabFetchesTopicsOnceAndStoresThem() throws Exception {
		assertTopicList(registerByEmail("Nina"));
		// A later home shell reads the stored topics instead of fetching (and storing) them again.
		assertTopicList(open(BaseActivityFragment.class));
	}

	@Test
	public void topicRowOpensTopicScreenWithLearnPracticeAndTests() throws Exception {
		BaseActivityFragment home = registerByEmail("Omar");
		// Row 5 is TOPICS[4], Rotational Mechanics, because row 0 is Full Papers.
		click(row(home, R.id.topic_list_view, 5));
		Activity topic = follow(home);
		assertEquals(TopicsFragment.class, topic.getClass());
		assertEquals("Rotational Mechanics", ((ActionBarActivity) topic).getSupportActionBar().getTitle());
		assertTrue(topic.findViewById(R.id.topic_learn_button).isShown());
		// Practice rows 0 and 2 come from the three items TopicsFragment builds; the tests list
		// comes from the fragment TopicsFragment adds on a fresh start.
		assertEquals("Practice Questions", text(row(topic, R.id.topic_practice_list_view, 0), R.id.practiceItemName));
		assertEquals("Favourite Questions", text(row(topic, R.id.topic_practice_list_view, 2), R.id.practiceItemName));
		assertEquals("Create Test", text(row(topic, R.id.topic_tests_list_views, 0), R.id.topic_tests_name));
	}

	@Test
	public void learnRowsOpenFormulasSummaryVideosAndTips() throws Exception {
		BaseActivityFragment home = registerByEmail("Pooja");
		// Row 1 is Kinematics, whose learn content is checked below.
		click(row(home, R.id.topic_list_view, 1));
		Activity topic = follow(home);
		click(topic.findViewById(R.id.topic_learn_button));
		Activity learn = follow(topic);
		assertEquals(LearnItems.class, learn.getClass());
		String[] labels = { "Formulas", "Summary", "Videos", "Tips and Tricks" };
		Class<?>[] screens = { Formulas.class, Summary.class, Videos.class, TipsNTricks.class };
		Activity[] opened = new Activity[4];
		for (int i = 0; i < 4; i++) {
			View item = row(learn, R.id.learn_list_view, i);
			assertEquals(labels[i], text(item, R.id.learnItemName));
			click(item);
			opened[i] = follow(learn);
			assertEquals(screens[i], opened[i].getClass());
		}
		// The Formulas, Summary and Tips screens all use formula_list_view and formula_text;
		// Formulas has 13 Kinematics entries, while Summary and Tips have one each.
		assertEquals(13, rows(opened[0], R.id.formula_list_view));
		assertEquals("Equation of motion in one dimension: v = u + at",
				text(row(opened[0], R.id.formula_list_view, 0), R.id.formula_text));
		assertEquals(1, rows(opened[1], R.id.formula_list_view));
		assertTrue(text(row(opened[1], R.id.formula_list_view, 0), R.id.formula_text).startsWith("For uniform acceleration"));
		assertEquals(1, rows(opened[3], R.id.formula_list_view));
		assertTrue(text(row(opened[3], R.id.formula_list_view, 0), R.id.formula_text).startsWith("For motion under gravity"));

		Activity videos = opened[2];
		assertEquals(2, rows(videos, R.id.videos_list_view));
		View video = row(videos, R.id.videos_list_view, 1);
		assertEquals("Projectile motion", text(video, R.id.video_summary_text));
		// Only row 1's start button is clicked, and the display screen receives that video's
		// address as the VIDEO_ADAPTER_MESSAGE extra.
		click(video.findViewById(R.id.video_start_button));
		Activity display = follow(videos);
		assertEquals(VideoDisplay.class, display.getClass());
		assertEquals("http://www.studyapp.example/videos/kinematics-projectiles.mp4",
				display.getIntent().getStringExtra(VideosAdapter.VIDEO_ADAPTER_MESSAGE));
	}

	@Test
	public void newsFeedTabShowsTheServersNews() throws Exception {
		BaseActivityFragment home = registerByEmail("Rahul");
		String[] titles = { "Full papers are open", "Plan your revision", "Formula sheet tip" };
		// The three items appear in the server's order, and row 1's posted date is checked as
		// text.
		assertEquals(titles.length, rows(home, R.id.news_feed_item));
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], text(row(home, R.id.news_feed_item, i), R.id.news_feed_title));
		}
		assertEquals("2015-01-12", text(row(home, R.id.news_feed_item, 1), R.id.news_feed_date_posted));
	}

	@Test
	public void newsItemLackingAFieldLeavesTheFeedEmpty() throws Exception {
		// The reply is set before registering because the home shell fetches the feed when it
		// opens. One item without a message field leaves no adapter at all, so the feed is empty
		// rather than partly filled.
		System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "fetch_news_feed_physics.php",
				"{\"success\":1,\"news_feed_physics\":[{\"id\":1,\"title\":\"No message\"}]}");
		BaseActivityFragment home = registerByEmail("Sara");
		assertNull(((ListView) home.findViewById(R.id.news_feed_item)).getAdapter());
	}

	private static Cursor run(String operation, String sql, String... args) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The last path segment picks the operation, and every call sends the same projection and
		// an empty sort order.
		return resolver.query(Uri.parse("content://technologies.com.angular.jeephysics.provider/" + operation),
				new String[] { "a", "b" }, sql, args, "");
	}

	private static String nameOf(int topicId) {
		// topic_id is bound as a string through selectionArgs; nameOf returns null when no row
		// matches.
		Cursor c = run("SELECT", "select topic_name from topics_physics where topic_id = ?", Integer.toString(topicId));
		return c.moveToFirst() ? c.getString(0) : null;
	}

	@Test
	public void contentProviderRunsEveryOperationsWholeStatement() {
		String[] dummy = { "a", "b" };
		// Literal SQL with the legacy dummy arguments, including quoted question marks.
		run("INSERT", "insert into topics_physics values(901, 'Why? Optics')", dummy);
		// '' is SQL's escaped quote, so the stored name is Newton's ring?; the quoted question
		// marks in both inserts must stay text, not parameters.
		run("INSERT", "insert into topics_physics values(902, 'Newton''s ring?')", dummy);
		Cursor both = run("SELECT", "select topic_name from topics_physics where topic_id > 900 order by topic_id", dummy);
		assertEquals(2, both.getCount());
		both.moveToFirst();
		assertEquals("Why? Optics", both.getString(0));
		both.moveToNext();
		assertEquals("Newton's ring?", both.getString(0));

		// ? parameters take their values from selectionArgs.
		run("UPDATE", "update topics_physics set topic_name = ? where topic_id = ?", "Optics", "901");
		assertEquals("Optics", nameOf(901));
		// Only the unquoted ? is a parameter, so the single argument 902 binds to topic_id.
		run("UPDATE", "update topics_physics set topic_name = 'Ring?' where topic_id = ?", "902");
		assertEquals("Ring?", nameOf(902));

		// Row 901 was renamed Optics above, so after the delete neither its id nor that name finds
		// a row.
		run("DELETE", "delete from topics_physics where topic_id = 901", dummy);
		assertEquals(null, nameOf(901));
		assertFalse(run("SELECT", "select * from topics_physics where topic_name = 'Optics'", dummy).moveToFirst());
	}
}
