package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.io.InputStream;

/**
 * Practice on a topic: the questions LoadTopicQuestionFromServer stored, one at a time, in the
 * layout and page of TopicTestQuestion. Each answer is recorded for AnalyticsForTopics.
 * FavouriteTopicQuestion and FullPaperQuestion reuse this screen with their own query, recording
 * and end.
 */
public class TopicQuestion extends Activity {

	protected static ContentResolver m_conRes = null;
	protected static String[] dummy = new String[]{"a", "b"};
	protected static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	protected static Uri updateUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");
	/**
	 * The loader's query; the topic name goes to the "?" as a selection argument.
	 */
	protected static final String TOPIC_QUESTIONS_QUERY = "select twq.question_id, twq.question, twq.first_option, twq.second_option, twq.third_option, "
			+ "twq.forth_option, twq.answer_first_opt_flag, twq.answer_second_opt_flag, twq.answer_third_opt_flag, "
			+ "twq.answer_forth_opt_flag, twq.topic, twq.image_flag, twq.image_address,tyqn.type_of_question_name,"
			+ "twqa.first_option_opted_flag, twqa.second_option_opted_flag, twqa.third_option_opted_flag, twqa.forth_option_opted_flag,"
			+ " twqa.favorite,twqa.correctly_opted_flag, twq.level_of_question from topic_wise_physics_questions as twq,"
			+ " user_specific_tw_questions_analysis_physics as twqa, type_of_questions as tyqn where "
			+ "twq.topic = ? and twqa.topic=twq.topic and tyqn.type_of_question_id=twq.type_of_question_id and twqa.question_id=twq.question_id";
	protected Cursor m_cursor;
	protected String m_topicName;
	protected int m_question_id;
	private Button m_previousQuestions;
	private WebView questions_display;
	private TextView question_id_display, level_display, favorite_display;
	private ImageView question_image;
	private String m_question_text, m_first_option, m_second_option, m_third_option, m_forth_option, m_image_address;
	private int m_image_flag, m_favorite, m_level_of_question;
	private int[] m_answers_flag = new int[4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_test_question);

		Tracker t = ((SessionManager) getApplication()).getTracker(
				SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(getClass().getName());
		t.send(new HitBuilders.AppViewBuilder().build());

		m_previousQuestions = (Button) findViewById(R.id.topic_test_previous_questions);
		m_conRes = getContentResolver();
		setUserInterface();
		m_cursor = queryQuestions();
		if (m_cursor == null || !m_cursor.moveToFirst()) {
			Toast.makeText(this, getNoQuestionsMessage(), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		getValuesFromCursor();
		setQuestionToUI();
	}

	/**
	 * The topic's questions, for the topic under LoadTopicQuestionFromServer's message.
	 */
	protected Cursor queryQuestions() {
		m_topicName = getIntent().getStringExtra(LoadTopicQuestionFromServer.LOADTOPICQUES_SERVER_MESSAGE);
		return m_conRes.query(selectUri, dummy, TOPIC_QUESTIONS_QUERY + ";", new String[]{m_topicName}, "");
	}

	protected String getNoQuestionsMessage() {
		return "No questions";
	}

	/**
	 * Stores the answer on the question's topic-wise row: correctly_opted_flag 1 right or 2 wrong,
	 * the option flags, and one more time opted.
	 */
	protected void recordAnswer(boolean correct, int[] opted) {
		m_conRes.query(updateUri, dummy, "update user_specific_tw_questions_analysis_physics set correctly_opted_flag=?, "
				+ "first_option_opted_flag=?, second_option_opted_flag=?, third_option_opted_flag=?, forth_option_opted_flag=?, "
				+ "num_of_times_opted=num_of_times_opted+1 where question_id=? and topic=?;",
				new String[]{correct ? "1" : "2", Integer.toString(opted[0]), Integer.toString(opted[1]), Integer.toString(opted[2]),
						Integer.toString(opted[3]), Integer.toString(m_question_id), m_topicName}, null);
	}

	/**
	 * Next on the last question ends the practice.
	 */
	protected void onLastNext() {
		finish();
	}

	/**
	 * Reads the current row. Columns 0 to 9 are the same in every query; the rest is read from
	 * image_flag on, since only the topic queries have the topic before it.
	 */
	private void getValuesFromCursor() {
		m_question_id = m_cursor.getInt(0);
		m_question_text = m_cursor.getString(1);
		m_first_option = m_cursor.getString(2);
		m_second_option = m_cursor.getString(3);
		m_third_option = m_cursor.getString(4);
		m_forth_option = m_cursor.getString(5);
		for (int i = 0; i < 4; i++) {
			m_answers_flag[i] = m_cursor.getInt(6 + i) == 1 ? 1 : 0;
		}
		int c = m_cursor.getColumnIndex("image_flag");
		m_image_flag = m_cursor.getInt(c);
		m_image_address = m_cursor.getString(c + 1);
		m_favorite = m_cursor.getInt(c + 7);
		m_level_of_question = m_cursor.getInt(c + 9);
	}

	/**
	 * Called from page scripts: the correct-option flags, e.g. "[0,1,0,1]".
	 */
	@JavascriptInterface
	public String getDataTopicTest() {
		return "[" + m_answers_flag[0] + "," + m_answers_flag[1] + "," + m_answers_flag[2] + "," + m_answers_flag[3] + "]";
	}

	/**
	 * Called from page scripts with the chosen flags in option order, e.g. "1,0,0,0". The answer
	 * is right only when all four equal the answer flags. Returns "[1]" right or "[0]" wrong.
	 */
	@JavascriptInterface
	public String setDataTopicTest(String answers_opted_by_user) {
		String[] flags = answers_opted_by_user.split(",");
		int[] opted = new int[4];
		boolean correct = true;
		for (int i = 0; i < 4; i++) {
			int flag = Integer.parseInt(flags[i]);
			opted[i] = flag == 1 ? 1 : 0;
			correct = correct && flag == m_answers_flag[i];
		}
		recordAnswer(correct, opted);
		return correct ? "[1]" : "[0]";
	}

	@JavascriptInterface
	public void showToastTopicTest(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	private void setUserInterface() {
		questions_display = (WebView) findViewById(R.id.topic_tests_question_pattern);
		questions_display.getSettings().setJavaScriptEnabled(true);
		questions_display.addJavascriptInterface(this, "SmartStudyPhysicsTopicTest");
		question_id_display = (TextView) findViewById(R.id.topic_tests_question_id_display);
		level_display = (TextView) findViewById(R.id.topic_tests_level_display);
		favorite_display = (TextView) findViewById(R.id.topic_tests_favorite_image);
		question_image = (ImageView) findViewById(R.id.topic_tests_question_image);
	}

	/**
	 * Fills assets/page.html with the question and its options, shows the row's id, level,
	 * favourite flag and image, and hides Previous on the first question.
	 */
	protected void setQuestionToUI() {
		try {
			InputStream is = getAssets().open("page.html");
			byte[] data = new byte[is.available()];
			is.read(data);
			is.close();
			String html = new String(data, "UTF-8");
			html = html.replace("{{ QUESTION }}", m_question_text);
			html = html.replace("{{ OPTIONONE }}", m_first_option);
			html = html.replace("{{ OPTIONTWO }}", m_second_option);
			html = html.replace("{{ OPTIONTHREE }}", m_third_option);
			html = html.replace("{{ OPTIONFOUR }}", m_forth_option);
			questions_display.loadDataWithBaseURL("http://preview.mathdown/", html, "text/html", "UTF-8", null);
			questions_display.loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);");
		} catch (IOException e) {
			e.printStackTrace();
		}
		question_id_display.setText(Integer.toString(m_question_id));
		level_display.setText(Integer.toString(m_level_of_question));
		favorite_display.setText(Integer.toString(m_favorite));
		if (m_image_flag == 1) {
			question_image.setVisibility(View.VISIBLE);
			question_image.setBackgroundResource(Integer.parseInt(m_image_address));
		} else {
			question_image.setVisibility(View.GONE);
		}
		m_previousQuestions.setVisibility(m_cursor.isFirst() ? View.INVISIBLE : View.VISIBLE);
	}

	public void onPreviousClicked(View view) {
		if (m_cursor.moveToPrevious()) {
			getValuesFromCursor();
			setQuestionToUI();
		}
	}

	public void onNextClicked(View view) {
		if (m_cursor.isLast()) {
			onLastNext();
		} else {
			m_cursor.moveToNext();
			getValuesFromCursor();
			setQuestionToUI();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_cursor != null) {
			m_cursor.close();
		}
	}
}
