package technologies.com.angular.jeephysics;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.View;

/**
 * A full paper's questions (stored by LoadFullPaperFromServer, paper id under its message) in the
 * question screen of TopicQuestion. Each answer and the seconds spent on each question are
 * recorded; Next on the last question opens AnalyticsForFullPapers for the paper.
 */
public class FullPaperQuestion extends TopicQuestion {

	public static final String FULL_PAPER_QUESTION_MESSAGE = "technologies.com.angular.jeephysics.full_paper_question_message";
	private int m_paper_id;
	/** Start of the time not yet added to the shown question, in elapsedRealtime milliseconds. */
	private long m_shownAt;

	/**
	 * The loader's query; the paper id goes to the "?" as a selection argument.
	 */
	@Override
	protected Cursor queryQuestions() {
		m_paper_id = getIntent().getIntExtra(LoadFullPaperFromServer.LOADFULLPAP_SERVER_MESSAGE, 0);
		return m_conRes.query(selectUri, dummy, "select fpq.question_id, fpq.question, fpq.first_option, fpq.second_option, fpq.third_option, fpq.forth_option, "
				+ "fpq.answer_first_opt_flag, fpq.answer_second_opt_flag, fpq.answer_third_opt_flag, fpq.answer_forth_opt_flag, fpq.image_flag, fpq.image_address,"
				+ "fpqn.type_of_question_name,fpqa.first_option_opted_flag, fpqa.second_option_opted_flag, fpqa.third_option_opted_flag, fpqa.forth_option_opted_flag, "
				+ "fpqa.favorite,fpqa.correctly_opted_flag, fpq.question_level from full_paper_questions_physics as fpq, user_fp_questions_specific_analysis_physics as fpqa, "
				+ "type_of_questions as fpqn where fpq.paper_number_id=? and fpqn.type_of_question_id=fpq.type_of_question_id "
				+ "and fpqa.question_id=fpq.question_id and fpqa.paper_number_id=fpq.paper_number_id;",
				new String[]{Integer.toString(m_paper_id)}, "");
	}

	/**
	 * Stores the answer on the question's row: correctly_opted_flag 1 right or 0 wrong, the option
	 * flags and opted_flag 1, and adds the time spent so far.
	 */
	@Override
	protected void recordAnswer(boolean correct, int[] opted) {
		m_conRes.query(updateUri, dummy, "update user_fp_questions_specific_analysis_physics set correctly_opted_flag=?, "
				+ "first_option_opted_flag=?, second_option_opted_flag=?, third_option_opted_flag=?, forth_option_opted_flag=?, "
				+ "opted_flag=1 where question_id=? and paper_number_id=?;",
				new String[]{correct ? "1" : "0", Integer.toString(opted[0]), Integer.toString(opted[1]), Integer.toString(opted[2]),
						Integer.toString(opted[3]), Integer.toString(m_question_id), Integer.toString(m_paper_id)}, null);
		addTimeTaken();
	}

	/**
	 * Adds the whole seconds since m_shownAt to the shown question's time_taken; the rest of a
	 * second stays counted for it.
	 */
	private void addTimeTaken() {
		long seconds = (SystemClock.elapsedRealtime() - m_shownAt) / 1000;
		m_shownAt += seconds * 1000;
		m_conRes.query(updateUri, dummy, "update user_fp_questions_specific_analysis_physics set time_taken=time_taken+? "
				+ "where question_id=? and paper_number_id=?;",
				new String[]{Long.toString(seconds), Integer.toString(m_question_id), Integer.toString(m_paper_id)}, null);
	}

	@Override
	protected void setQuestionToUI() {
		super.setQuestionToUI();
		m_shownAt = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_shownAt = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		addTimeTaken();
	}

	@Override
	public void onPreviousClicked(View view) {
		addTimeTaken();
		super.onPreviousClicked(view);
	}

	@Override
	public void onNextClicked(View view) {
		addTimeTaken();
		super.onNextClicked(view);
	}

	@Override
	protected void onLastNext() {
		Intent intent = new Intent(this, AnalyticsForFullPapers.class);
		intent.putExtra(FULL_PAPER_QUESTION_MESSAGE, m_paper_id);
		startActivity(intent);
		finish();
	}
}
