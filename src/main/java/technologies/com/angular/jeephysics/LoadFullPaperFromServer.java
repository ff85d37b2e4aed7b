/*
 * Makes sure one full physics paper's questions are stored locally before the paper screen opens.
 * onCreate takes the paper id from the intent and counts stored rows for it with a joined select
 * on the content provider. A non-zero count goes straight to startFullPaper. A zero count, if a
 * network is available, runs LoadFullPaperQuestionsPhysics with the session's user id and the
 * paper id. That task posts both to the server, writes each returned question into two tables with
 * insert statements, and calls startFullPaper on the UI thread unless a failure was flagged.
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
 * Shows the popup layout while it checks or fills local storage, and finishes itself once the
 * question screen has been started.
 */
public class LoadFullPaperFromServer extends ActionBarActivity {

    /**
     * Assigned in onCreate and read again by the background task's inserts; being static, it holds
     * the resolver of the most recently created instance.
     */
    private static ContentResolver m_conRes = null;
    /**
     * Passed as both the projection and the selection-argument array in every query call; the SQL
     * statement itself travels in the selection string.
     */
    private static String[] dummy = {"a", "b"};
    private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
    private static Uri insertUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/INSERT");
    /**
     * Extra key under which startFullPaper hands the paper id to FullPaperQuestion.
     */
    public static final String LOADFULLPAP_SERVER_MESSAGE = "technologies.com.angular.jeephysics.loadfullpap_server_message";
    private Cursor m_cursor;
    /**
     * Paper id from the launching intent; it is 0 when the caller sent no such extra.
     */
    private int m_paper_id;
    /**
     * Row count of the local join; 0 means the paper must be downloaded.
     */
    private int m_number_of_questions_at_time;
    private ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup);
        m_paper_id = getIntent().getIntExtra("technologies.com.angular.jeephysics.fullpapdetails_server_message", 0);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Loading Questions");
        m_conRes = getContentResolver();
        // Inner join of questions, per-user analysis and question types for this paper; a question
        // is counted only if it has matching rows in all three tables, so questions without an
        // analysis row make the count smaller.
        m_cursor = m_conRes.query(selectUri, dummy, "select fpq.question_id, fpq.question, fpq.first_option, fpq.second_option, fpq.third_option, fpq.forth_option, fpq.answer_first_opt_flag, fpq.answer_second_opt_flag, fpq.answer_third_opt_flag, fpq.answer_forth_opt_flag, fpq.image_flag, fpq.image_address,fpqn.type_of_question_name,fpqa.first_option_opted_flag, fpqa.second_option_opted_flag, fpqa.third_option_opted_flag, fpqa.forth_option_opted_flag, fpqa.favorite,fpqa.correctly_opted_flag, fpq.question_level from full_paper_questions_physics as fpq, user_fp_questions_specific_analysis_physics as fpqa, type_of_questions as fpqn where fpq.paper_number_id='" + m_paper_id + "' and fpqn.type_of_question_id=fpq.type_of_question_id and fpqa.question_id=fpq.question_id and fpqa.paper_number_id=fpq.paper_number_id;", dummy, "");
        Log.i("Query","select fpq.question_id, fpq.question, fpq.first_option, fpq.second_option, fpq.third_option, fpq.forth_option, fpq.answer_first_opt_flag, fpq.answer_second_opt_flag, fpq.answer_third_opt_flag, fpq.answer_forth_opt_flag, fpq.image_flag, fpq.image_address,fpqn.type_of_question_name,fpqa.first_option_opted_flag, fpqa.second_option_opted_flag, fpqa.third_option_opted_flag, fpqa.forth_option_opted_flag, fpqa.favorite,fpqa.correctly_opted_flag, fpq.question_level from full_paper_questions_physics as fpq, user_fp_questions_specific_analysis_physics as fpqa, type_of_questions as fpqn where fpq.paper_number_id='" + m_paper_id + "' and fpqn.type_of_question_id=fpq.type_of_question_id and fpqa.question_id=fpq.question_id and fpqa.paper_number_id=fpq.paper_number_id;");
        // moveToFirst returns false on an empty result, so both a null cursor and zero rows give a
        // count of 0.
        if (m_cursor != null && m_cursor.moveToFirst()) {
            m_number_of_questions_at_time = m_cursor.getCount();
        } else {
            m_number_of_questions_at_time = 0;
        }
        // The cursor is needed only for its count, so it is closed before any branch runs.
        if (m_cursor != null) {
            m_cursor.close();
        }

        if (m_number_of_questions_at_time == 0) {
            if (Utils.isNetworkAvailable(LoadFullPaperFromServer.this)) {
                // Stays 0 when no user is logged in or the stored USER_ID is 0, so the request
                // then carries user_id "0".
                int m_userId = 0;
                SessionManager m_sessionManager = new SessionManager(LoadFullPaperFromServer.this);

                // Check if user is already logged in or not
                if (m_sessionManager.isLoggedIn()) {

                    SharedPreferences m_sharedPref = m_sessionManager.getUserDetails();
                    if (m_sharedPref.getInt("USER_ID", 0) != 0) {
                        m_userId = m_sharedPref.getInt("USER_ID", 0);
                    }
                }
                // Argument order matters: doInBackground reads index 0 as the user id and index 1
                // as the paper number.
                new LoadFullPaperQuestionsPhysics().execute(Integer.toString(m_userId), Integer.toString(m_paper_id));
            } else {
                // Nothing else is started on this path, so the activity stays on the popup layout
                // after the toast.
                Toast.makeText(LoadFullPaperFromServer.this,"Please Check Your Network Connectivity",Toast.LENGTH_SHORT).show();
            }
        } else {
            startFullPaper();
        }
    }



    /**
     * Opens the question screen for m_paper_id and finishes this activity, so Back does not return
     * to the loader.
     */
    private void startFullPaper(){
        Intent intent_start_test = new Intent(this, FullPaperQuestion.class);
        intent_start_test.putExtra(LOADFULLPAP_SERVER_MESSAGE, m_paper_id);
        startActivity(intent_start_test);
        finish();

    }

    /**
     * Inner (non-static) class, so it can reach the activity's resolver, context and
     * startFullPaper.
     */
    class LoadFullPaperQuestionsPhysics extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;
        /**
         * Set only when parsing or the request throws; a null response skips parsing and leaves it
         * false.
         */
        private boolean failed;
        private static final String url_fullPaperQuestions_physics = "http://www.quizserver.example/api/fetch_full_papers_questions_physics.php";

        /**
         * Before starting background thread
         * shows progress dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoadFullPaperFromServer.this);
            pDialog.setMessage("Loading Full Paper. Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... params) {
            Log.i("In Asynch", "Code");
            HTTPConnectionHandler hTTPConnection_full_paper_question = new HTTPConnectionHandler();
            ArrayList<NameValuePair> arrayList_full_paper_question = new ArrayList<NameValuePair>();
            String paper_number=params[1];
            String userId=params[0];
            int success;
            arrayList_full_paper_question.add(new BasicNameValuePair("user_id", userId));
            arrayList_full_paper_question.add(new BasicNameValuePair("paper_number", paper_number));
            try {

                String response;
                // Blocking post of user_id and paper_number as form pairs, made on the background
                // thread.
                response = hTTPConnection_full_paper_question.postResponse(url_fullPaperQuestions_physics, arrayList_full_paper_question);
                Log.i("Response", "" + response);
                if (response != null) {
                    JSONObject json_data_full_paper_question = new JSONObject(response);
                    try {
                        success = json_data_full_paper_question.getInt("success");
                        // Any other success value inserts nothing and leaves failed false, so
                        // onPostExecute still opens the paper.
                        if (success == 1) {
                            JSONArray fullPaperQuestions_physics = json_data_full_paper_question.getJSONArray("full_paper_questions_physics");
                            for (int i = 0; i < fullPaperQuestions_physics.length(); i++) {
                                JSONObject fullPaperQuestion_items = fullPaperQuestions_physics.getJSONObject(i);
                                int id = fullPaperQuestion_items.getInt("id");
                                int paper_number_id = fullPaperQuestion_items.getInt("paper_number_id");
                                Log.i("topic_test_id", Integer.toString(paper_number_id));
                                String question_topic = fullPaperQuestion_items.getString("question_topic");
                                // Doubles single quotes so the text fits inside a quoted SQL
                                // literal; for example A'B becomes A''B. The same is done for
                                // every text field below.
                                question_topic = question_topic.replace("'", "''");
                                int question_id = fullPaperQuestion_items.getInt("question_id");
                                int level_of_question = fullPaperQuestion_items.getInt("question_level");
                                String question = fullPaperQuestion_items.getString("question");
                                question = question.replace("'", "''");
                                String first_option = fullPaperQuestion_items.getString("first_option");
                                first_option = first_option.replace("'", "''");
                                String second_option = fullPaperQuestion_items.getString("second_option");
                                second_option = second_option.replace("'", "''");
                                String third_option = fullPaperQuestion_items.getString("third_option");
                                third_option = third_option.replace("'", "''");
                                String forth_option = fullPaperQuestion_items.getString("forth_option");
                                forth_option = forth_option.replace("'", "''");
                                int answer_first_opt_flag = fullPaperQuestion_items.getInt("answer_first_opt_flag");
                                int answer_second_opt_flag = fullPaperQuestion_items.getInt("answer_second_opt_flag");
                                int answer_third_opt_flag = fullPaperQuestion_items.getInt("answer_third_opt_flag");
                                int answer_forth_opt_flag = fullPaperQuestion_items.getInt("answer_forth_opt_flag");
                                int image_flag = fullPaperQuestion_items.getInt("image_flag");
                                String image_address = fullPaperQuestion_items.getString("image_address");
                                image_address = image_address.replace("'", "''");
                                int type_of_question_id = fullPaperQuestion_items.getInt("type_of_question_id");
                                int correctly_opted_flag = fullPaperQuestion_items.getInt("correctly_opted_flag");
                                int first_option_opted_flag = fullPaperQuestion_items.getInt("first_option_opted_flag");
                                int second_option_opted_flag = fullPaperQuestion_items.getInt("second_option_opted_flag");
                                int third_option_opted_flag = fullPaperQuestion_items.getInt("third_option_opted_flag");
                                int forth_option_opted_flag = fullPaperQuestion_items.getInt("forth_option_opted_flag");
                                int favorite = fullPaperQuestion_items.getInt("favorite");
                                int time_spend = fullPaperQuestion_items.getInt("time_spend");
                                int opted_flag = fullPaperQuestion_items.getInt("opted_flag");
                                // Seventeen values in table column order, from id through
                                // type_of_question_id; every value, numbers included, is written
                                // as a quoted literal.
                                m_conRes.query(insertUri, dummy, "insert into full_paper_questions_physics values('" + id + "', '" + paper_number_id + "', '" + question_id + "', '" + question_topic + "', '" + level_of_question + "', '" + question + "', '" + first_option + "', '" + second_option + "', '" + third_option + "', '" + forth_option + "', '" + answer_first_opt_flag + "', '" + answer_second_opt_flag + "', '" + answer_third_opt_flag + "', '" + answer_forth_opt_flag + "', '" + image_flag + "', '" + image_address + "', '" + type_of_question_id + "');", dummy, "");
                                // Eleven values for the per-user analysis row: ids, correctness,
                                // four opted flags, favorite, time spent and opted flag, in table
                                // column order.
                                m_conRes.query(insertUri, dummy, "insert into user_fp_questions_specific_analysis_physics values('" + id +"', '"+ paper_number_id+ "', '" + question_id + "',  '" + correctly_opted_flag + "', '" + first_option_opted_flag + "', '" + second_option_opted_flag + "', '" + third_option_opted_flag + "', '" +forth_option_opted_flag +"', '" + favorite + "', '" + time_spend + "', '" + opted_flag + "');", dummy, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing or mistyped key ends the loop at that item; rows already
                        // inserted for earlier items remain.
                        failed = true;
                    }
                }
            } catch (Exception e) {
                // Also catches network errors and a response that is not a JSON object, since
                // those throw outside the inner try.
                failed = true;
            }

            return null;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread after doInBackground returns; the dialog is closed before
            // either branch.
            pDialog.dismiss();
            if (failed) {
                Toast.makeText(LoadFullPaperFromServer.this,"Please Check Your Network Connectivity",Toast.LENGTH_SHORT).show();
            } else {
                // On success the paper opens even when the server returned no questions.
                startFullPaper();
            }

        }

    }

}
