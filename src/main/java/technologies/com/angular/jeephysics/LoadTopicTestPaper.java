/*
 * Prepares a topic test paper for TopicTestQuestion, downloading it first if the local store has
 * none of its questions. onCreate counts the locally stored questions for the topic and paper
 * through a content provider. When the count is positive it starts the test at once. When it is
 * zero it runs LoadTopicTestsQuestionsPhysics, which posts the request on a background thread,
 * inserts one row per question into each of two tables, and opens the test from onPostExecute. The
 * task relies on m_conRes, m_topicName and m_paper_id, which onCreate sets before it calls
 * execute.
 */
package technologies.com.angular.jeephysics;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTopicTestPaper extends ActionBarActivity {
	/**
	 * Paper id and topic name are parsed from the incoming extras and sent on unchanged to
	 * TopicTestQuestion on both the stored and downloaded paths.
	 */
	private int m_paper_id;
	private String m_topicName;
	/**
	 * Number of rows the local join returned; zero is what triggers the download.
	 */
	private int m_number_of_questions_at_time;
	private Cursor m_cursor;	
	/**
	 * Key for the two-entry list sent to TopicTestQuestion: index 0 is the topic name, index 1 is
	 * the paper id as text.
	 */
	public static final String LOADTOPICTESTS_ADAPTER_MESSAGE = "technologies.com.angular.jeephysics.loadtopictests_adapter_message";
	private static String[] dummy = {"a", "b"};
	/**
	 * Static and assigned in onCreate; the background task reads it, so it must be set before
	 * execute is called.
	 */
	private static ContentResolver m_conRes = null;
	/**
	 * Each operation reaches the provider by its own path, with the whole SQL statement passed in
	 * the selection argument of query.
	 */
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
	private static Uri deleteUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/DELETE");
	private ActionBar actionBar;
	

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value){
		// A null value passes through unchanged, and Java string concatenation then writes it as
		// the text null; for example O'Brien becomes O''Brien.
		if(value == null){
			return null;
		}
		return value.replace("'", "''");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup);
		Intent intent_from_topictest_layer = getIntent();
		// The sender must supply at least two entries, the topic name and then a numeric paper id;
		// a missing extra or a non-numeric id throws here.
		ArrayList<String> args = intent_from_topictest_layer.getStringArrayListExtra("technologies.com.angular.jeephysics.topictests_adapter_message");
		m_topicName = args.get(0);
		m_paper_id = Integer.parseInt(args.get(1));
		actionBar = getSupportActionBar();			
		actionBar.setTitle("Loading Questions");		
		m_conRes = getContentResolver();
		// The inner joins count a question only if it also has an analysis row and a matching
		// question type, so a half-stored paper reads as absent. The paper id is an int, so only
		// the topic name needs escaping.
		m_cursor = m_conRes.query(selectUri, dummy, "select ttq.question_id, ttq.question, ttq.first_option, ttq.second_option, ttq.third_option, ttq.forth_option, ttq.answer_first_opt_flag, ttq.answer_second_opt_flag, ttq.answer_third_opt_flag, ttq.answer_forth_opt_flag, ttq.topic_name, ttq.image_flag, ttq.image_address,ttqn.type_of_question_name,ttqa.first_option_opted_flag, ttqa.second_option_opted_flag, ttqa.third_option_opted_flag, ttqa.forth_option_opted_flag, ttqa.favorite,ttqa.correctly_opted_flag, ttq.question_level from topic_test_questions_physics as ttq, user_tt_question_analysis_physics as ttqa, type_of_questions as ttqn where ttq.topic_name = '" + escapeSql(m_topicName) + "' and ttq.topic_test_id='" + m_paper_id + "' and ttqa.topic_name=ttq.topic_name and ttqn.type_of_question_id=ttq.type_of_question_id and ttqa.question_id=ttq.question_id and ttqa.topic_test_id=ttq.topic_test_id;", dummy, "");
		Log.i("Query", "select ttq.question_id, ttq.question, ttq.first_option, ttq.second_option, ttq.third_option, ttq.forth_option, ttq.answer_first_opt_flag, ttq.answer_second_opt_flag, ttq.answer_third_opt_flag, ttq.answer_forth_opt_flag, ttq.topic_name, ttq.image_flag, ttq.image_address,ttqn.type_of_question_name,ttqa.first_option_opted_flag, ttqa.second_option_opted_flag, ttqa.third_option_opted_flag, ttqa.forth_option_opted_flag, ttqa.favorite,ttqa.correctly_opted_flag, ttq.question_level from topic_test_questions_physics as ttq, user_tt_question_analysis_physics as ttqa, type_of_questions as ttqn where ttq.topic_name = '" + escapeSql(m_topicName) + "' and ttq.topic_test_id='" + m_paper_id + "' and ttqa.topic_name=ttq.topic_name and ttqn.type_of_question_id=ttq.type_of_question_id and ttqa.question_id=ttq.question_id and ttqa.topic_test_id=ttq.topic_test_id;");
		// moveToFirst returns false on an empty result, so a null cursor and zero rows both give a
		// count of zero.
		if (m_cursor == null || !m_cursor.moveToFirst()){
			m_number_of_questions_at_time = 0;
		}
		else{
			m_number_of_questions_at_time = m_cursor.getCount();
		}
		// Only the count is needed, so the cursor is closed before either branch runs.
		if (m_cursor != null){
			m_cursor.close();
		}
		if(m_number_of_questions_at_time==0){			
			// The user id stays 0 unless a logged-in session stores a non-zero USER_ID; the value
			// 0 is still sent to the server.
			int m_userId=0;
			SharedPreferences m_sharedPref;
			SessionManager m_sessionManager=new SessionManager(this);

			if(m_sessionManager.isLoggedIn()){
				m_sharedPref=m_sessionManager.getUserDetails();			
				Log.i("Hello", Integer.toString(m_userId));
				// A missing key also yields the default 0, so this test covers both an absent and
				// a zero id.
				if(m_sharedPref.getInt("USER_ID", 0)!=0){
					Log.i("Hello", Integer.toString(m_userId));
					m_userId=m_sharedPref.getInt("USER_ID", 0);
					Log.i("Hello", Integer.toString(m_userId));
				}
			}
			// The order of the arguments (paper id, topic, user id) must match the indices 0, 1
			// and 2 that doInBackground reads.
			new LoadTopicTestsQuestionsPhysics().execute(Integer.toString(m_paper_id), m_topicName, Integer.toString(m_userId));
		}		
		else{
			// Questions are already stored, so the test opens without any network call; this
			// activity stays on the back stack.
			Intent intent_start_test = new Intent(this, TopicTestQuestion.class);			
			String paper_id = Integer.toString(m_paper_id);			
			ArrayList<String> args_to_send = new ArrayList<String>(2);
			args_to_send.add(m_topicName);			
			args_to_send.add(paper_id);
			intent_start_test.putExtra(LOADTOPICTESTS_ADAPTER_MESSAGE, args_to_send);
			startActivity(intent_start_test);
		}				
	}

	/**
	 * A non-static inner class, so it can read m_paper_id and m_topicName and use the activity as
	 * the dialog and Toast context.
	 */
	class LoadTopicTestsQuestionsPhysics extends AsyncTask<String, String, String>{
		private ProgressDialog pDialog;		
		/**
		 * Set in doInBackground and read in onPostExecute, which runs after the background work
		 * returns.
		 */
		private boolean m_failed = false;
		private static final String url_topictestsQuestions_physics = "http://www.quizhost.example/app/webroot/technologiesBvmsAndroidContentFinal/fetch_topic_tests_questions_physics.php";
		@Override
		protected void onPreExecute(){
			super.onPreExecute();			
			pDialog = new ProgressDialog(LoadTopicTestPaper.this);
			pDialog.setMessage("Loading Paper. Please wait...");
			pDialog.setIndeterminate(false);
			// The dialog cannot be cancelled, so the user cannot leave while rows are being
			// written.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params){			
			Log.i("In Asynch", "Code");
			HTTPConnectionHandler hTTPConnection = new HTTPConnectionHandler();
			ArrayList<NameValuePair> arrayList = new ArrayList<NameValuePair>();			
			String paper_number = params[0];
			String topic_name = params[1];			
			String userId = params[2];
			arrayList.add(new BasicNameValuePair("user_id", userId));
			arrayList.add(new BasicNameValuePair("paper_number", paper_number));
			arrayList.add(new BasicNameValuePair("topic_name", topic_name));
			try{
				Log.i("In Asynch", "Step2");
				String response = hTTPConnection.postResponse(url_topictestsQuestions_physics, arrayList);
				Log.i("Response", "" + response);
				// A null response from postResponse counts as a failure.
				if(response!=null){					
					Log.i("In Asynch", "Step3");
					JSONObject json_data = new JSONObject(response);
					Log.i("In Asynch", json_data.toString());
					try{						
						Log.i("In Asynch", "Step4");
						int success = json_data.getInt("success");
						// When success is anything other than 1, nothing is inserted and m_failed
						// stays false, so onPostExecute still opens the test.
						if (success == 1){
							Log.i("In Asynch", Integer.toString(success));
							JSONArray topictestsQuestions_physics = json_data.getJSONArray("topic_tests_questions_physics");
							Log.i("In Asynch", Integer.toString(topictestsQuestions_physics.length()));
							// Each array element becomes one row in each of the two tables. A
							// missing or non-numeric key throws JSONException partway through,
							// leaving earlier rows in place until the cleanup below removes them.
							for (int i=0; i< topictestsQuestions_physics.length(); i++){
								Log.i("In Asynch i", Integer.toString(i));
								JSONObject topictestsQuestion_items = topictestsQuestions_physics.getJSONObject(i);
								int id = topictestsQuestion_items.getInt("id");
								Log.i("ID", Integer.toString(id));
								int topic_test_id = topictestsQuestion_items.getInt("topic_test_id");
								Log.i("topic_test_id", Integer.toString(topic_test_id));
								String topic = topictestsQuestion_items.getString("topic_name");
								Log.i("topic", topic);
								int question_id = topictestsQuestion_items.getInt("question_id");
								Log.i("question_id", Integer.toString(question_id));
								int level_of_question = topictestsQuestion_items.getInt("question_level");
								Log.i("level", Integer.toString(level_of_question));
								String question = topictestsQuestion_items.getString("question");
								Log.i("level", question);
								String first_option = topictestsQuestion_items.getString("first_option");
								Log.i("level", first_option);
								String second_option = topictestsQuestion_items.getString("second_option");
								Log.i("level", second_option);
								String third_option = topictestsQuestion_items.getString("third_option");
								Log.i("level", third_option);
								String forth_option = topictestsQuestion_items.getString("forth_option");
								Log.i("level", forth_option);
								int answer_first_opt_flag = topictestsQuestion_items.getInt("answer_first_opt_flag");
								Log.i("answer_forth_opt_flag", Integer.toString(answer_first_opt_flag));
								int answer_second_opt_flag = topictestsQuestion_items.getInt("answer_second_opt_flag");
								Log.i("answer_forth_opt_flag", Integer.toString(answer_second_opt_flag));
								int answer_third_opt_flag = topictestsQuestion_items.getInt("answer_third_opt_flag");
								Log.i("answer_forth_opt_flag", Integer.toString(answer_third_opt_flag));
								int answer_forth_opt_flag = topictestsQuestion_items.getInt("answer_forth_opt_flag");
								Log.i("answer_forth_opt_flag", Integer.toString(answer_forth_opt_flag));
								int image_flag = topictestsQuestion_items.getInt("image_flag");
								Log.i("image_flag", Integer.toString(image_flag));
								String image_address = topictestsQuestion_items.getString("image_address");
								Log.i("leimage_addressvel", image_address);
								int type_of_question_id = topictestsQuestion_items.getInt("type_of_question_id");
								Log.i("type_of_question_id", Integer.toString(type_of_question_id));								
								int correctly_opted_flag = topictestsQuestion_items.getInt("correctly_opted_flag");
								int first_option_opted_flag = topictestsQuestion_items.getInt("first_option_opted_flag");
								int second_option_opted_flag = topictestsQuestion_items.getInt("second_option_opted_flag");
								int third_option_opted_flag = topictestsQuestion_items.getInt("third_option_opted_flag");
								int forth_option_opted_flag = topictestsQuestion_items.getInt("forth_option_opted_flag");
								int favorite = topictestsQuestion_items.getInt("favorite");
								int time_spend = topictestsQuestion_items.getInt("time_spend");
								int opted_flag = topictestsQuestion_items.getInt("opted_flag");
								// The values are positional and must follow the table's column
								// order: 17 values, ending with image_address and
								// type_of_question_id.
								m_conRes.query(insertUri, dummy, "insert into topic_test_questions_physics values('"+ id +"', '"+ topic_test_id +"', '"+ escapeSql(topic) +"', '"+ question_id +"', '"+ level_of_question +"', '"+ escapeSql(question) +"', '"+ escapeSql(first_option) +"', '"+ escapeSql(second_option) +"', '"+ escapeSql(third_option) +"', '"+ escapeSql(forth_option) +"', '"+ answer_first_opt_flag +"', '"+ answer_second_opt_flag +"', '"+ answer_third_opt_flag +"', '"+ answer_forth_opt_flag +"', '"+ image_flag +"', '"+ escapeSql(image_address) +"', '"+ type_of_question_id +"');",  dummy, "");
								Log.i("Insrt Statemmnt", "insert into topic_test_questions_physics values('"+ id +"', '"+ topic_test_id +"', '"+ escapeSql(topic) +"', '"+ question_id +"', '"+ level_of_question +"', '"+ escapeSql(question) +"', '"+ escapeSql(first_option) +"', '"+ escapeSql(second_option) +"', '"+ escapeSql(third_option) +"', '"+ escapeSql(forth_option) +"', '"+ answer_first_opt_flag +"', '"+ answer_second_opt_flag +"', '"+ answer_third_opt_flag +"', '"+ answer_forth_opt_flag +"', '"+ image_flag +"', '"+ escapeSql(image_address) +"', '"+ type_of_question_id +"');");
								// 12 positional values: the shared id, paper, topic and question
								// keys, followed by the user's answer state, favorite, time spent
								// and opted flag.
								m_conRes.query(insertUri, dummy, "insert into user_tt_question_analysis_physics values('"+ id +"', '"+ topic_test_id +"', '"+ escapeSql(topic) +"', '"+ question_id +"', '"+ correctly_opted_flag +"', '"+ first_option_opted_flag +"', '"+ second_option_opted_flag +"', '"+ third_option_opted_flag +"', '"+ forth_option_opted_flag +"', '"+ favorite +"', '"+ time_spend +"', '"+ opted_flag +"');",  dummy, ""); 								
							}
							Log.i("In Asynch", "Outside for loop");
						}
					}catch (JSONException e) {					
						e.printStackTrace();
						m_failed = true;
					}

				}
				else{
					m_failed = true;
				}
			} catch (Exception e) {
				m_failed = true;
			}
			if(m_failed){
				// Drops the rows stored before the failure, so the next try fetches the paper again
				String[] paper = new String[]{topic_name, paper_number};
				// The topic and paper number are bound as arguments rather than spliced into the
				// statement text.
				m_conRes.query(deleteUri, dummy, "delete from topic_test_questions_physics where topic_name=? and topic_test_id=?", paper, "");
				m_conRes.query(deleteUri, dummy, "delete from user_tt_question_analysis_physics where topic_name=? and topic_test_id=?", paper, "");
			}
			Log.i("In Asynch", "DoneAsyn Background");

			// The return value is not used; onPostExecute decides between its two paths from
			// m_failed.
			return null;
		}
		@Override
		protected void onPostExecute(String file_url){
			// The dialog is dismissed before either path, so it never stays on screen after this
			// activity finishes.
			pDialog.dismiss();	
			if(m_failed){
				Toast.makeText(LoadTopicTestPaper.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
				// On failure the activity closes and the user returns to the screen that started
				// it.
				finish();
				return;
			}
			// Builds the same two-entry extras as the path for stored questions, so
			// TopicTestQuestion receives identical input either way.
			Intent intent_start_test = new Intent(LoadTopicTestPaper.this, TopicTestQuestion.class);			
			String paper_id = Integer.toString(m_paper_id);			
			ArrayList<String> args_to_send = new ArrayList<String>(2);
			args_to_send.add(m_topicName);			
			args_to_send.add(paper_id);
			intent_start_test.putExtra(LOADTOPICTESTS_ADAPTER_MESSAGE, args_to_send);
			startActivity(intent_start_test);
		}
	}
}
