/*
 * Checks through the package manager that both Login and LoginInternalStudent answer the launcher
 * intent, then opens each screen and checks its input views' types and the login button's text.
 */
package technologies.com.angular.jeephysics;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher opens the login screen; a second launcher entry opens the internal-student login. */
public class StartTest extends AppTestBase {

	@Test
	public void launcherOpensLoginWithItsFieldsAndButtons() {
		// Limiting the query to the app's own package keeps other apps' launcher activities out of
		// the list.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> entries = new ArrayList<String>();
		for (ResolveInfo entry : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
			entries.add(entry.activityInfo.name);
		}
		// The checks test membership only, so the entries' order and any further launcher
		// activities do not matter.
		assertTrue(entries.contains(Login.class.getName()));
		assertTrue(entries.contains(LoginInternalStudent.class.getName()));

		Login login = open(Login.class);
		for (int field : new int[] { R.id.firstName, R.id.lastName, R.id.username, R.id.password, R.id.city }) {
			assertTrue(login.findViewById(field) instanceof EditText);
		}
		// The comparison is exact, so a changed label or letter case fails.
		assertEquals("Login", ((Button) login.findViewById(R.id.loginButton)).getText().toString());
		assertTrue(login.findViewById(R.id.facebookLoginButton) instanceof ImageButton);

		LoginInternalStudent student = open(LoginInternalStudent.class);
		assertTrue(student.findViewById(R.id.usernameInternalStudent) instanceof EditText);
		assertTrue(student.findViewById(R.id.passwordInternalStudent) instanceof EditText);
	}
}
