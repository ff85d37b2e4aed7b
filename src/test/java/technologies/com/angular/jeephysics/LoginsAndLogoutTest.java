/*
 * Drives the login screens against the learning server through AppTestBase's open, type, click,
 * follow and nextStarted helpers. Outcomes are read from the SessionManager's stored details, the
 * toasts and the home shell's name label. logIn and logOut chain screens so that one test can
 * register, leave and log back in. serverUserId asks the server directly, so the session's id can
 * be compared with the server's. Failure cases set LearningServer.NEXT_REPLY_PROPERTY plus an
 * endpoint name to an empty reply just before the click that calls that endpoint.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.facebook.TestAccount;

import java.util.Arrays;

import learningserver.LearningServer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Returning, Facebook and internal-student logins, and logging out. */
public class LoginsAndLogoutTest extends AppTestBase {

	/** The registration form's fields, in screen order. */
	private static final int[] FIELDS = { R.id.firstName, R.id.lastName, R.id.username, R.id.password, R.id.city };
	/**
	 * The toast every failed server call is expected to produce, whichever screen made it.
	 */
	private static final String NETWORK_TOAST = "Please Check Your Network Connectivity";
	/**
	 * Endpoint names are appended to this base in serverUserId.
	 */
	private static final String SERVER = "https://www.learning-server.example/app/webroot/technologiesBvmsAndroidContentFinal/";

	/**
	 * The last name is fixed, so the home label always reads "<firstName> Tester". The cast fails
	 * if the login does not lead to the home shell.
	 */
	private static BaseActivityFragment logIn(Login login, String firstName, String email) throws Exception {
		type(login, R.id.firstName, firstName);
		type(login, R.id.lastName, "Tester");
		type(login, R.id.username, email);
		type(login, R.id.password, "secret");
		type(login, R.id.city, "Pune");
		click(login.findViewById(R.id.loginButton));
		return (BaseActivityFragment) follow(login);
	}

	/**
	 * A fresh SessionManager on the application context reads what the app stored. Tests read
	 * USER_ID with default 0 and USER_FACEBOOK_ID with default null, so those defaults mean "not
	 * stored".
	 */
	private static SharedPreferences session() {
		return new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
	}

	private static String shownName(BaseActivityFragment home) {
		return ((TextView) home.findViewById(R.id.user_name)).getText().toString();
	}

	/** Logs out from the home shell's menu and opens the login screen it starts. */
	private static Login logOut(BaseActivityFragment home) throws Exception {
		shadowOf(home).clickMenuItem(R.id.action_logout);
		// Work posted by the logout must run before follow looks for the activity it started.
		idle();
		return (Login) follow(home);
	}

	@Test
	public void returningUserLogsInAgainWithTheSameServerId() throws Exception {
		// nanoTime makes the e-mail new to the server on every run, so the first login registers
		// and the second must find the same account.
		String email = "returning" + System.nanoTime() + "@mail.example";
		BaseActivityFragment first = logIn(open(Login.class), "Kiran", email);
		// A positive id proves the server assigned one, since 0 is only the read default.
		int firstId = session().getInt("USER_ID", 0);
		assertTrue(firstId > 0);

		BaseActivityFragment home = logIn(logOut(first), "Kiran", email);
		assertEquals(firstId, session().getInt("USER_ID", 0));
		assertEquals("Kiran Tester", shownName(home));
	}

	/** The user id the learning server gives for this e-mail or Facebook id. */
	private static int serverUserId(String endpoint, String key, String value) throws Exception {
		// Posts a single form field; the id is the user_id of the first object in the reply's
		// user_id_from_server array.
		String answer = new HTTPConnectionHandler().postResponse(SERVER + endpoint,
				Arrays.asList(new BasicNameValuePair(key, value)));
		return new JSONObject(answer).getJSONArray("user_id_from_server").getJSONObject(0).getInt("user_id");
	}

	@Test
	public void facebookLoginOpensHomeWithTheFacebookIdAndTheServersUserId() throws Exception {
		// Another user first, so that the account's server id is not the app's placeholder id 1.
		serverUserId("insert_custom_user_details_and_fetch_user_id.php", "user_name", "fb" + System.nanoTime() + "@mail.example");
		Login login = open(Login.class);
		click(login.findViewById(R.id.facebookLoginButton));
		// nextStarted reports the started activity by simple class name, or null when nothing
		// started.
		assertEquals("BaseActivityFragment", nextStarted(login));

		// The id comes from the same test account file the Facebook login uses.
		String facebookId = TestAccount.read().getProperty("id");
		assertEquals(facebookId, session().getString("USER_FACEBOOK_ID", null));
		// Repeating the server request with the same Facebook id is expected to return the id the
		// login stored.
		assertEquals(serverUserId("insert_user_details_and_fetch_user_id.php", "userFbId", facebookId),
				session().getInt("USER_ID", 0));
	}

	@Test
	public void rosterStudentLogsInAndReachesHomeWithTheirName() throws Exception {
		LoginInternalStudent student = open(LoginInternalStudent.class);
		type(student, R.id.usernameInternalStudent, "meera.iyer@school.example");
		type(student, R.id.passwordInternalStudent, "waves2015");
		click(student.findViewById(R.id.loginButton));
		BaseActivityFragment home = (BaseActivityFragment) follow(student);
		assertEquals("Meera Iyer", shownName(home));
	}

	@Test
	public void unknownStudentOrWrongPasswordIsRefusedWithTheServersMessage() {
		// One e-mail that is not on the roster and one roster e-mail with a wrong password; both
		// must get the same refusal.
		String[][] refused = { { "nobody@school.example", "physics123" }, { "vikram.sen@school.example", "wrong" } };
		for (String[] details : refused) {
			LoginInternalStudent student = open(LoginInternalStudent.class);
			type(student, R.id.usernameInternalStudent, details[0]);
			type(student, R.id.passwordInternalStudent, details[1]);
			click(student.findViewById(R.id.loginButton));
			// The e-mail is the assertion message, so a failure names the pair that got through.
			assertNull(details[0], nextStarted(student));
			assertFalse(details[0], new SessionManager(student).isLoggedIn());
			assertEquals("These details are not on the internal student roster", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aFailedServerCallAtLoginGivesTheNetworkToastInsteadOfACrash() throws Exception {
		// Both screens share the five field ids, the login button id and the custom-details
		// endpoint, so one loop covers both.
		for (Activity screen : new Activity[] { open(Login.class), open(LoginCustom.class) }) {
			for (int field : FIELDS) {
				// Every field is filled, so no empty-field toast stops the click before the server
				// call.
				type(screen, field, "lost@mail.example");
			}
			// Set again in each iteration, just before the click whose request it targets.
			System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "insert_custom_user_details_and_fetch_user_id.php", "");
			click(screen.findViewById(R.id.loginButton));
			assertEquals(NETWORK_TOAST, ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted(screen));
		}
		// Neither failed registration may leave a session behind.
		assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());

		LoginInternalStudent student = open(LoginInternalStudent.class);
		type(student, R.id.usernameInternalStudent, "meera.iyer@school.example");
		type(student, R.id.passwordInternalStudent, "waves2015");
		System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "login_internal_students.php", "");
		click(student.findViewById(R.id.loginButton));
		assertEquals(NETWORK_TOAST, ShadowToast.getTextOfLatestToast());

		// Facebook's session is made before the server call that gives its id.
		System.setProperty(LearningServer.NEXT_REPLY_PROPERTY + "insert_user_details_and_fetch_user_id.php", "");
		click(open(Login.class).findViewById(R.id.facebookLoginButton));
		assertEquals(NETWORK_TOAST, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutEndsTheSessionAndShowsLoginThenAnotherUserSeesTheirName() throws Exception {
		BaseActivityFragment home = registerByEmail("Nina");
		Login login = logOut(home);
		assertFalse(new SessionManager(home).isLoggedIn());
		// Logging out must also finish the home shell, so Back cannot return to it.
		assertTrue(home.isFinishing());

		BaseActivityFragment next = logIn(login, "Omar", "omar" + System.nanoTime() + "@mail.example");
		assertEquals("Omar Tester", shownName(next));
	}

	@Test
	public void eachEmptyFieldGivesItsToastAndSendsNothing() {
		Login login = open(Login.class);
		// Indexed like FIELDS and toasts, so values[j] and toasts[j] belong to field j.
		String[] values = { "Empty", "Fields", "empty@mail.example", "secret", "Pune" };
		String[] toasts = { "Enter First Name", "Enter Last Name", "Enter Email Id", "Enter Password", "Enter City" };
		// Round i blanks only field i and refills the others. For example, i = 2 empties the
		// username and expects "Enter Email Id", because earlier rounds' blanks are overwritten.
		for (int i = 0; i < FIELDS.length; i++) {
			for (int j = 0; j < FIELDS.length; j++) {
				type(login, FIELDS[j], i == j ? "" : values[j]);
			}
			click(login.findViewById(R.id.loginButton));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// A validation failure must not start the next screen, so nothing reaches the server.
			assertNull(toasts[i], nextStarted(login));
		}
		// Checked once after all five rounds: no round may have created a session.
		assertFalse(new SessionManager(login).isLoggedIn());
	}
}
