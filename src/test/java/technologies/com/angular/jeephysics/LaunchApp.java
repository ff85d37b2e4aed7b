/*
 * Launches one screen as the launcher would and reports what it shows. launch starts the learning
 * server, looks up the app's ACTION_MAIN/LAUNCHER activities and picks the requested one. It
 * builds that activity through Robolectric's full setup and drains the main looper. It then prints
 * the title and every visible text through the recursive printTexts walk, and draws the decor view
 * into a bitmap saved as a PNG.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import learningserver.LearningServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher does, under Robolectric (the app's host here): opens the
 * launcher entry named by -Dlaunch (Login when none is named), prints the text the screen shows and
 * saves a screenshot as target/NAME.png. Not a test: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		LearningServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(main, 0);
		// The leading dot makes the match exact on the simple name: "-Dlaunch=Login" matches
		// "….Login" but not "….CustomLogin" or "….LoginCustom".
		String wanted = "." + System.getProperty("launch", "Login");
		String name = null;
		// There is no break, so if several entries match, the last one in the query's order is
		// used.
		for (ResolveInfo entry : entries) {
			if (entry.activityInfo.name.endsWith(wanted)) {
				name = entry.activityInfo.name;
			}
		}
		if (name == null) {
			throw new IllegalArgumentException("No launcher entry " + wanted + " in " + entries.size() + " entries");
		}
		// Copying the launcher intent keeps ACTION_MAIN and the LAUNCHER category, so the activity
		// receives what a real launcher would send.
		Intent intent = new Intent(main).setClassName(context, name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
		// Running posted main-thread work first means the printed texts and the screenshot reflect
		// the settled screen, not the state right after setup.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("=== " + name + ": " + activity.getTitle());
		View root = activity.getWindow().getDecorView();
		printTexts(root);

		// The bitmap takes the decor view's laid-out size; a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Uses the simple class name, e.g. "….Login" gives target/Login.png; the target directory
		// must already exist, or FileOutputStream throws.
		File png = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("=== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Walks the tree depth-first in child order, and an invisible or gone view hides its whole
	 * subtree. A TextView prints its text, or its hint in brackets when the text is empty; any
	 * other view prints its content description if it has one.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: (text.getHint() != null ? "[" + text.getHint() + "]" : "");
			if (!shown.isEmpty()) {
				System.out.println(view.getClass().getSimpleName() + ": " + shown);
			}
		} else if (view.getContentDescription() != null) {
			System.out.println(view.getClass().getSimpleName() + ": " + view.getContentDescription());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
