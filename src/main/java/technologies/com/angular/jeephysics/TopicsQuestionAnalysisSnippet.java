/*
 * Plain holder for one user's record on one question: level, the opted and correctly_opted flags,
 * chosen answers, favorite and report_problem values, and topic.
 */
package technologies.com.angular.jeephysics;

import java.util.ArrayList;

public class TopicsQuestionAnalysisSnippet {
	
	public int user_id;
	public int question_id;
	public int level_of_question;
	public int opted_flag;
	public int correctly_opted_flag;
	
	public ArrayList<String> answer_opted;
	
	public int favorite;
	public int report_problem;
	
	public String topic_name;
}
