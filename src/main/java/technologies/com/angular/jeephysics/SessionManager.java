package technologies.com.angular.jeephysics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.model.GraphUser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application class, which hands out the analytics trackers, and, when made with
 * new SessionManager(context), the login session of the user kept in SharedPreferences.
 * The Facebook user and friends of the current login are kept in memory only.
 */
public class SessionManager extends Application {

	/**
	 * The trackers the app uses; every screen reports through APP_TRACKER.
	 */
	public enum TrackerName {
		APP_TRACKER
	}

	private static final String PROPERTY_ID = "UA-00000000-1";
	private static final String PREF_NAME = "JeePhysicsSession";

	// Keys of the stored session
	private static final String IS_LOGGED_IN = "IS_LOGGED_IN";
	private static final String USER_ID = "USER_ID";
	private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	private static final String USER_NAME = "USER_NAME";
	private static final String FIRST_NAME = "FIRST_NAME";
	private static final String LAST_NAME = "LAST_NAME";
	private static final String USER_CITY = "USER_CITY";
	private static final String USER_DOB = "USER_DOB";
	private static final String USER_GENDER = "USER_GENDER";
	private static final String USER_PASSWORD = "USER_PASSWORD";
	private static final String USER_NUMBER = "USER_NUMBER";
	private static final String USER_CREATED_DATE = "USER_CREATED_DATE";
	private static final String USER_CLASS = "USER_CLASS";
	private static final String USER_SCHOOL = "USER_SCHOOL";
	private static final String USER_FACEBOOK_ID = "USER_FACEBOOK_ID";
	private static final String USER_EMAIL_ID = "USER_EMAIL_ID";
	private static final String USER_RANK = "USER_RANK";
	private static final String USER_EXPERIENCE_POINTS = "USER_EXPERIENCE_POINTS";
	private static final String PAID_PLAN = "PAID_PLAN";
	private static final String IS_EMAIL_LOGIN = "IS_EMAIL_LOGIN";

	private HashMap<TrackerName, Tracker> m_trackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Static, so every SessionManager of the process sees the same Facebook user and friends.
	 */
	private static GraphUser m_currentFBUser;
	private static List<GraphUser> m_friends;

	/**
	 * Null for the instance the framework makes as the application; that one uses itself.
	 */
	private Context m_context;

	public SessionManager() {
		super();
	}

	public SessionManager(Context context) {
		super();
		m_context = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
	}

	/**
	 * Makes the tracker of the given name on first use and then hands out the same one.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!m_trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			m_trackers.put(trackerId, analytics.newTracker(PROPERTY_ID));
		}
		return m_trackers.get(trackerId);
	}

	private SharedPreferences getPreferences() {
		Context context = (m_context != null) ? m_context : this;
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the details of the user who just logged in and marks the session as logged in.
	 */
	public void createLoginSession(int userId, String accessToken, String userName, String firstName,
			String lastName, String city, String userDOB, String userGender, String userPassword,
			String userNumber, String userCreatedDate, String userClass, String userSchool,
			String userFbId, String emailId, String userRank, String experiencePoints,
			boolean paidPlan, boolean isEmailLogin) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(IS_LOGGED_IN, true);
		editor.putInt(USER_ID, userId);
		editor.putString(ACCESS_TOKEN, accessToken);
		editor.putString(USER_NAME, userName);
		editor.putString(FIRST_NAME, firstName);
		editor.putString(LAST_NAME, lastName);
		editor.putString(USER_CITY, city);
		editor.putString(USER_DOB, userDOB);
		editor.putString(USER_GENDER, userGender);
		editor.putString(USER_PASSWORD, userPassword);
		editor.putString(USER_NUMBER, userNumber);
		editor.putString(USER_CREATED_DATE, userCreatedDate);
		editor.putString(USER_CLASS, userClass);
		editor.putString(USER_SCHOOL, userSchool);
		editor.putString(USER_FACEBOOK_ID, userFbId);
		editor.putString(USER_EMAIL_ID, emailId);
		editor.putString(USER_RANK, userRank);
		editor.putString(USER_EXPERIENCE_POINTS, experiencePoints);
		editor.putBoolean(PAID_PLAN, paidPlan);
		editor.putBoolean(IS_EMAIL_LOGIN, isEmailLogin);
		editor.commit();
	}

	public boolean isLoggedIn() {
		return getPreferences().getBoolean(IS_LOGGED_IN, false);
	}

	/**
	 * The stored session; callers read the keys such as USER_ID, FIRST_NAME and USER_FACEBOOK_ID.
	 */
	public SharedPreferences getUserDetails() {
		return getPreferences();
	}

	/**
	 * Replaces the stored user id, as when the server has handed out the real one.
	 */
	public void updateIdDetails(int userId) {
		getPreferences().edit().putInt(USER_ID, userId).commit();
	}

	/**
	 * Ends the session: the stored details and the Facebook user and friends are dropped.
	 */
	public void logoutUser() {
		getPreferences().edit().clear().commit();
		m_currentFBUser = null;
		m_friends = null;
	}

	public void setCurrentFBUser(GraphUser user) {
		m_currentFBUser = user;
	}

	public GraphUser getCurrentFBUser() {
		return m_currentFBUser;
	}

	public void setFriends(List<GraphUser> friends) {
		m_friends = friends;
	}

	/**
	 * The names of the Facebook friends, empty when none are known.
	 */
	public ArrayList<String> getFriendsAsArrayListOfStrings() {
		ArrayList<String> friendNames = new ArrayList<String>();
		if (m_friends != null) {
			for (GraphUser friend : m_friends) {
				friendNames.add(friend.getName());
			}
		}
		return friendNames;
	}
}
