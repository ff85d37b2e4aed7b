package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Adds the next test paper of the topic under TopicTestsAdapter.TOPICTESTS_ADAPTER_MESSAGE to
 * topic_test_list_physics and opens LoadTopicTestPaper for it.
 */
public class CreateTopicTest extends Activity {

	/** Questions in a topic test paper, as the server makes them. */
	private static final int NUMBER_OF_QUESTIONS = 3;
	private static ContentResolver m_conRes = null;
	private static String[] dummy = new String[]{"a", "b"};
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String topicName = getIntent().getStringExtra(TopicTestsAdapter.TOPICTESTS_ADAPTER_MESSAGE);
		m_conRes = getContentResolver();
		Cursor cursor = m_conRes.query(selectUri, dummy, "select topic_test_id from topic_test_list_physics where topic=?;",
				new String[]{topicName}, "");
		int paper_id = (cursor == null ? 0 : cursor.getCount()) + 1;
		if (cursor != null) {
			cursor.close();
		}
		// The id is left to SQLite; the other columns start at 0.
		m_conRes.query(insertUri, dummy, "insert into topic_test_list_physics (topic_test_id, topic, number_of_questions, "
				+ "total_time_taken_to_solve, average_time_taken_solve, number_of_times_opted, optimum_time_required) values(?, ?, ?, 0, 0, 0, 0);",
				new String[]{Integer.toString(paper_id), topicName, Integer.toString(NUMBER_OF_QUESTIONS)}, "");

		// LoadTopicTestPaper reads the topic at index 0 and the paper id in decimal at index 1.
		ArrayList<String> args = new ArrayList<String>(2);
		args.add(topicName);
		args.add(Integer.toString(paper_id));
		Intent intent = new Intent(this, LoadTopicTestPaper.class);
		intent.putExtra(TopicTestsAdapter.TOPICTESTS_ADAPTER_MESSAGE, args);
		startActivity(intent);
		finish();
	}
}
