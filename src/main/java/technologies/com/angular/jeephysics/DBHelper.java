/*
 * Builds and maintains the app's SQLite store through Android's SQLiteOpenHelper. The framework
 * calls onCreate on a fresh file and onUpgrade when the stored version is below
 * m_currentDBVersion. onCreate issues the CREATE TABLE statements for the content, statistics and
 * plan tables, then passes the same open handle to insert_into_database, which empties a fixed
 * list of tables and writes the seed rows. onUpgrade drops that same list and reruns onCreate, so
 * tables outside the list keep their rows across upgrades. The two query methods, numOfTopics and
 * getTopicDetails, share the m_db field and both go through getWritableDatabase, which can itself
 * trigger creation or upgrade the first time it runs.
 */
package technologies.com.angular.jeephysics;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Opens the single on-device database and owns its layout. It creates every table, seeds the
 * formula, summary, tips and tricks, default plan and question-type rows, and answers simple topic
 * queries.
 */
public class DBHelper extends SQLiteOpenHelper
  {
     /**
      * Schema version handed to the framework by both constructors. When it is higher than the
      * version stored in the file, the next open calls onUpgrade; for example, a device holding
      * version 1 gets onUpgrade(db, 1, 2). A fresh install runs only onCreate and records 2.
      * Raising this number is therefore the only way to make existing installs drop and reseed the
      * upgrade list.
      */
     private static int m_currentDBVersion=2;
     /**
      * Handle shared by numOfTopics and getTopicDetails and reassigned on each call to them;
      * getTopicDetails calls numOfTopics, which overwrites it with the same helper's database. It
      * is never set during onCreate or onUpgrade, which work only on the db argument the framework
      * passes in.
      */
     private SQLiteDatabase m_db;
     /**
      * File name of the database. Every DBHelper built with the one-argument constructor opens
      * this same file, so all of them see the same tables and rows.
      */
     private static String m_DB_NAME="PhysicsData";
     private static DBHelper dbinstance = null;
     
     private static int[] version=null;

     
     /**
      * The name and factory go to the framework as given, but the version parameter is not passed
      * on. m_currentDBVersion is passed instead, so the file's version follows the field no matter
      * what number the caller supplies.
      */
     public DBHelper(Context context, String name,
             SQLiteDatabase.CursorFactory factory, int version) 
     {
        super(context, name,factory, m_currentDBVersion); //Always last argument contains version
     }
     
     /**
      * Opens the database file named by m_DB_NAME, with no cursor factory, so cursors are the
      * framework's default ones.
      */
     public DBHelper(Context context) 
     {
        super(context, m_DB_NAME, null, m_currentDBVersion); //Always last argument contains version
     }
     
     /**
      * Table names shared by the CREATE statements in onCreate, the DROP list in onUpgrade and the
      * DELETE list in insert_into_database. Renaming a constant moves every statement to the new
      * table. The file still keeps the table under the old name, because no statement refers to
      * that name any more.
      */
     private static final String USER_DETAILS="user_details";
     private static final String TOPICS_PHYSICS="topics_physics";
     private static final String TOPIC_TEST_LIST="topic_test_list_physics";
     private static final String FULL_PAPER_LIST="fp_list_physics";
     private static final String FORMULAS="formulas_physics";
     private static final String SUMMARY="summary_physics";
     private static final String TIPTRICK="tipstricks_physics";
     private static final String VIDEOS="video_physics";
     private static final String VIDEOS_TYPE="video_type_physics";
     private static final String TW_QUESTIONS="topic_wise_physics_questions";
     private static final String FP_QUESTIONS="full_paper_questions_physics";
     private static final String TT_QUESTIONS="topic_test_questions_physics";
     private static final String QUESTION_TYPES="type_of_questions";
     private static final String FP_QUES_OPT_ANALYSIS="fp_questions_opt_analysis_physics";
     private static final String TT_QUES_OPT_ANALYSIS="tt_questions_opt_analysis_physics";
     private static final String FP_QUES_TIME_ANALYSIS="fp_questions_time_analysis_physics";
     private static final String TT_QUES_TIME_ANALYSIS="tt_questions_time_analysis_physics";
     private static final String TW_TIME_OPTIONS_OPTED="tw_times_options_opted_physics";
     private static final String TW_TIME_QUES_CORRECTLYOPT="tw_times_questions_correctlyopted_physics";
     private static final String TW_TIME_ANALYSIS="tw_time_analysis_physics";
     private static final String USER_FP_ANALYSIS="user_fp_analysis_physics";
     private static final String USER_FP_QUES_SPEC_ANALYSIS="user_fp_questions_specific_analysis_physics";
     private static final String USER_TW_ANALYSIS="user_specific_tw_analysis_physics";
     private static final String USER_TT_ANALYSIS="user_tt_analysis_physics";
     private static final String USER_TW_QUES_ANALYSIS="user_specific_tw_questions_analysis_physics";
     private static final String USER_TT_QUES_ANALYSIS="user_tt_question_analysis_physics";
     private static final String USER_SP_ACC_PER="user_sp_acc_per_details_physics";
     private static final String MOTIVATIONAL_QUOTES="motivational_quotes";
     private static final String PLAN_DEF="plan_default_physics";
     private static final String PLAN_CUSTOM="plan_custom_physics";
     private static final String USER_TOPIC_TEST_LIST="user_specific_topic_test_list_analysis";
     private static final String USER_FULL_PAPER_LIST="user_specific_full_paper_list_analysis";
     
     /**
      * Runs once, when the file has no recorded version. SQLiteOpenHelper wraps it in a
      * transaction, so if any CREATE or seed statement throws, the whole creation is rolled back
      * and the version is not stored. The next open then tries onCreate again from scratch. IF NOT
      * EXISTS matters because onUpgrade calls this method while some tables still exist.
      */
     @Override
     public void onCreate(SQLiteDatabase db)
     { 
    	//Database has been created so execute sql statements here 
    	 String user_details="CREATE TABLE IF NOT EXISTS "+USER_DETAILS+"(user_id INTEGER PRIMARY KEY, user_name text, first_name text, last_name text, user_city text, user_password text, user_phone_number text, user_created_date text, user_class text, user_school text, user_facebook_id text, user_gmail_id text, user_profic_pic blob, user_cover_photo blob, user_rank text, user_experience_points text);";
    	 // topic_id is declared INTEGER PRIMARY KEY, so it is the rowid and is assigned
    	 // automatically when left out. Nothing in this class inserts into this table;
    	 // insert_into_database only empties it, so numOfTopics reads 0 until rows are written
    	 // somewhere else.
    	 String topics_physics="CREATE TABLE IF NOT EXISTS "+TOPICS_PHYSICS+"(topic_id INTEGER PRIMARY KEY, topic_name text)";
    	 // Here and in most tables below, id is the rowid key and the named id column,
    	 // topic_test_id in this case, is a separate plain integer. Nothing stops two rows from
    	 // sharing the same topic_test_id.
    	 String topic_test_list_physics="CREATE TABLE IF NOT EXISTS "+TOPIC_TEST_LIST+"(id INTEGER PRIMARY KEY, topic_test_id integer, topic text, number_of_questions integer,total_time_taken_to_solve integer, average_time_taken_solve integer, number_of_times_opted integer, optimum_time_required integer)";
    	 String full_paper_list="CREATE TABLE IF NOT EXISTS "+FULL_PAPER_LIST+"(id INTEGER PRIMARY KEY, paper_number_id integer, average_time_taken_solve integer, total_time_taken_to_solve integer, number_of_times_opted integer, number_of_questions integer, optimum_time_required integer)";
    	 // Holds one row per formula. id is unique across all topics, while formula_id is only a
    	 // position within its topic (see the inserts). The two image columns are a flag and a
    	 // text address; every seeded row sets the flag to 0.
    	 String formulas="CREATE TABLE IF NOT EXISTS "+FORMULAS+"(id integer primary key, formula_id integer, topic text, formula_text text, formula_image_flag integer, formula_image_address text)";
    	 String summary="CREATE TABLE IF NOT EXISTS "+SUMMARY+"(id integer primary key, summary_id integer, topic text, summary_text text, summary_image_flag integer, summary_image_address text)";
    	 String tiptrick="CREATE TABLE IF NOT EXISTS "+TIPTRICK+"(id integer primary key, tiptrick_id integer, topic text, tiptrick_text text, tiptrick_image_flag integer, tiptrick_image_address text)";
    	 // Rows carry video_type_id as a plain integer. No foreign key ties it to the video type
    	 // table, so a type row can be deleted while videos still refer to it.
    	 String videos="CREATE TABLE IF NOT EXISTS "+VIDEOS+"(id integer primary key, video_id integer, video_type_id integer, topic text, video_address text, video_text text, video_publisher text)";
    	 String videos_type="CREATE TABLE IF NOT EXISTS "+VIDEOS_TYPE+"(id integer primary key, video_type_id integer, video_type_name text)";
    	 // Each option text has its own answer flag, so the schema lets a row mark more than one
    	 // option as correct. type_of_question_id holds one of the ids seeded into the question
    	 // types table, with no foreign key enforcing it. The spelling forth_option and its
    	 // matching flag column must be used exactly as written in any query.
    	 String topic_wise_questions="CREATE TABLE IF NOT EXISTS "+TW_QUESTIONS+"(id integer primary key, question_id integer, question text, first_option text, second_option text, third_option text, forth_option text, answer_first_opt_flag integer, answer_second_opt_flag integer, answer_third_opt_flag integer, answer_forth_opt_flag integer, topic text, level_of_question integer, image_flag integer, image_address text, type_of_question_id integer)";
    	 // Uses the same option and flag layout as the topic-wise questions, keyed additionally by
    	 // paper_number_id, with the topic stored as text in question_topic.
    	 String full_paper_questions="CREATE TABLE IF NOT EXISTS "+FP_QUESTIONS+"(id integer primary key, paper_number_id integer, question_id integer, question_topic text, question_level integer, question text, first_option text, second_option text, third_option text, forth_option text, answer_first_opt_flag integer, answer_second_opt_flag integer, answer_third_opt_flag integer, answer_forth_opt_flag integer, image_flag integer, image_address text, type_of_question_id integer)";
    	 String topic_test_questions="CREATE TABLE IF NOT EXISTS "+TT_QUESTIONS+"(id integer primary key, topic_test_id integer, topic_name text, question_id integer, question_level integer, question text, first_option text, second_option text, third_option text, forth_option text, answer_first_opt_flag integer, answer_second_opt_flag integer, answer_third_opt_flag integer, answer_forth_opt_flag integer, image_flag integer, image_address text, type_of_question_id integer)";
    	 // The type id is the rowid, so inserting an id that already exists fails. That is why
    	 // insert_into_database deletes this table's rows before writing ids 1 and 2.
    	 String type_of_questions="CREATE TABLE IF NOT EXISTS "+QUESTION_TYPES+"(type_of_question_id integer primary key, type_of_question_name text)";
    	 
    	 // Per-question counters for full papers: times attempted, correct and wrong. The schema
    	 // does not enforce that correct plus wrong equals opted.
    	 String fp_ques_opt_analysis="CREATE TABLE IF NOT EXISTS "+FP_QUES_OPT_ANALYSIS+"(id integer primary key, paper_number_id integer, question_id integer, level_of_question integer, topic_of_question text, number_of_times_opted integer, number_of_correctly_opted integer, number_of_wrongly_opted integer)";
    	 String tt_ques_opt_analysis="CREATE TABLE IF NOT EXISTS "+TT_QUES_OPT_ANALYSIS+"(id integer primary key, topic_test_id integer, question_id integer, topic_name text, number_of_times_opted integer, number_of_correctly_opted integer, number_of_wrongly_opted integer)";
    	 // Stores average and total times in pairs for correct, all, wrong and unattempted
    	 // answers. All of them are integer columns, so an average written into one of them should
    	 // already be rounded to whatever unit its callers use.
    	 String fp_ques_time_analysis="CREATE TABLE IF NOT EXISTS "+FP_QUES_TIME_ANALYSIS+"(id integer primary key, paper_number_id integer, question_id integer, level_of_question integer, topic_of_question text, avg_time_coropted integer, tot_time_coropted integer, avg_time_opted integer, tot_time_opted integer, avg_time_wronglyopted integer, tot_time_wronglyopted integer, avg_time_unopted integer, tot_time_unopted integer)";
    	 String tt_ques_time_analysis="CREATE TABLE IF NOT EXISTS "+TT_QUES_TIME_ANALYSIS+"(id integer primary key, topic_test_id integer, question_id integer, topic_name text, avg_time_coropted integer, tot_time_coropted integer, avg_time_opted integer, tot_time_opted integer, avg_time_wronglyopted integer, tot_time_wronglyopted integer, avg_time_unopted integer, tot_time_unopted integer)";
    	 
    	 // Holds one counter per option for topic-wise questions, keyed by question_id and topic,
    	 // alongside the rowid.
    	 String tw_times_options_opted="CREATE TABLE IF NOT EXISTS "+TW_TIME_OPTIONS_OPTED+"(id integer primary key, question_id integer, topic text, level_of_question integer, number_of_times_option1_opted integer, number_of_times_option2_opted integer, number_of_times_option3_opted integer, number_of_times_option4_opted integer)";
    	 String tw_times_ques_cor_opted="CREATE TABLE IF NOT EXISTS "+TW_TIME_QUES_CORRECTLYOPT+"(id integer primary key, question_id integer, topic text, level_of_question integer, num_times_correctly_opted integer, num_times_opted integer, num_times_wronglyopted integer)";
    	 String tw_time_analysis="CREATE TABLE IF NOT EXISTS "+TW_TIME_ANALYSIS+"(id integer primary key, question_id integer, topic text, level_of_question integer, average_time_taken_attempt integer, total_time_taken_attempt integer, average_time_taken_correctly_attempt integer, total_time_taken_correctly_attempt integer, average_time_taken_wrongly_attempt integer, total_time_taken_wrongly_attempt integer, average_time_wasted_unattempted integer, total_time_wasted_unattempted integer)";
    	 
    	 String user_fp_analysis="CREATE TABLE IF NOT EXISTS "+USER_FP_ANALYSIS+"(id INTEGER PRIMARY KEY, paper_number_id integer, number_of_questions_opted integer, number_of_correctly_opted integer, number_of_wrongly_opted integer, time_spend integer, number_of_times_opted integer)";
    	 // Per-user, per-question state for a full paper. It keeps one flag per chosen option, a
    	 // correctness flag, an opted flag, a favorite marker and the time taken, as integers.
    	 String user_fp_ques_spec_analysis="CREATE TABLE IF NOT EXISTS "+USER_FP_QUES_SPEC_ANALYSIS+"(id INTEGER PRIMARY KEY, paper_number_id integer, question_id integer, correctly_opted_flag integer, first_option_opted_flag integer, second_option_opted_flag integer, third_option_opted_flag integer, forth_option_opted_flag integer, favorite integer, time_taken integer, opted_flag integer)";
    	 String user_tw_questions_analysis="CREATE TABLE IF NOT EXISTS "+USER_TW_QUES_ANALYSIS+"(id INTEGER PRIMARY KEY, question_id integer, topic text, level_of_question integer, correctly_opted_flag integer, first_option_opted_flag integer, second_option_opted_flag integer, third_option_opted_flag integer, forth_option_opted_flag integer, num_of_times_opted integer, favorite integer, time_taken integer)";
    	 String user_tw_analysis="CREATE TABLE IF NOT EXISTS "+USER_TW_ANALYSIS+"(id INTEGER PRIMARY KEY, topic_name text, number_of_questions_opted integer, number_of_total_questions integer, number_of_correctly_opted integer, number_of_wrongly_opted integer, number_of_times_opted integer, experience_points integer)";
    	 String user_tt_analysis="CREATE TABLE IF NOT EXISTS "+USER_TT_ANALYSIS+"(id INTEGER PRIMARY KEY, topic_test_id integer, topic_name text, number_of_questions_opted integer, number_of_correctly_opted integer, number_of_wrongly_opted integer, time_spend integer, number_of_times_opted integer)";
    	 String user_tt_ques_analysis="CREATE TABLE IF NOT EXISTS "+USER_TT_QUES_ANALYSIS+"(id INTEGER PRIMARY KEY, topic_test_id integer, topic_name text, question_id integer, correctly_opted_flag integer, first_option_opted_flag integer, second_option_opted_flag integer, third_option_opted_flag integer, forth_option_opted_flag integer, favorite integer, time_taken integer, opted_flag integer)";
    	 // Has no declared primary key, so rows are told apart only by SQLite's hidden rowid, and
    	 // nothing stops duplicate rows. Any reader expecting a single row has to rely on the
    	 // writers keeping it that way.
    	 String user_sp_acc_per="CREATE TABLE IF NOT EXISTS "+USER_SP_ACC_PER+"(speed integer, accuracy integer, performance integer)";
    	 
    	 // quote_id is the rowid. This table is emptied by insert_into_database and on upgrade,
    	 // and no quotes are seeded in this class.
    	 String motivation_quotes="CREATE TABLE IF NOT EXISTS "+MOTIVATIONAL_QUOTES+"(quote_id integer primary key, quote_text text, quote_image_flag integer, quote_image_address text)";  
    	 
    	 // One row per topic id, holding the number of plan days for that topic. Duplicate topic
    	 // ids are rejected by the primary key.
    	 String plan_def="CREATE TABLE IF NOT EXISTS "+PLAN_DEF+"(topic_id integer primary key, ratio_days integer)";
         // The declared type String matches none of SQLite's affinity keywords, so date_planned
         // gets NUMERIC affinity. A value written as text that reads as a number is stored as a
         // number; other text stays text.
         String plan_custom="CREATE TABLE IF NOT EXISTS "+PLAN_CUSTOM+"(topic_id integer primary key, date_planned String)";
         
         // topic is the text primary key, so a second row for the same topic name fails instead of
         // being added.
         String user_topic_test_analysis="CREATE TABLE IF NOT EXISTS "+USER_TOPIC_TEST_LIST+"(topic text primary key, number_of_tests integer, number_of_tests_opted integer)";
         // Has no key, so it works like 103: rows differ only by their hidden rowid.
         String user_full_paper_list_analysis="CREATE TABLE IF NOT EXISTS "+USER_FULL_PAPER_LIST+"(number_of_full_papers integer, number_of_opted_papers integer)";
           
         // Every table must be created before insert_into_database runs, because its DELETE
         // statements throw on a table that does not exist. This order puts all the CREATE
         // statements first.
         db.execSQL(user_details);
    	 db.execSQL(topics_physics);
     	 db.execSQL(topic_test_list_physics);
     	 db.execSQL(full_paper_list);
    	 db.execSQL(formulas);
    	 db.execSQL(summary);
    	 db.execSQL(tiptrick);
    	 db.execSQL(videos);
    	 db.execSQL(videos_type);
    	 db.execSQL(topic_wise_questions);
    	 db.execSQL(full_paper_questions);    	 
    	 db.execSQL(topic_test_questions);
    	 db.execSQL(type_of_questions);
    	 
    	 // These statistics tables come after the question tables only by the order of the calls.
    	 // No constraint links them, so the order among the CREATE statements themselves does not
    	 // matter.
    	 db.execSQL(fp_ques_opt_analysis);
    	 db.execSQL(tt_ques_opt_analysis);
    	 db.execSQL(fp_ques_time_analysis);
    	 db.execSQL(tt_ques_time_analysis);
    	 db.execSQL(tw_times_options_opted);
    	 db.execSQL(tw_times_ques_cor_opted);
    	 db.execSQL(tw_time_analysis);
    	 db.execSQL(user_fp_analysis);
    	 db.execSQL(user_fp_ques_spec_analysis);
    	 db.execSQL(user_tw_questions_analysis);
    	 db.execSQL(user_tw_analysis);
         db.execSQL(user_topic_test_analysis);
         db.execSQL(user_full_paper_list_analysis);
         db.execSQL(user_sp_acc_per);
    	 db.execSQL(user_tt_analysis);
    	 db.execSQL(user_tt_ques_analysis);
    	 
         db.execSQL(motivation_quotes);  
    	 
         db.execSQL(plan_def);
         db.execSQL(plan_custom);
        
        // Receives the db handle the framework is in the middle of opening. Calling
        // getWritableDatabase from inside onCreate would re-enter the open and throw, which is why
        // the seed method takes the database as a parameter.
        insert_into_database(db);
     } 
     
     
     
     /**
      * Called by the framework inside a transaction when the stored version is lower than
      * m_currentDBVersion. oldVersion and newVersion are not read, so every upgrade path drops the
      * same list and rebuilds it.
      */
     @Override
     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
     {
        //Database has been upgraded so execute sql statements here
    	db.execSQL("drop table if exists "+FORMULAS);
    	// Dropping removes rows as well as the table, including the user analysis tables named in
    	// this list. Six tables are left out: user_details, the topic test list, the topic-wise
    	// time analysis and three user topic-wise or topic-test analysis tables. They survive with
    	// their rows and old columns, because the CREATE ... IF NOT EXISTS statements in onCreate
    	// skip tables that are already there.
    	db.execSQL("drop table if exists "+QUESTION_TYPES);
    	db.execSQL("drop table if exists "+TOPICS_PHYSICS);
    	db.execSQL("drop table if exists "+FORMULAS);
    	db.execSQL("drop table if exists "+FULL_PAPER_LIST);
    	db.execSQL("drop table if exists "+SUMMARY);
    	db.execSQL("drop table if exists "+TIPTRICK);
    	db.execSQL("drop table if exists "+VIDEOS);
    	db.execSQL("drop table if exists "+VIDEOS_TYPE);
    	db.execSQL("drop table if exists "+TW_QUESTIONS);
    	db.execSQL("drop table if exists "+FP_QUESTIONS);    	 
    	db.execSQL("drop table if exists "+TT_QUESTIONS);
    	db.execSQL("drop table if exists "+TT_QUES_OPT_ANALYSIS);    
    	db.execSQL("drop table if exists "+FP_QUES_OPT_ANALYSIS);
    	db.execSQL("drop table if exists "+FP_QUES_TIME_ANALYSIS);
    	db.execSQL("drop table if exists "+TT_QUES_TIME_ANALYSIS);
    	db.execSQL("drop table if exists "+TW_TIME_OPTIONS_OPTED);
    	db.execSQL("drop table if exists "+TW_TIME_QUES_CORRECTLYOPT);
    	db.execSQL("drop table if exists "+USER_FP_ANALYSIS);
    	db.execSQL("drop table if exists "+USER_FP_QUES_SPEC_ANALYSIS);
    	db.execSQL("drop table if exists "+USER_SP_ACC_PER);
    	db.execSQL("drop table if exists "+USER_TT_ANALYSIS); 
    	db.execSQL("drop table if exists "+MOTIVATIONAL_QUOTES);
    	
    	db.execSQL("drop table if exists "+PLAN_DEF);
        db.execSQL("drop table if exists "+PLAN_CUSTOM);
    	
        db.execSQL("drop table if exists "+USER_TOPIC_TEST_LIST);
        db.execSQL("drop table if exists "+USER_FULL_PAPER_LIST);
        // Recreates every dropped table and reseeds. insert_into_database then runs its DELETE
        // list against tables that were just recreated and are still empty, so on this path it
        // only adds the seed rows.
        onCreate(db);
     }
     
     /**
      * Clears the seeded and analysis tables, then refills the formulas, summaries, tips and tricks,
      * default plan and question types. Only those tables get rows here; the other content tables
      * are left empty. The method is public, so calling it on a live database also wipes the user
      * analysis tables in the delete list. Every listed table must already exist, because DELETE on
      * a missing table throws.
      */
     public void insert_into_database(SQLiteDatabase db)
     {
    	 String sql;
    	 // The delete list matches onUpgrade's drop list. The six tables missing from the drop
    	 // list are also missing here and keep their rows.
    	 db.execSQL("delete from "+FORMULAS);
      	 db.execSQL("delete from "+QUESTION_TYPES);
    	 db.execSQL("delete from "+TOPICS_PHYSICS);
     	 db.execSQL("delete from "+FORMULAS);
     	 db.execSQL("delete from "+FULL_PAPER_LIST);
     	 db.execSQL("delete from "+SUMMARY);
     	 db.execSQL("delete from "+TIPTRICK);
     	 db.execSQL("delete from "+VIDEOS);
     	 db.execSQL("delete from "+VIDEOS_TYPE);
     	 db.execSQL("delete from "+TW_QUESTIONS);
     	 db.execSQL("delete from "+FP_QUESTIONS);    	 
     	 db.execSQL("delete from "+TT_QUESTIONS);
     	 db.execSQL("delete from "+TT_QUES_OPT_ANALYSIS);    
     	 db.execSQL("delete from "+FP_QUES_OPT_ANALYSIS);
     	 db.execSQL("delete from "+FP_QUES_TIME_ANALYSIS);
     	 db.execSQL("delete from "+TT_QUES_TIME_ANALYSIS);
     	 db.execSQL("delete from "+TW_TIME_OPTIONS_OPTED);
     	 db.execSQL("delete from "+TW_TIME_QUES_CORRECTLYOPT);
     	 db.execSQL("delete from "+USER_FP_ANALYSIS);
     	 db.execSQL("delete from "+USER_FP_QUES_SPEC_ANALYSIS);
     	 db.execSQL("delete from "+USER_SP_ACC_PER);
     	 db.execSQL("delete from "+USER_TT_ANALYSIS); 
     	 db.execSQL("delete from "+MOTIVATIONAL_QUOTES);
     	 db.execSQL("delete from "+PLAN_DEF);
         db.execSQL("delete from "+PLAN_CUSTOM);
     	 
         db.execSQL("delete from "+USER_TOPIC_TEST_LIST);
         db.execSQL("delete from "+USER_FULL_PAPER_LIST);
    	
    	// Running id for every formula row. It goes from 1 to 151, and the trailing number
    	// comments give the id each statement is meant to write. It is advanced after each insert,
    	// so removing or adding a row shifts the ids of all later formulas.
    	int i=1;
     	
     	//********************* Code Snippet for Inserting Formulas *********************
     	sql=null;
     	// The values fill id, formula_id, topic, formula_text, image flag and image address in
     	// table order. The last 0 lands in a text column and is stored as the text '0'. Formula
     	// text sits inside single quotes joined into the SQL, so an apostrophe must be doubled as
     	// at 571; the typographic quote used in other rows does not end the literal.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Equation of motion in one dimension: v = u + at',0,0)";
     	db.execSQL(sql);         //1
     	i++;
     	sql=null;
     	// In this first block formula_id is also i, so ids 1 to 13 have formula_id equal to id.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Equation of motion in one dimension: s = ut +1/2at²',0,0)";
     	db.execSQL(sql);         //2
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Equation of motion in one dimension: v² = u² + 2as',0,0)";
     	db.execSQL(sql);         //3
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Distance travelled in nth second: s(n) = u + a/2(2n–1)',0,0)";
     	db.execSQL(sql);         //4
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Equation of Trajectory: y = x tanθ–(gx²/2u2cos2θ)',0,0)";
     	db.execSQL(sql);         //5
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Time of Flight: T = 2usinθ/g',0,0)";
     	db.execSQL(sql);         //6
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Horizontal range: R = (u²sin2θ/g)',0,0)";
     	db.execSQL(sql);      //7
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Maximum Height: H = (u²sin2θ/2g)',0,0)";
     	db.execSQL(sql);      //8
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Range is Maximum when θ = 45 degrees',0,0)";
     	db.execSQL(sql);      //9
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Velocity at the top most point: v = u cosθ where tanθ= gT²/2R',0,0)";
     	db.execSQL(sql);      //10
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile thrown from the ground: Ranges are same for projection angles θ and (90 – θ)',0,0)";
     	db.execSQL(sql);      //11
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile on an Inclined plane: Time of Flight: T =2usin(θ-θo)/(gcosθo)',0,0)";
     	db.execSQL(sql);         //12
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+i+",'Kinematics','Projectile on an Inclined plane: Horizontal Range: R=2u²sin(θ-θo)cosθ/g²cos²θo',0,0)";
     	db.execSQL(sql);         //13
     	i++;
	     	sql=null;
    	//********************* Code Snippet for Inserting Capacitance Formulas *********************
     	
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Capacitance','C = (q/V)',0,0)";
     	db.execSQL(sql);                //14
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Capacitance','Unit of C = farad (F)',0,0)";
     	db.execSQL(sql);                //15
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Capacitance','Energy stored in a charged capacitor: U=1/2CV², U=1/2QV, U=Q²/2C',0,0)";
     	db.execSQL(sql);                 //16
     	i++;sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Capacitance','Energy density: u=1/2εE², u=σ²/2ε',0,0)";
     	db.execSQL(sql);                 //17
     	i++;sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Capacitance','Force of attraction between plates of a charged capacitor: F=1/2εE²A, F= σ²A/2ε, F=Q²/2εA',0,0)";
     	db.execSQL(sql);                 //18
     	i++;
     	sql=null;
     	//********************* Code Snippet for Inserting Current Electricity Formulas *********************
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Electric Current in conductors','Electric Current: I= (q/t), I= (dq/dt), q = ∫IdT',0,0)";
     	db.execSQL(sql);       //19
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Electric Current in conductors','Ohm’s law, Resistivity and Conductivity: V =IR, R=ρ(l/A), σ= (1/ρ), vd= (eEτ/m), I= neAvd',0,0)";
     	db.execSQL(sql);       //20
     	i++;
     	sql=null;
     	//********************* Code Snippet for  Gravitation  *********************
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Gravitation','Newton’s law of gravitation: F = G m(1)m(2)/r², a = 6.67 x 10 –¹¹K.m(2)/(kg)²',0,0)";
     	db.execSQL(sql);    //21
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Gravitation','Acceleration due to gravity: g = GM/R²',0,0)";
     	db.execSQL(sql);     //22
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Gravitation','Weight: W = mg',0,0)";
     	db.execSQL(sql);      //23
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Gravitation','Variation of g, Due to shape: g(equator) < g(pole)',0,0)";
     	db.execSQL(sql);   //24
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Gravitation','Variation of g, Due to rotation of earth: g(pole)= GM/R²(No effect) g(equator) = (GM/R²)- ω²R',0,0)";
     	db.execSQL(sql);   //25
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Gravitation','Variation of g, Due to height h above earth’s surface: g’ = g(1-2h/R) if h<<R',0,0)";
     	db.execSQL(sql);    //26
        i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Gravitation','Variation of g, Due to depth d below earth’s surface: g’ = g(1-d/R)',0,0)";
     	db.execSQL(sql);     //27
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Gravitation','Gravitational potential: V(r) = –GM/r',0,0)";
     	db.execSQL(sql);         //28
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+9+",'Gravitation','Relationship between Potential energy and gravitational force: F = – (dU/dR)',0,0)";
     	db.execSQL(sql);   //29
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+10+",'Gravitation','Kepler’s law: (a) Law of orbits: Orbits are elliptica',0,0)";
     	db.execSQL(sql);                           //30
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+11+",'Gravitation','Kepler’s law: (b) Law of areas: Equal area is swept in equal time',0,0)";
     	db.execSQL(sql); //31
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+12+",'Gravitation','Kepler’s law: (c) Law of period: T² ∝ r³; T²= (4π²/GM)r³',0,0)";
     	db.execSQL(sql);         //32
     	i++;
     	sql=null;
     	//**********************Code Snippet for Newton's Laws of Motion********************************
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Newtons Laws Of Motion','Newton’s second law: F=ma, F and a are vectors',0,0)";
     	db.execSQL(sql);		//33
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Newtons Laws Of Motion','Impulse: ∆P = F∆t',0,0)";
     	db.execSQL(sql);		//34
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Newtons Laws Of Motion','Uniform Circular Motion: V=ωr, a=ω²r, F=mv²/r',0,0)";
     	db.execSQL(sql);		//35
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Newtons Laws Of Motion','Cyclist taking a turn: tanθ= (v²/rg)',0,0)";
     	db.execSQL(sql);		//36
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Newtons Laws Of Motion','Car taking a turn on level road: v =√(µrg), µ is static friction',0,0)";
     	db.execSQL(sql);		//37
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Newtons Laws Of Motion','Non Uniform Circular Motion: Centripetal acceleration a(r) = (v²/r)',0,0)";
     	db.execSQL(sql);		//38
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Newtons Laws Of Motion','Non Uniform Circular Motion: Tangential acceleration a(t)= (dv/dt)',0,0)";
     	db.execSQL(sql);		//39
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Newtons Laws Of Motion','Non Uniform Circular Motion: Resultant acceleration a=√(ar²+at²)',0,0)";
     	db.execSQL(sql);		//40
     	i++;
     	
     	sql=null;
     	// Rotational Mechanics starts at id 41 and formula_id 1 and runs to formula_id 20 at id
     	// 60. Two more rows for this topic come later, at 845 and 850.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Rotational Mechanics','Moment of Inertia: I=Σm(i)(r(i))², I=µr², where µ= m(1)m(2)/(m(1)+ m(2))',0,0)";
     	db.execSQL(sql);		//41
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Rotational Mechanics','Radius of gyration: K =√(I/M)',0,0)";
     	db.execSQL(sql);		//42
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Rotational Mechanics','Kinetic energy of rotation: K = ½ Iω²',0,0)";
     	db.execSQL(sql);		//43
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Rotational Mechanics','Angular momentum: L=rxp, L=rpsinθ',0,0)";
     	db.execSQL(sql);		//44
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Rotational Mechanics','Torque: τ=r x F (Cross Product)',0,0)";
     	db.execSQL(sql);		//45
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Rotational Mechanics','Relation between τ and L : τ=dL/dt',0,0)";
     	db.execSQL(sql);		//46
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Rotational Mechanics','Relation between L and I: L =Iω, K=1/2Iω²=L²/2I',0,0)";
     	db.execSQL(sql);		//47
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Rotational Mechanics','Relation between τ and α: τ=Iα',0,0)";
     	db.execSQL(sql);		//48
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+9+",'Rotational Mechanics','If τ= 0, then (dL/dt)=0 or L=constant or,Iω=constant i.e.,I(1)ω(1)=I(2)ω(2) (Law of conservation of angular momentum)',0,0)";
     	db.execSQL(sql);		//49
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+10+",'Rotational Mechanics','Angular impulse: ∆L=τ∆t',0,0)";
     	db.execSQL(sql);		//50
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+11+",'Rotational Mechanics','Rotational Mechanicsal work done: W =τdθ',0,0)";
     	db.execSQL(sql);		//51
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+12+",'Rotational Mechanics','Rotational Mechanicsal Power: P= τ.ω',0,0)";
     	db.execSQL(sql);		//52
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+13+",'Rotational Mechanics','Perpendicular axes theorem: I(z)=I(x)+I(y)',0,0)";
     	db.execSQL(sql);		//53
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+14+",'Rotational Mechanics','Parallel axes theorem: I=I(c)+ Md²',0,0)";
     	db.execSQL(sql);		//54
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+15+",'Rotational Mechanics','Ring: I = MR²(axis), I = 1/2MR² (diameter)',0,0)";
     	db.execSQL(sql);		//55
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+16+",'Rotational Mechanics','Disc: I = 1/2MR²(axis), I = 1/4MR²(diameter)',0,0)";
     	db.execSQL(sql);		//56
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+17+",'Rotational Mechanics','Cylinder: I = 1/2MR²(axis)',0,0)";
     	db.execSQL(sql);		//57
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+18+",'Rotational Mechanics','Thin Rod: I = ML²/12(about center), I = ML²/3(about an end)',0,0)";
     	db.execSQL(sql);		//58
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+19+",'Rotational Mechanics','Hollow sphere: I(dis) = (2/3)MR², I(tangential) = (5/3)MR²',0,0)";
     	db.execSQL(sql);		//59
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+20+",'Rotational Mechanics','Solid sphere: I(dis) = (2/5)MR², I(tangential) = (7/5)MR²',0,0)";
     	db.execSQL(sql);		//60
     	i++;
    	
    	//******************** Code Snippet for Wave Motion  *******************************************
     	sql=null;
     	// Wave Motion takes ids 61 to 65.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Wave Motion','Velocity: v = nλ, n = (1/T)',0,0)";
     	db.execSQL(sql);        //61
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Wave Motion','Velocity of transverse waves in a string: v = √(T/m)',0,0)";
     	db.execSQL(sql);   //62
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Wave Motion','Wave equation: y = a sin((2π/λ)(v*t–x)), y = asin(ωt – kx), where wave velocity v = ω/k = nλ, ∂²y/∂t² = v²(∂²y/∂x²)',0,0)";
     	db.execSQL(sql);  //63
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Wave Motion','Principle of superposition: y = y(1) + y(2)',0,0)";
     	db.execSQL(sql);     //64
    	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Wave Motion','Resultant amplitude: a = √((a(1))² + (a(2))²+ 2a(1)a(2)cosφ)',0,0)";
     	db.execSQL(sql);   //65
    	i++;
    	
    	//************************** Code Snippet for Work, Energy and Power  **************************
     	sql=null;
     	// Work, Energy and Power takes ids 66 to 71.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Work, Energy and Power','Work done: W = F.d, W = Fdcosθ',0,0)";
     	db.execSQL(sql);                                                        //66        
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Work, Energy and Power','Conservation Forces = For conservative forces, one must have VxF=0',0,0)";
     	db.execSQL(sql);                                           //67
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Work, Energy and Power','Potential energy: VU = -W, F = -dU/dX, F = -VU',0,0)";
     	db.execSQL(sql);                                           //68
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Work, Energy and Power','Total mechanical energy: E = K + U (K is Kinetic Energy and U is Potential Energy)',0,0)";
     	db.execSQL(sql);                           //69
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Work, Energy and Power','Conservation of energy: ∆K = –∆U or, K(ƒ)+ U(ƒ)= K(i)+ U(i),in an isolated system, E(total) = constant',0,0)";
     	db.execSQL(sql);            //70
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Work, Energy and Power','Power: P = (dw/dt), P = (dw/dt), P = F.v',0,0)";
     	db.execSQL(sql);                                                             //71
     	i++;
     	sql=null;
     	 
     	//******************************** Code Snippet for Properties of Matter ****************
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Properties of Matter','Stress: Stress = [Deforming force/cross–sectional area]',0,0)";
     	db.execSQL(sql);                      //72
     	i++;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Properties of Matter','Tensile or longitudinal stress = (F/πr²)',0,0)";
     	db.execSQL(sql);                //73
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Properties of Matter','Tangential or shearing stress = (F/A)',0,0)";
     	db.execSQL(sql);                //74
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Properties of Matter','Hydrostatic stress = P',0,0)";
     	db.execSQL(sql);                //75
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Properties of Matter','Strain: Tensile or longitudinal strain = (∆L/L)',0,0)";
     	db.execSQL(sql);  //76
    	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Properties of Matter','Shearing strain = φ',0,0)";
     	db.execSQL(sql);                   //77
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Properties of Matter','Hook’s Law: For stretching: Stress = Y x Strain or Y = FL/A∆L',0,0)";
     	db.execSQL(sql);  //78
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Properties of Matter','Hook’s Law: For shear: Stress = η x Strain or η = F/Aφ',0,0)";
     	db.execSQL(sql);    //79
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+9+",'Properties of Matter','Hook’s Law: For volume elasticity: Stress = B x Strain or B = –P/(∆V/v)',0,0)";
     	db.execSQL(sql);   //80
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+10+",'Properties of Matter','Compressibility: K = (1/B)',0,0)";
     	db.execSQL(sql);                                  //81
     	i++;
     	sql=null;
     		
     	// After formula_id 10 at id 81, this row uses formula_id 12, so no row of this topic has
     	// formula_id 11. The id sequence itself has no gap: this row is id 82.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+12+",'Properties of Matter','Kinetic Theory Of Gases: Boyle’s law: PV = constant or P(1)V(1) = P(2)V(2)',0,0)";
     	db.execSQL(sql);        //82
     	i++;
     	sql=null;
     	// The doubled quote in Charle''s is how SQL writes one apostrophe inside a single-quoted
     	// literal. A single apostrophe would end the string early and make execSQL throw.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+13+",'Properties of Matter','Kinetic Theory Of Gases: Charle''s law: (V/T) = constant or (V(1)/T(1)) = (V(2)/T(2))',0,0)";
     	db.execSQL(sql);     //83
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+14+",'Properties of Matter','Kinetic Theory Of Gases: Pressure – temperature law: (P(1)/T(1)) = (P(2)/T(2))',0,0)";
     	db.execSQL(sql); //84
     	i++;
     	sql=null;
     	 
     	//*********************************** Code Snippet for Magnetism and EMI ****************
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Magnetism and EMI','Magnetic field: B = F(max)/qv, B = (1/I)(dF/dl)max',0,0)";
     	db.execSQL(sql);                          //85
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Magnetism and EMI','Intensity of magnetization: I = (M/V)',0,0)";
     	db.execSQL(sql);                             //86
     	i++; 
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Magnetism and EMI','Magnetizing field: H = (B/µ(0)) - I',0,0)";
     	db.execSQL(sql);                     //87
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Magnetism and EMI','Magnetizing field: H(vacuum) = B/µ(0) ',0,0)";
     	db.execSQL(sql);                                    //88
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Magnetism and EMI','Magnetizing field: For medium H = B/µ',0,0)";
     	db.execSQL(sql);             //89
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Magnetism and EMI','Magnetizing field: H = nI(solenoid)',0,0)";
     	db.execSQL(sql);        //90
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Magnetism and EMI','H = I/2πr (straight wire)',0,0)";
     	db.execSQL(sql);  //91
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Magnetism and EMI','Biot-Savart law: H = Idlsinθ/r²',0,0)";
     	db.execSQL(sql);       //92
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+9+",'Magnetism and EMI','Magnetic susceptibility: χ = (I/H)',0,0)";
     	db.execSQL(sql);             //93
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+10+",'Magnetism and EMI','Magnetic permeability: µ = (B/H), µ(r) = (µ/µ(0)), µr = (B/B(0))',0,0)";
     	db.execSQL(sql);             //94
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+11+",'Magnetism and EMI','Magnetic permeability other relations: µ = µ(0)(1+χ), µ(r) = 1 +χ or χ=µ(r) – 1, B = B(0)(1+χ), B = µ(0)(H +I)',0,0)";
     	db.execSQL(sql);              //95
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+12+",'Magnetism and EMI','Pole strength: m = F/B',0,0)";
     	db.execSQL(sql);                                       //96
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+13+",'Magnetism and EMI','Magnetic moment of dipole: M = m x 2l',0,0)";
     	db.execSQL(sql);                      //97
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+14+",'Magnetism and EMI','Field due to a pole: B = (µm/4π r²)',0,0)";
     	db.execSQL(sql);              //98
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+15+",'Magnetism and EMI','Force and torque on a dipole in uniform magnetic field: F = 0, τ = MxB',0,0)";
     	db.execSQL(sql);            //99
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+16+",'Magnetism and EMI','Potential energy of a dipole in magnetic field: U = -M.B =-MBcosθ',0,0)";
     	db.execSQL(sql);         //100
    	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+17+",'Magnetism and EMI','Magnetic flux: dφ = B.dA = BdAcosθ, φ = ∫B.dA, φ = BA cosθ, (closed)∫B.dS = 0, V.B = 0',0,0)";
     	db.execSQL(sql);    //101
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+18+",'Magnetism and EMI','Faraday’s laws of E.M. Induction: Induced E.M.F., E = – (dφ/dt)',0,0)";
     	db.execSQL(sql);  //102
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+19+",'Magnetism and EMI','Faraday’s laws of E.M. Induction: Induced current, I = e/R = - (dφ/Rdt)',0,0)";
     	db.execSQL(sql);  //103
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+20+",'Magnetism and EMI','Faraday’s laws of E.M. Induction: Induced charge, q = (φ(1)–φ(2))/R',0,0)";
     	db.execSQL(sql);          //104
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+21+",'Magnetism and EMI','Motion of a conducting rod: F = -e(vxB)',0,0)";
     	db.execSQL(sql);                //105
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+22+",'Magnetism and EMI','Motion of a conducting rod: Induced E.M.F.: e = B/v',0,0)";
     	db.execSQL(sql);          //106
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+23+",'Magnetism and EMI','For a rod rotating with angular frequency ω or rotating disc: Induced E.M.F., E = (1/2)Bl²ω = Bπfl² = Baƒ',0,0)";
     	db.execSQL(sql);  //107
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+24+",'Magnetism and EMI','Motion of conducting loop in a magnetic field: Induced e.m.f. e = vBl',0,0)";
     	db.execSQL(sql);	//108
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+25+",'Magnetism and EMI','Motion of conducting loop in a magnetic field: Induced current: I = (e/R) = (Blv/R)',0,0)";
     	db.execSQL(sql);	//109
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+26+",'Magnetism and EMI','Motion of conducting loop in a magnetic field: F = IlB = B²l²v/R',0,0)";
     	db.execSQL(sql);	//110
     	i++;
     	sql=null;
     	// The id comment sits on the SQL line here. The execSQL on the next line still runs before
     	// i is advanced, so this row gets id 111 as intended.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+27+",'Magnetism and EMI','Motion of conducting loop in a magnetic field: P = Fv =IlBv = B²l²v²R',0,0)";		//111
     			db.execSQL(sql);
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+28+",'Magnetism and EMI','Motion of conducting loop in a magnetic field: H =I²R = (B²l²v²/R)',0,0)";
     	db.execSQL(sql);		//112
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+29+",'Magnetism and EMI','Motion of conducting loop in non-uniform magnetic field: E = (B(1) –B(2))lv ',0,0)";	//113
     			db.execSQL(sql);
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+30+",'Magnetism and EMI','Motion of conducting loop in non-uniform magnetic field: I = (B(1) –B(2))lv/R',0,0)";	//114
     			db.execSQL(sql);
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+31+",'Magnetism and EMI','Induced electric field: Induced E.M.F. = ∫E.dl',0,0)";
     	db.execSQL(sql);				//115
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+32+",'Magnetism and EMI','Self Inductance: L = φ/I, E = – (LdI/dt), L = µ(0)N²A/l',0,0)";
     	db.execSQL(sql);	//116
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+33+",'Magnetism and EMI','Self Inductance: For a solenoid with air core: L = µ(0)n²Al',0,0)";
     	db.execSQL(sql);	//117
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+34+",'Magnetism and EMI','Self Inductance: For a solenoid with a material core: L =µ(r)µ(0)N²A/l',0,0)";
     	db.execSQL(sql);		//118
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+35+",'Magnetism and EMI','Self Inductance: For a plane circular coil: L =  µ(0)N²πR/2 ',0,0)";
     	db.execSQL(sql);		//119
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+36+",'Magnetism and EMI','Mutual inductance: M = (φ²/I(1)), e(2)= – M(dI(1)/dt), M =µ(0)N(s)N(p)A/l(p)',0,0)";
     	db.execSQL(sql);		//120
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+37+",'Magnetism and EMI','Energy stored in an inductor: U=1/2LI², u(B)= (B²/2µ(0))',0,0)";
     	db.execSQL(sql);		//121
     	i++;
     	sql=null;
     	
     	// Center of Mass & Momentum takes ids 122 to 129.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Center of Mass & Momentum','Two particle system: X(cm) = (m(1)X(1) + m(2)X(2))/(m(1) + m(2))',0,0)";
     	db.execSQL(sql);		//122
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Center of Mass & Momentum','Two particle system: V(cm) = (m(1)V(1)+m(2)V(2))/(m(1)+m(2))',0,0)";
     	db.execSQL(sql);		//123
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Center of Mass & Momentum','Two particle system: A(cm) = (m(1)a(1)+m(2)a(2))/(m(1)+m(2))',0,0)";
     	db.execSQL(sql);		//124
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'Center of Mass & Momentum','For many particle system: X(CM) = Σmixi/M',0,0)";
     	db.execSQL(sql);		//125
     	i++;
     	sql=null;	
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'Center of Mass & Momentum','For many particle system: R(cm) = Σmiri/M',0,0)";
     	db.execSQL(sql);		//126
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'Center of Mass & Momentum','For many particle system: V(CM) = dr(cm)/dt',0,0)";
     	db.execSQL(sql);		//127
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'Center of Mass & Momentum','For many particle system: A(CM) = dV(cm)/dt',0,0)";
     	db.execSQL(sql);		//128
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'Center of Mass & Momentum','F(ext) = Ma(cm) , If F(ext) = 0 a(cm) = 0 v(cm) = constant',0,0)";
     	db.execSQL(sql);		//129
     	i++;
     	sql=null;
     	
     	// Electrostatics takes ids 130 to 132.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'Electrostatics','F(m) = q(1)q(2)/4πε(o)K where K is Dielectric constant or relative permittivity of the medium',0,0)";
     	db.execSQL(sql);		//130
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'Electrostatics','F(m) = F(0)[F(0)– Force between point charges placed in vacuum]/K',0,0)";
     	db.execSQL(sql);		//131
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'Electrostatics','E = F/q(o)',0,0)";
     	db.execSQL(sql);			//132
     	i++;
     	sql=null;
     	
     	// SHM takes ids 133 to 149 with formula_id 1 to 17.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+1+",'SHM','Simple Harmonic Motion: F = – Kx, a = –Kx/m or a = –ω²x, ω = √(K/m)',0,0)";
     	db.execSQL(sql);		//133
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+2+",'SHM','Simple Harmonic Motion: F(max) = ±KA ',0,0)";
     	db.execSQL(sql);		//134
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+3+",'SHM','Simple Harmonic Motion: a(max) = ±ω²A',0,0)";
     	db.execSQL(sql);		//135
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+4+",'SHM','Equation of motion: d²x/dt² + ω²x=0',0,0)";
     	db.execSQL(sql);		//136
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+5+",'SHM','Displacement: x = A sin (ωt +φ)',0,0)";
     	db.execSQL(sql);		//137
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+6+",'SHM','Displacement: If φ = 0, x = A sinωt',0,0)";
     	db.execSQL(sql);		//138
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+7+",'SHM','Displacement: If φ = π/2, x = A cosωt',0,0)";
     	db.execSQL(sql);		//139
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+8+",'SHM','If x = C sinωt + D cosωt then x =A sin(ωt +φ) with A=√(C²+D²) and φ = tan –1(D/C)',0,0)";
     	db.execSQL(sql);		//140
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+9+",'SHM','Velocity: v = Aωcos (ω+φ)',0,0)";
     	db.execSQL(sql);		//141
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+10+",'SHM','Velocity: If φ = 0, v = Aωcos(ωt)',0,0)";
     	db.execSQL(sql);		//142
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+11+",'SHM','Velocity: v(max) = ±ωA, v = ± ω√(A²– x²),  x²/A² + V²/ω²A² = 1',0,0)";
     	db.execSQL(sql);		//143
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+12+",'SHM','Acceleration: a = –ω²x = –ω²A sin(ωt+φ)',0,0)";
     	db.execSQL(sql);		//144
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+13+",'SHM','Acceleration: If φ = 0, a = –ω²A sinωt, |a(max)| = ω²A, F(max) = ±mω²A',0,0)";
     	db.execSQL(sql);		//145
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+14+",'SHM','Frequency and Time period: ω = √(K/m), ƒ = 1/2π √(K/m), T = 2π √(K/m)',0,0)";
     	db.execSQL(sql);		//146
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+15+",'SHM','Springs in series: K(1)x(1) = K(2)x(2) = Kx = F applied, 1/K = 1/K(1) + 1/K(2)',0,0)";
     	db.execSQL(sql);		//147
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+16+",'SHM','Springs in parallel: K = K(1) + K(2), T = 2π √[m/(K(1)+ K(2))]',0,0)";
     	db.execSQL(sql);		//148
     	i++;
     	sql=null;
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+17+",'SHM','Elastic wire: K = AY/l, T = 2π √(lm/AY)',0,0)";
     	db.execSQL(sql);		//149
     	i++;
     	sql=null;
     	
     	// These two Rotational Mechanics rows carry formula_id 21 and 22 under ids 150 and 151.
     	// The topic's rows are therefore not contiguous by id, but sorting them by formula_id
     	// gives 1 to 22 without a gap.
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+21+",'Rotational Mechanics','Cube: I = (1/6)Ma²',0,0)";
     	db.execSQL(sql);		//150
     	i++;
     	sql=null;
     	
     	sql="INSERT INTO "+FORMULAS+" VALUES("+i+", "+22+",'Rotational Mechanics','Angular disc: I = (1/2)M((R(1))² + (R(2))²)',0,0)";
     	// i is still 151 after this last formula and is not read again. The summary, tip and plan
     	// rows below number their rows from the loop index instead.
     	db.execSQL(sql);		//151
     	
     	
     	//********************* Summaries, Tips and Tricks and the Default Plan *********************
     	// One row of each per topic the server lists, in the server's order; the names are the
     	// formulas' topic names. Row t gets id and summary_id (tiptrick_id) t + 1, image flag 0 and
     	// image address '0' like the formulas.
     	String[] topics = {"Kinematics", "Newtons Laws Of Motion", "Work, Energy and Power",
     			"Center of Mass & Momentum", "Rotational Mechanics", "Gravitation", "Properties of Matter",
     			"SHM", "Wave Motion", "Electrostatics", "Capacitance", "Electric Current in conductors",
     			"Magnetism and EMI"};
     	// Entry t must describe topics[t]. The loop reads all three arrays at the same index, so
     	// their order has to match the topic list.
     	String[] summaries = {
     			"For uniform acceleration: v = u + at, s = ut + ½at², v² = u² + 2as. The slope of a velocity-time graph is the acceleration and the area under it is the displacement.",
     			"A body keeps its state of rest or uniform motion until a net force acts on it. The net force equals the rate of change of momentum, F = ma. Action and reaction are equal, opposite and act on different bodies.",
     			"Work W = Fs cosθ. The work done by the net force equals the change in kinetic energy. Power is the rate of doing work: P = W/t = Fv.",
     			"The centre of mass moves as if all the mass were there and all the external forces acted there. With no external force the total momentum is conserved in every collision.",
     			"About a fixed axis τ = Iα. Angular momentum L = Iω is conserved when no external torque acts. Rolling without slipping means v = ωR.",
     			"F = Gm₁m₂/r². At the surface g = GM/R². Close to the surface the orbital speed is √(gR) and the escape speed is √(2gR).",
     			"Within the elastic limit stress is proportional to strain. Pressure in a fluid at rest grows with depth as ρgh. In steady ideal flow P + ½ρv² + ρgh is constant along a streamline.",
     			"In SHM the acceleration is -ω²x and x = A sin(ωt + φ). A spring gives T = 2π√(m/k) and a simple pendulum T = 2π√(L/g).",
     			"v = fλ. A string with tension T and mass per length μ carries waves at √(T/μ). A string fixed at both ends vibrates at f = nv/(2L).",
     			"Coulomb force F = kq₁q₂/r² with k = 1/(4πε₀). The field is E = F/q and the potential of a point charge is V = kq/r. Inside a conductor in equilibrium the field is zero.",
     			"C = Q/V. A parallel plate capacitor has C = ε₀A/d, K times more with a dielectric. Capacitances add in parallel; their reciprocals add in series. The stored energy is ½CV².",
     			"V = IR with R = ρL/A. Resistances add in series; their reciprocals add in parallel. Power P = VI = I²R = V²/R.",
     			"A moving charge feels F = q(v × B). A long straight wire gives B = μ₀I/(2πr). The induced emf is ε = -dΦ/dt, and the induced current opposes the change of flux (Lenz law)."};
     	// Each entry is paired with topics[t] in the same way as the summaries, so adding a topic
     	// means adding an entry at the same position in all three arrays and in ratioDays.
     	String[] tips = {
     			"For motion under gravity take upward as positive and use a = -g all the way; the time to rise equals the time to fall back to the same level.",
     			"Draw a free body diagram for each body on its own before writing F = ma.",
     			"When only conservative forces do work, use conservation of mechanical energy instead of forces.",
     			"In explosions and collisions conserve momentum first; kinetic energy is conserved only in an elastic collision.",
     			"A rolling body has KE = ½mv²(1 + I/(mR²)); the smaller I/(mR²), the faster it rolls down an incline.",
     			"For orbits around the same body T² is proportional to r³.",
     			"Wires of one material under one load stretch in proportion to L/A.",
     			"At displacement x the speed in SHM is ω√(A² - x²): greatest at the mean position, zero at the ends.",
     			"A pipe closed at one end has only odd harmonics: f = (2n - 1)v/(4L).",
     			"Outside a uniformly charged sphere the field is as if all the charge sat at its centre.",
     			"With the battery connected V stays fixed; with it disconnected Q stays fixed.",
     			"An ideal ammeter has zero resistance and goes in series; an ideal voltmeter has infinite resistance and goes in parallel.",
     			"Find the direction of v × B with the right hand rule, then reverse it for a negative charge."};
     	// PlanDefault shares out 40 days by these ratios; they add up to 40, so every topic gets at
     	// least a day.
     	int[] ratioDays = {3, 4, 3, 3, 5, 2, 2, 2, 3, 4, 2, 3, 4};
     	// The loop runs over topics.length. An array shorter than topics throws
     	// ArrayIndexOutOfBoundsException partway through, and entries beyond that length are
     	// ignored. Inside onCreate the throw rolls back the whole creation.
     	for(int t=0; t<topics.length; t++)
     	{
     		// These inserts pass values as bound arguments through execSQL(String, Object[]), so
     		// apostrophes and quotes in the summaries and tips need no doubling, unlike the
     		// formula literals. The flag is written as the number 0 and the image address as the
     		// text '0'.
     		db.execSQL("INSERT INTO "+SUMMARY+" VALUES(?, ?, ?, ?, 0, '0')", new Object[]{t+1, t+1, topics[t], summaries[t]});
     		db.execSQL("INSERT INTO "+TIPTRICK+" VALUES(?, ?, ?, ?, 0, '0')", new Object[]{t+1, t+1, topics[t], tips[t]});
     		// topic_id as TopicsListFragment stores topic t: t + 1
     		db.execSQL("INSERT INTO "+PLAN_DEF+" VALUES(?, ?)", new Object[]{t+1, ratioDays[t]});
     	}
     	
     	
     	//*******************Types of Questions Insertion********************
    	
    	db.execSQL("insert into "+QUESTION_TYPES+" values(1, 'Single Choice')");
    	// Ids 1 and 2 are fixed. The table was emptied above, so these keys cannot collide, but a
    	// third type would need a new id here and a matching value in the question rows.
    	db.execSQL("insert into "+QUESTION_TYPES+" values(2, 'Multiple Choice')");
    	
     }
     
     /**
      * Counts the rows of the topics table. getWritableDatabase opens the file and can run
      * onCreate or onUpgrade first; the handle it returns is kept in m_db.
      */
     public int numOfTopics()
     {
    	 int num_of_topics=0;
    	 m_db=getWritableDatabase();
    	 Cursor cursor = null;
    	 
    	 if(m_db!=null)
    	 {
	    	 // count(*) always returns exactly one row, so after moveToFirst the cursor sits on
	    	 // the count even when the table is empty, in which case the count is 0.
	    	 cursor = m_db.rawQuery("select count(*) from '"+TOPICS_PHYSICS+"';", null);
	    	 cursor.moveToFirst();
    	 }
    	 // With count(*) the cursor holds one row, so the value comes from getInt(0). For example,
    	 // 13 stored topics give 13 and an empty table gives 0.
    	 if (cursor.getCount() == 0 || cursor == null) 
			{
		    	 num_of_topics=0;
	    	 }
			else
			{	
				num_of_topics=cursor.getInt(0);
			}
    	 // Only the cursor is closed. The database stays open and is held both by the helper and
    	 // by m_db.
    	 cursor.close();
    	 return num_of_topics;
     }
     
     /**
      * Lists the topic names as TopicSnippet objects, numbered from 1. It returns null, not an
      * empty list, when the table has no rows, so callers must test for null before using the
      * result.
      */
     public ArrayList<TopicSnippet> getTopicDetails()
     {
    	 TopicSnippet m_topDetSnipObj;
    	 m_db=getWritableDatabase();
    	 // The count only sets the initial capacity of the list. The list is filled from the
    	 // second query, not from this number.
    	 int numTopics=numOfTopics();
    	 Cursor cursor=null;
    	 
    	 ArrayList<TopicSnippet> topicSnipDetails=new ArrayList<TopicSnippet>(numTopics);
    	 
    	 // The helper keeps its open database, so this second call hands back the same instance
    	 // that m_db already holds.
    	 m_db=getWritableDatabase();
    	 if(m_db!=null)
    	 {
    	      // The query has no ORDER BY, so the rows come back in whatever order SQLite returns
    	      // them, and the numbering below follows that order.
    	      cursor=m_db.rawQuery("select topic_name from "+TOPICS_PHYSICS+";", null);
    	 }
    	 
		 if (cursor == null || cursor.getCount() == 0) 
		 {
			 topicSnipDetails=null;
		 }
		 else
		 {	
			// Each snippet's number comes from the cursor position plus one, not from the topic_id
			// column. With three rows returned, they become 1, 2 and 3 in that order; the numbers
			// match topic_id only when the ids are 1 to n in the order returned.
			for(int i=0;i<cursor.getCount();i++)
			{
				 cursor.moveToPosition(i);
				 m_topDetSnipObj=new TopicSnippet(i+1, cursor.getString(0));
				 topicSnipDetails.add(m_topDetSnipObj);
			}
		 }
				
			
    	 // The cursor is checked for null before closing because it stays null when no database
    	 // was opened.
    	 if(cursor!=null)
    		 cursor.close();
    	 return topicSnipDetails;
     }
     
  }
