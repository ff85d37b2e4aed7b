/*
 * Makes sure the questions of one physics topic are stored locally before the topic question
 * screen opens. onCreate counts stored rows for the topic name from the intent with a joined
 * select; a non-zero count opens TopicQuestion at once. A zero count, if a network is available,
 * runs LoadTopicQuestionsPhysics, which posts the user id and topic name to the server and inserts
 * each returned question into two tables. If anything fails, the task deletes that topic's rows
 * from both tables, shows a message and finishes. Otherwise it opens TopicQuestion. The background
 * task reuses the static content resolver set in onCreate.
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

/**
 * Shows the popup layout while it checks or fills local storage, and finishes itself once
 * TopicQuestion is started or a download fails.
 */
public class LoadTopicQuestionFromServer extends ActionBarActivity {
    /**
     * Assigned in onCreate and used again by the background task for inserts and deletes; being
     * static, it holds the most recent instance's resolver.
     */
    private static ContentResolver m_conRes = null;
    private static String[] dummy = {"a", "b"};
    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
    private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
    /**
     * Used only by the cleanup after a failed download.
     */
    private static Uri deleteUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/DELETE");
    /**
     * Extra key under which the topic name is passed to TopicQuestion on both paths.
     */
    public static final String LOADTOPICQUES_SERVER_MESSAGE = "technologies.com.angular.jeephysics.loadtopicques_server_message";
    /**
     * Topic name from the launching intent; it is null if the caller sent no such extra.
     */
    private String m_topicName;
    private int m_number_of_questions_at_time;
    private Cursor cursor;
    private ActionBar actionBar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
        m_topicName = getIntent().getStringExtra("technologies.com.angular.jeephysics.practice_adapter_message");
        actionBar = getSupportActionBar();
        actionBar.setTitle("Loading Questions");

        m_conRes = getContentResolver();
        // Doubles single quotes so the name fits inside the quoted literal below; for example
        // Newton's Laws becomes Newton''s Laws. A null name is kept as null.
        String topicLiteral = m_topicName == null ? null : m_topicName.replace("'", "''");
        // Joins questions, per-user analysis on both topic and question id, and question types;
        // only questions present in all three count.
        cursor = m_conRes.query(selectUri, dummy, "select twq.question_id, twq.question, twq.first_option, twq.second_option, twq.third_option, " +
                "twq.forth_option, twq.answer_first_opt_flag, twq.answer_second_opt_flag, twq.answer_third_opt_flag, " +
                "twq.answer_forth_opt_flag, twq.topic, twq.image_flag, twq.image_address,tyqn.type_of_question_name," +
                "twqa.first_option_opted_flag, twqa.second_option_opted_flag, twqa.third_option_opted_flag, twqa.forth_option_opted_flag," +
                " twqa.favorite,twqa.correctly_opted_flag, twq.level_of_question from topic_wise_physics_questions as twq," +
                " user_specific_tw_questions_analysis_physics as twqa, type_of_questions as tyqn where " +
                "twq.topic = '" + topicLiteral + "' and twqa.topic=twq.topic and tyqn.type_of_question_id=twq.type_of_question_id and twqa.question_id=twq.question_id;", dummy, "");
        // An empty result makes moveToFirst return false, so a null cursor and zero rows both give
        // a count of 0.
        if (cursor != null && cursor.moveToFirst()) {
            Log.i("Hi Reached In To get","Cursor is not null");
            m_number_of_questions_at_time = cursor.getCount();

        } else {
            m_number_of_questions_at_time = 0;

        }
        // The cursor is used only for its count, so it is closed at once.
        if (cursor != null) {
            cursor.close();
        }

        if (m_number_of_questions_at_time == 0) {
            if (Utils.isNetworkAvailable(LoadTopicQuestionFromServer.this))
            {
                // Stays 0 when no user is logged in or the stored USER_ID is 0.
                int m_userId=0;
                SessionManager m_sessionManager=new SessionManager(LoadTopicQuestionFromServer.this);

                // Check if user is already logged in or not
                if (m_sessionManager.isLoggedIn())
                {

                    SharedPreferences m_sharedPref = m_sessionManager.getUserDetails();
                    if(m_sharedPref.getInt("USER_ID",0)!=0)
                    {
                        m_userId=m_sharedPref.getInt("USER_ID",0);
                    }
                }
                // The unescaped topic name is sent, since it goes out as a form value rather than
                // into SQL; index 0 is the user id and index 1 is the topic.
                new LoadTopicQuestionsPhysics().execute(Integer.toString(m_userId),m_topicName);
            }
            else
            {
                // No task starts here, so the activity stays open on the popup layout.
                Toast.makeText(LoadTopicQuestionFromServer.this,"Please Check Your Network Connectivity",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Questions are already stored, so TopicQuestion opens without any network request.
            Intent intent_start_test = new Intent(LoadTopicQuestionFromServer.this, TopicQuestion.class);
            intent_start_test.putExtra(LoadTopicQuestionFromServer.LOADTOPICQUES_SERVER_MESSAGE, m_topicName);
            startActivity(intent_start_test);
            finish();
        }
    }



    /**
     * Inner class, so it can use the activity's resolver, topic name and finish().
     */
    class LoadTopicQuestionsPhysics extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * Set on a JSON error, a null response or any thrown exception; both the cleanup and
         * onPostExecute read it.
         */
        private boolean m_failed = false;
        private static final String url_topicQuestions_physics = "http://www.quizserver.example/api/fetch_topic_wise_questions_physics.php";

        /**
         * Before starting background thread
         * shows progress dialog
         */
        @Override
        protected void onPreExecute() {
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            super.onPreExecute();
            pDialog = new ProgressDialog(LoadTopicQuestionFromServer.this);
            pDialog.setMessage("Loading Questions. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            HTTPConnectionHandler hTTPConnection_topic_question = new HTTPConnectionHandler();
            ArrayList<NameValuePair> arrayList_topic_question = new ArrayList<NameValuePair>();
            String topicName=params[1];
            String userId=params[0];
            int success;
            arrayList_topic_question.add(new BasicNameValuePair("user_id", userId));
            arrayList_topic_question.add(new BasicNameValuePair("topic_name", topicName));

            String response_topic_question;
            try {
                Log.i("In Asynch", "Step2");
                // Blocking post of user_id and topic_name, made on the background thread.
                response_topic_question = hTTPConnection_topic_question.postResponse(url_topicQuestions_physics, arrayList_topic_question);
                Log.i("Response", "" + response_topic_question);
                // Unlike a bad success value, a null response counts as failure.
                if (response_topic_question != null) {
                    Log.i("In Asynch", "Step3");
                    JSONObject json_data_topic_question = new JSONObject(response_topic_question);
                    Log.i("In Asynch", json_data_topic_question.toString());
                    try {
                        Log.i("In Asynch", "Step4");
                        success = json_data_topic_question.getInt("success");
                        // Any other success value inserts nothing and leaves m_failed false, so
                        // TopicQuestion still opens.
                        if (success == 1) {
                            Log.i("In Asynch", Integer.toString(success));
                            JSONArray topicQuestions_physics = json_data_topic_question.getJSONArray("topic_wise_questions_physics");
                            Log.i("In Asynch",Integer.toString(topicQuestions_physics.length()));
                            // Each item produces two inserts; an exception partway leaves earlier
                            // items stored until the cleanup below removes them.
                            for (int i = 0; i < topicQuestions_physics.length(); i++)
                            {
                                Log.i("In Asynch i", Integer.toString(i));
                                JSONObject topicQuestion_items = topicQuestions_physics.getJSONObject(i);
                                    int id = topicQuestion_items.getInt("id");
                               int question_id = topicQuestion_items.getInt("question_id");
                                String question = topicQuestion_items.getString("question");
                                // Doubles single quotes for the SQL literal; for example A'B
                                // becomes A''B. The same is done for each text field below.
                                question = question.replace("'", "''");
                                String first_option = topicQuestion_items.getString("first_option");
                                first_option = first_option.replace("'", "''");
                                String second_option = topicQuestion_items.getString("second_option");
                                second_option = second_option.replace("'", "''");
                                String third_option = topicQuestion_items.getString("third_option");
                                third_option = third_option.replace("'", "''");
                                String forth_option = topicQuestion_items.getString("forth_option");
                                forth_option = forth_option.replace("'", "''");
                                int answer_first_opt_flag = topicQuestion_items.getInt("answer_first_opt_flag");
                                int answer_second_opt_flag = topicQuestion_items.getInt("answer_second_opt_flag");
                                int answer_third_opt_flag = topicQuestion_items.getInt("answer_third_opt_flag");
                                int answer_forth_opt_flag = topicQuestion_items.getInt("answer_forth_opt_flag");
                                String topic = topicQuestion_items.getString("topic");
                                // The topic is taken from each item, not from the requested name,
                                // and is stored in both tables.
                                topic = topic.replace("'", "''");
                                int level_of_question = topicQuestion_items.getInt("level_of_question");
                                int image_flag = topicQuestion_items.getInt("image_flag");
                                String image_address = topicQuestion_items.getString("image_address");
                                image_address = image_address.replace("'", "''");
                                int type_of_question_id = topicQuestion_items.getInt("type_of_question_id");
                                int correctly_opted_flag= topicQuestion_items.getInt("correctly_opted_flag");
                                int first_option_opted_flag = topicQuestion_items.getInt("first_option_opted_flag");
                                int second_option_opted_flag = topicQuestion_items.getInt("second_option_opted_flag");
                                int third_option_opted_flag = topicQuestion_items.getInt("third_option_opted_flag");
                                int forth_option_opted_flag = topicQuestion_items.getInt("forth_option_opted_flag");
                                int num_of_times_opted = topicQuestion_items.getInt("num_of_times_opted");
                                int favorite = topicQuestion_items.getInt("favorite");
                                int time_spend = topicQuestion_items.getInt("time_spend");

// Sixteen values in table column order, from id through type_of_question_id, each written as a
// quoted literal.
m_conRes.query(insertUri,dummy,"insert into topic_wise_physics_questions values('" + id + "', '" + question_id + "', '" + question + "', '" + first_option + "', '" + second_option + "', '" + third_option+"', '"+ forth_option + "', '" + answer_first_opt_flag + "', '" + answer_second_opt_flag + "', '" + answer_third_opt_flag + "', '" + answer_forth_opt_flag + "', '" + topic + "', '" + level_of_question + "', '" + image_flag + "', '" + image_address + "', '" + type_of_question_id + "');",dummy,"");
                                // Twelve values for the per-user analysis row, including the topic
                                // and level copied from the question row.
                                m_conRes.query(insertUri,dummy,"insert into user_specific_tw_questions_analysis_physics values('" + id + "', '" + question_id + "', '" + topic + "', '" + level_of_question + "', '" + correctly_opted_flag + "', '" + first_option_opted_flag + "', '" + second_option_opted_flag + "', '" + third_option_opted_flag + "', '" + forth_option_opted_flag + "', '" + num_of_times_opted + "', '" + favorite + "', '" + time_spend + "');",dummy,"");

                            }
Log.i("In Asynch","Outside for loop");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing or mistyped key stops processing at that item and triggers the
                        // cleanup.
                        m_failed = true;
                    }
                } else {
                    m_failed = true;
                }
            } catch (Exception e) {
                // Catches network errors and a response that is not a JSON object.
                m_failed = true;
            }
            if (m_failed) {
                // Drops the rows stored before the failure, so the next try fetches the topic again
                m_conRes.query(deleteUri, dummy, "delete from topic_wise_physics_questions where topic=?", new String[]{topicName}, "");
                m_conRes.query(deleteUri, dummy, "delete from user_specific_tw_questions_analysis_physics where topic=?", new String[]{topicName}, "");
            }
            Log.i("In Asynch", "DoneAsyn Background");
            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread; the dialog is closed before either outcome.
            pDialog.dismiss();
            if (m_failed) {
                Toast.makeText(LoadTopicQuestionFromServer.this, "Please Check Your Network Connectivity", Toast.LENGTH_SHORT).show();
                // On failure the activity closes instead of staying on the popup, so the user
                // returns to the previous screen.
                finish();
                return;
            }
            // The success path opens TopicQuestion even if the server returned an empty list.
            Intent intent_start_test = new Intent(LoadTopicQuestionFromServer.this, TopicQuestion.class);
            intent_start_test.putExtra(LOADTOPICQUES_SERVER_MESSAGE, m_topicName);
            startActivity(intent_start_test);
            finish();
        }

    }

}
