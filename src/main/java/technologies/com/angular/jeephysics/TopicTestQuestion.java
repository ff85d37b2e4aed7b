/*
 * Shows the questions of one topic test paper one at a time in a WebView, saves each answer the
 * user submits, and at the end posts the paper's saved answers to a server. onCreate reads the
 * topic name and paper id from the intent, sets up the WebView's JavaScript bridge, and runs a
 * joined query whose cursor stays open while the activity lives; the cursor's position is the
 * question on screen. getValuesFromCursor copies the current row into fields that setQuestionToUI
 * renders and that page scripts read and write through the bridge methods. Pressing Next on the
 * last question starts a background task that reads every analysis row for the paper and posts
 * each one.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicTestQuestion extends Activity {

	/**
	 * One row per question of the paper; Next and Previous move it, and onDestroy closes it.
	 */
	private Cursor m_cursor;
	private Button m_nextQuestions,m_previousQuestions;
	private ImageView question_image;
	/**
	 * m_answers_flag always holds four "1"/"0" strings, one per option in order, marking the
	 * correct options; m_answers holds the text of the correct options and m_answer_opted the text
	 * of the options stored as chosen.
	 */
	private ArrayList<String> m_answers,m_answers_flag,m_answer_opted;
	/**
	 * The flags parsed from the page's latest submission, in option order.
	 */
	private ArrayList<Integer> m_answer_user_opted;
	private String m_question_text, m_first_option, m_second_option,m_third_option, m_forth_option,m_image_address,
	         m_solutions,m_hint,m_type_of_question,m_topic_name,m_topicName;
	private WebView questions_display;
	private TextView question_id_display,level_display,favorite_display;
	/**
	 * m_number_of_questions_at_time is the cursor's row count, or 0 when the query returned null
	 * or no rows; onNextClicked does nothing while it is 0.
	 */
	private int m_number_of_questions_at_time,m_paper_id,m_image_flag,m_question_id,m_favorite,m_correctly_opted_flag,
	m_level_of_question,m_number_of_answers,m_opted_flag;
	/**
	 * Set in onCreate and also used by the background upload task.
	 */
	private static ContentResolver m_conRes=null;
	/**
	 * Passed as the projection and selection arguments of every provider call; the SQL statement
	 * itself is passed as the selection string.
	 */
	private static String[] dummy = new String[]{"a","b"};
	private static Uri selectUri =  Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private static Uri updateUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE");
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_test_question);

		// Get tracker.
		Tracker t = ((SessionManager) getApplication()).getTracker(
				SessionManager.TrackerName.APP_TRACKER);

		// Set screen name.
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("technologies.com.angular.jeephysics.TopicTestQuestion");

		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
		m_nextQuestions = (Button) this.findViewById(R.id.topic_test_next_questions);
		m_previousQuestions = (Button) this.findViewById(R.id.topic_test_previous_questions);
		// The first question is shown first, so there is nothing to go back to yet.
		m_previousQuestions.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		// Index 0 is the topic name and index 1 the paper id as a decimal string; parseInt throws
		// if that entry is not a number.
		ArrayList<String> args = intent.getStringArrayListExtra("technologies.com.angular.jeephysics.loadtopictests_adapter_message");
		m_topicName = args.get(0);
		m_paper_id =  Integer.parseInt(args.get(1));
		m_conRes = getContentResolver();
		// setUserInterface must run before the query, because showing the first question writes to
		// the views it looks up.
		this.setUserInterface();
		this.getQuestionsAndSetFirstQuestion();
	}

	/**
	 * Joins each question with the user's stored analysis row and its question type name.
	 * getValuesFromCursor reads the result by index, so the column order here must stay as it is.
	 * Single quotes in the topic name are doubled so the name stays inside its SQL string literal.
	 */
	private void getQuestionsAndSetFirstQuestion( ) {
		m_cursor = m_conRes.query(selectUri,
				dummy,"select ttq.question_id, ttq.question, ttq.first_option, ttq.second_option, ttq.third_option, ttq.forth_option, "
				+"ttq.answer_first_opt_flag, ttq.answer_second_opt_flag, ttq.answer_third_opt_flag, ttq.answer_forth_opt_flag, "
				+"ttq.image_flag, ttq.image_address,"
				+"ttqn.type_of_question_name,"
				+"ttqa.first_option_opted_flag, ttqa.second_option_opted_flag, ttqa.third_option_opted_flag, ttqa.forth_option_opted_flag, "
				+"ttqa.favorite,ttqa.correctly_opted_flag, ttq.question_level"
				+" from topic_test_questions_physics as ttq, user_tt_question_analysis_physics as ttqa, type_of_questions as ttqn where ttq."
				+"topic_name = '"+String.valueOf(m_topicName).replace("'", "''")+"' and ttq."
				+"topic_test_id='"+m_paper_id+"' and "
				+"ttqa.topic_name=ttq.topic_name and "
				+"ttqn.type_of_question_id=ttq.type_of_question_id and "
				+"ttqa.question_id=ttq.question_id and "
				+"ttqa.topic_test_id=ttq.topic_test_id;",dummy,"");
		// moveToFirst both checks that rows exist and puts the cursor on the first question before
		// it is read.
		if(m_cursor != null && m_cursor.moveToFirst()){
			m_number_of_questions_at_time = m_cursor.getCount();
		}else{
			m_number_of_questions_at_time = 0;
		}
		// With no rows the screen keeps its empty layout and no fields are loaded.
		if(m_number_of_questions_at_time !=0){
			this.getValuesFromCursor();
			this.setQuestionToUI();
		}
	}

	/**
	 * Synchronized with the bridge methods so a page call never sees half of one question and half
	 * of the next. Columns 6 to 9 are the correct-option flags and 13 to 16 the stored chosen
	 * flags. For example, correct flags 0,1,0,1 give m_answers_flag ["0","1","0","1"], m_answers
	 * [second, fourth] and m_number_of_answers 2.
	 */
	private synchronized void getValuesFromCursor() {
     m_question_id = m_cursor.getInt(0);
     m_question_text = m_cursor.getString(1);
     m_first_option = m_cursor.getString(2);
     m_second_option = m_cursor.getString(3);
     m_third_option = m_cursor.getString(4);
     m_forth_option = m_cursor.getString(5);
     int num_of_answers =0;
     m_answers = new ArrayList<String>();
     m_answers_flag = new ArrayList<String>(4);
     if(m_cursor.getInt(6)==1){
    	 num_of_answers++;
    	 m_answers.add(m_first_option);
    	 m_answers_flag.add(Integer.toString(1));
     }else{
    	 m_answers_flag.add(Integer.toString(0));
     }
     if(m_cursor.getInt(7)==1){
    	 num_of_answers++;
    	 m_answers.add(m_second_option);
    	 m_answers_flag.add(Integer.toString(1));
     }else{
    	 m_answers_flag.add(Integer.toString(0));
     }
     if(m_cursor.getInt(8)==1){
    	 num_of_answers++;
    	 m_answers.add(m_third_option);
    	 m_answers_flag.add(Integer.toString(1));
     }else{
    	 m_answers_flag.add(Integer.toString(0));
     }
     if(m_cursor.getInt(9)==1){
    	 num_of_answers++;
    	 m_answers.add(m_forth_option);
    	 m_answers_flag.add(Integer.toString(1));
     }else{
    	 m_answers_flag.add(Integer.toString(0));
     }
     m_image_flag = m_cursor.getInt(10);
     m_image_address = m_cursor.getString(11);
     m_type_of_question = m_cursor.getString(12);
     m_number_of_answers = num_of_answers;
     // Rebuilt for each question from the saved flags.
     m_answer_opted = new ArrayList<String>();
     if(m_cursor.getInt(13)==1){
    	 m_answer_opted.add(m_first_option);
     }
     if(m_cursor.getInt(14)==1){
    	 m_answer_opted.add(m_second_option);
     }
     if(m_cursor.getInt(15)==1){
    	 m_answer_opted.add(m_third_option);
     }
     if(m_cursor.getInt(16)==1){
    	 m_answer_opted.add(m_forth_option);
     }
     m_favorite = m_cursor.getInt(17);
     m_correctly_opted_flag = m_cursor.getInt(18);
     m_topic_name = m_topicName;
     m_level_of_question = m_cursor.getInt(19);
     // Solutions and hint are reset to empty for every question.
     m_solutions = "";
     m_hint = "";
	}
	
	/**
	 * Called from page scripts, not on the UI thread; synchronized with getValuesFromCursor, so it
	 * sees one question's fields whole. It returns the correct-option flags, e.g.
	 * "[0,1,0,1]".
	 */
	@JavascriptInterface
	public synchronized String getDataTopicTest(){
		return this.addToJson(m_answers_flag);
	}

	/**
	 * Joins entries with commas inside brackets without quoting them, so ["1","0"] gives "[1,0]"
	 * and an empty list gives "[]".
	 */
	private String addToJson(ArrayList<String> answersToQuestions) {
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		for(int i=0; i<answersToQuestions.size(); i++){
			
			String d=answersToQuestions.get(i);
			if(i>0){
			sb.append(",");
			}
			sb.append(d);
			
		}
		sb.append("]");
		return sb.toString();
	}
	@JavascriptInterface
	public synchronized String setDataTopicTest(String answers_opted_by_user) throws JSONException
	{
	int first_opted_option=0, second_opted_option=0, third_opted_option=0,	forth_opted_option=0;
	List<String> opted_options_flag = Arrays.asList(answers_opted_by_user.split(","));
	m_answer_user_opted = new ArrayList<Integer>(opted_options_flag.size());
	for(int i = 0; i < opted_options_flag.size(); i++) {
		Integer opted_flag_user = Integer.parseInt(opted_options_flag.get(i));
		m_answer_user_opted.add(opted_flag_user);
	}
	// Only a value of exactly 1 is saved as chosen; the correctness test below compares the raw
	// values.
	if(m_answer_user_opted.get(0)==1){
		first_opted_option =1;
	}
	if(m_answer_user_opted.get(1)==1){
	    second_opted_option = 1;
	}
	if(m_answer_user_opted.get(2)==1){
		third_opted_option = 1;
	}
	if(m_answer_user_opted.get(3)==1){
		forth_opted_option = 1;
	}
	if((m_answer_user_opted.get(0))==Integer.parseInt(m_answers_flag.get(0))
		&& (m_answer_user_opted.get(1))==Integer.parseInt(m_answers_flag.get(1))
		&& (m_answer_user_opted.get(2))==Integer.parseInt(m_answers_flag.get(2))
		&& (m_answer_user_opted.get(3))==Integer.parseInt(m_answers_flag.get(3))){
		m_correctly_opted_flag=1;
		m_opted_flag=1;
	}else{
		m_correctly_opted_flag = 0;
		m_opted_flag=1;
	}
	String sql_update_query = "update user_tt_question_analysis_physics set "
			+"correctly_opted_flag='"+m_correctly_opted_flag+"', "
			+"first_option_opted_flag='"+first_opted_option+"', "
			+"second_option_opted_flag='"+second_opted_option+"', "
			+"third_option_opted_flag='"+third_opted_option+"', "
			+"forth_option_opted_flag='"+forth_opted_option+"', "
			+"opted_flag='"+m_opted_flag+"'"
			+" where question_id='"+m_question_id+"'"
			+" and topic_name='"+String.valueOf(m_topicName).replace("'", "''")+"'" +
					" and topic_test_id='"+m_paper_id+"'";
	// The update is sent through query() on updateUri with the statement as the selection, and
	// changes the single row keyed by question, topic and paper.
	m_conRes.query(updateUri,dummy,sql_update_query,dummy,null);
	ArrayList<String> correctOrNot = new ArrayList<String>(1);
	correctOrNot.add(Integer.toString(m_correctly_opted_flag));
	return this.addToJson(correctOrNot);
	}
	
	/**
	 * Called from page scripts to show a short message.
	 */
	@JavascriptInterface
	public void showToastTopicTest(String toast) {
	Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	private void updateAnalysis() {
	}

	private void setUserInterface() {
		this.questions_display = (WebView)findViewById(R.id.topic_tests_question_pattern);
		this.questions_display.getSettings().setJavaScriptEnabled(true);
		// Page scripts reach the @JavascriptInterface methods of this activity under this name.
		this.questions_display.addJavascriptInterface(this, "SmartStudyPhysicsTopicTest");//creating a JavaScript interface
		this.question_id_display = (TextView)findViewById(R.id.topic_tests_question_id_display);
		this.level_display = (TextView)findViewById(R.id.topic_tests_level_display);
		this.favorite_display = (TextView)findViewById(R.id.topic_tests_favorite_image);
		this.question_image = (ImageView)findViewById(R.id.topic_tests_question_image);
	}

	/**
	 * Fills the page.html template from assets with the current question and loads it, then
	 * updates the id, level and favorite labels and the image.
	 */
	private void setQuestionToUI() {
			try {
				String question_text_display=m_question_text.toString();
				String first_option_display=m_first_option.toString();
				String second_option_display=m_second_option.toString();
				String third_option_display=m_third_option.toString();
				String forth_option_display=m_forth_option.toString();
				byte[] data;
				// accessing the file from assets
				InputStream is = getAssets().open("page.html");
				// The whole asset is read in one call into a buffer sized by available().
				int length = is.available();
				data = new byte[length];
				is.read(data);
				is.close();
				// creating a string variable to hold the data
				String html = new String(data);
				// replacing the {{ ... }} placeholders of page.html from the
				// assets folder with the question and its options
				html = html.replace("{{ QUESTION }}", question_text_display);
				html=html.replace("{{ OPTIONONE }}",first_option_display);
				html=html.replace("{{ OPTIONTWO }}",second_option_display);
				html=html.replace("{{ OPTIONTHREE }}",third_option_display);
			    html=html.replace("{{ OPTIONFOUR }}",forth_option_display);
				/*
				 * now setting the html value (string) to our loadString() method
				 * instead of assigning a url
				 */
				questions_display.loadDataWithBaseURL("http://preview.mathdown/", html, "text/html", "UTF-8", null);
				// Runs the page's MathJax typeset so formulas in the inserted text are drawn.
				questions_display.loadUrl("javascript:MathJax.Hub.Queue(['Typeset',MathJax.Hub]);"); 
				question_id_display.setText(Integer.toString(m_question_id));
				level_display.setText(Integer.toString(m_level_of_question));
				favorite_display.setText(Integer.toString(m_favorite));
				// Previous is hidden on the first question and shown past it.
				m_previousQuestions.setVisibility(m_cursor.isFirst() ? View.INVISIBLE : View.VISIBLE);
				if(m_image_flag==1){
					this.question_image.setVisibility(View.VISIBLE);
					// When the flag is 1, the address holds a drawable resource id as a decimal
					// string.
					this.question_image.setBackgroundResource(Integer.parseInt(m_image_address));
				}else{
					this.question_image.setVisibility(View.GONE);
				}
			} catch (IOException e) {
				// On a read failure only the stack trace is printed, so the WebView and labels
				// keep the previous question.
				e.printStackTrace();
			}
		
	}
	public void onPreviousClicked(View view){
		// Previous is visible only past the first question, so there is always a row to move back
		// to.
		m_cursor.moveToPrevious();
		this.getValuesFromCursor();
		this.setQuestionToUI();
		// After moving back the current row is no longer the last one, so Next is shown again.
		this.setNextVisible();
	}
	
	public void onNextClicked(View view) {
		// A paper with no questions has nothing to move to or upload.
		if(m_number_of_questions_at_time == 0){
			return;
		}
		// On the last question Next uploads the paper's answers instead of moving on.
		if(m_cursor.isLast()){
			// The upload sends user id 0 when nobody is logged in or no id is stored.
			int m_userId = 0;
			SessionManager m_sessionManager = new SessionManager(this);
			 if(m_sessionManager.isLoggedIn()){
				 SharedPreferences m_sharedPref = m_sessionManager.getUserDetails();
				 if(m_sharedPref.getInt("USER_ID", 0)!=0){
					 m_userId = m_sharedPref.getInt("USER_ID", 0);
				 }
			 }
			// The order user id, topic name, paper id matches how doInBackground reads its params.
			new UpdateTtAnalaysis().execute(new String[]{Integer.toString(m_userId),m_topicName,Integer.toString(m_paper_id)});
		}else{
		m_cursor.moveToNext();
		this.getValuesFromCursor();
		this.setQuestionToUI();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(m_cursor != null){
			m_cursor.close();
		}
	}

	private void setNextInvisible() {
		m_nextQuestions.setVisibility(View.INVISIBLE);
	}
	private void setNextVisible() {
		m_nextQuestions.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Reads every analysis row for the paper from the provider on a background thread and posts
	 * each one as a form to the server, while a progress dialog that cannot be cancelled blocks
	 * the screen.
	 */
	class UpdateTtAnalaysis extends AsyncTask<String,String,String>{
		private ProgressDialog pDialog;
		/**
		 * Set on the background thread and read in onPostExecute.
		 */
		private boolean m_failed = false;
		private static final String url_updateTopicTestAnalysis_physics = "http://www.studyportal.example/app/webroot/technologiesBvmsAndroidContentFinal/update_topictests_analysis_physics.php";
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			pDialog = new ProgressDialog(TopicTestQuestion.this);
			pDialog.setMessage("Loading Questions. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			HTTPConnectionHandler hTTPConnection_topic_question = new HTTPConnectionHandler();
			ArrayList<NameValuePair> arrayList_topic_question = new ArrayList<NameValuePair>();
 			String userId = params[0];
			String topicName = params[1];
			String paperId = params[2];
			int paper_id = Integer.parseInt(paperId);
			// With select *, indices 3 to 11 below depend on the table's column order.
			Cursor cursor = m_conRes.query(selectUri,
					dummy,"select * from user_tt_question_analysis_physics where topic_test_id"
					+"='"+paper_id+"' and topic_name='"+String.valueOf(topicName).replace("'", "''")+"'"
					,dummy,"");
			// When no rows match, the loop is skipped and nothing is posted.
			int n = cursor.getCount();
			cursor.moveToFirst();
			for (int i = 0; i < n; i++) {
				int question_id = cursor.getInt(3);
			    int correctly_opted_flag = cursor.getInt(4);
			    int first_option_opted_flag = cursor.getInt(5);
			    int second_option_opted_flag = cursor.getInt(6);
			    int third_option_opted_flag = cursor.getInt(7);
			    int forth_option_opted_flag = cursor.getInt(8);
			    int favorite = cursor.getInt(9);
			    int time_taken = cursor.getInt(10);
			    int opted_flag = cursor.getInt(11);
			    String questionId = Integer.toString(question_id);
			    String correctlyOptedFlag = Integer.toString(correctly_opted_flag);
			    String firstOptedOption = Integer.toString(first_option_opted_flag);
			    String secondOptedOption = Integer.toString(second_option_opted_flag);
			    String thirdOptedOption = Integer.toString(third_option_opted_flag);
			    String forthOptedOption = Integer.toString(forth_option_opted_flag);
			    String favoriteFlag = Integer.toString(favorite);
			    String timeTaken = Integer.toString(time_taken);
			    String optedFlag = Integer.toString(opted_flag);
			    arrayList_topic_question.add(new BasicNameValuePair("user_id", userId));
				arrayList_topic_question.add(new BasicNameValuePair("question_id", questionId));
				arrayList_topic_question.add(new BasicNameValuePair("topic_name", topicName));
				arrayList_topic_question.add(new BasicNameValuePair("test_paper_id", paperId));
				arrayList_topic_question.add(new BasicNameValuePair("correctly_opted_flag", correctlyOptedFlag));
				arrayList_topic_question.add(new BasicNameValuePair("first_opted_option", firstOptedOption));
				arrayList_topic_question.add(new BasicNameValuePair("second_opted_option", secondOptedOption));
				arrayList_topic_question.add(new BasicNameValuePair("third_opted_option", thirdOptedOption));
				arrayList_topic_question.add(new BasicNameValuePair("forth_opted_option", forthOptedOption));
				arrayList_topic_question.add(new BasicNameValuePair("favorite_flag", favoriteFlag));
				arrayList_topic_question.add(new BasicNameValuePair("time_taken", timeTaken));
				arrayList_topic_question.add(new BasicNameValuePair("opted_flag", optedFlag));
				try {
					String response_update_analysis = hTTPConnection_topic_question.postResponse(
							url_updateTopicTestAnalysis_physics, arrayList_topic_question);
					// A null response ends the upload at once, so the remaining rows are not sent.
					if (response_update_analysis == null) {
						m_failed = true;
						cursor.close();
						return null;
					}
					JSONObject json_data_update_analysis = new JSONObject(
							response_update_analysis);
					try {
						// The success value is read but not used. A failed post is noted for
						// onPostExecute, and the loop goes on to the next row.
						json_data_update_analysis.getInt("success");
					} catch (JSONException e1) {
						e1.printStackTrace();
						m_failed = true;
					}
				} catch (Exception e) {
					// Network errors and replies that are not JSON also mark a failure, but the
					// loop goes on with the next row.
					m_failed = true;
				}
			   cursor.moveToNext();
		    }		
			cursor.close();
			return null;
		}
		/**
		 * Closes the dialog, and tells the user when a post failed; the activity stays on the last
		 * question.
		 */
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if(m_failed){
				Toast.makeText(TopicTestQuestion.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
