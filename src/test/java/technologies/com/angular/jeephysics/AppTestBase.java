package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseUser;

import learningserver.LearningServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as the app joins them: the learning server's replacement answers, each
 * AsyncTask's background work runs as soon as it is executed, and the activity that a screen
 * starts is opened with the Intent that screen built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static int s_userNumber;

	@Before
	public void startServerAndRunTasksAtOnce() {
		LearningServer.start();
		ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		ParseUser.logOut();
	}

	/** Delivers what the app posted to the main thread, such as onPostExecute. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T open(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	protected static <T extends Activity> T open(Class<T> activity) {
		return open(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
	}

	/** Opens the activity that the given one started last, with the Intent it built. */
	protected static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	protected static String nextStarted(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	protected static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	/** Registers a new user by e-mail from the launcher's login screen and opens the home shell. */
	protected static BaseActivityFragment registerByEmail(String firstName) throws Exception {
		Login login = open(Login.class);
		type(login, R.id.firstName, firstName);
		type(login, R.id.lastName, "Tester");
		type(login, R.id.username, firstName.toLowerCase() + (++s_userNumber) + System.nanoTime() + "@mail.example");
		type(login, R.id.password, "secret");
		type(login, R.id.city, "Pune");
		click(login.findViewById(R.id.loginButton));
		return (BaseActivityFragment) follow(login);
	}

	/** Runs SQL through the app's content provider, as the screens do. */
	protected static Cursor query(String sql) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT"), null, sql, null, null);
	}
}
