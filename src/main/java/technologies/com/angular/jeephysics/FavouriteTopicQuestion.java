package technologies.com.angular.jeephysics;

import android.database.Cursor;

/**
 * Practice on a topic's favourite questions (favorite 1), for the topic under
 * PracticeAdapter.PRACTICE_ADAPTER_MESSAGE. Answers are recorded as in TopicQuestion.
 */
public class FavouriteTopicQuestion extends TopicQuestion {

	@Override
	protected Cursor queryQuestions() {
		m_topicName = getIntent().getStringExtra(PracticeAdapter.PRACTICE_ADAPTER_MESSAGE);
		return m_conRes.query(selectUri, dummy, TOPIC_QUESTIONS_QUERY + " and twqa.favorite=1;", new String[]{m_topicName}, "");
	}

	@Override
	protected String getNoQuestionsMessage() {
		return "No favourite questions";
	}
}
