/*
 * Holds one reviewed question: its number, text, correct option letter, and the color code the
 * review adapter maps to a card background.
 */
package technologies.com.angular.jeephysics;

public class AnalysisFullPaperReviewSnippet {


	public int question_id;
	public String question_text;
	public String correct_option;
	public int color_opted;

	public AnalysisFullPaperReviewSnippet(int questionId, String questionText, String correctOption, int colorOpted){
		question_id = questionId;
		question_text = questionText;
		correct_option = correctOption;
		color_opted = colorOpted;
	}
}
