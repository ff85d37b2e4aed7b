/*
 * Registers a user through the login screen with the base class's helper, then checks three
 * results. The session reports a login with a positive user id, the first user_details row holds
 * that same id, and the home shell's name field shows the first and last names joined.
 */
package technologies.com.angular.jeephysics;

import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E-mail registration reaches the home shell, which greets the user by name. */
public class EmailLoginTest extends AppTestBase {

	@Test
	public void registrationCreatesSessionAndLocalUserAndShowsHome() throws Exception {
		BaseActivityFragment home = registerByEmail("Ravi");
		SessionManager session = new SessionManager(home);
		assertTrue(session.isLoggedIn());
		int userId = session.getUserDetails().getInt("USER_ID", 0);
		assertTrue(userId > 0);
		Cursor user = query("select user_id, first_name from user_details");
		assertTrue(user.moveToFirst());
		assertEquals(userId, user.getInt(0));
		assertEquals("Ravi Tester", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
	}
}
