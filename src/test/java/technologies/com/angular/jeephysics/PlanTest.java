/*
 * Checks the home shell's planning features from a registered user. plan drives PlanCustomDate by
 * choosing a spinner topic and a date relative to today, then setting the plan. The test reads the
 * toast and follows back to the home shell's plan list. assertDefaultPlan recomputes the default
 * plan from the database's ratio rows and compares it row by row with PlanDefault's list. That
 * check runs before and after the ratios are changed through the content provider.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The home tab's custom plan, planning a topic by date, and the default plan. */
public class PlanTest extends AppTestBase {

	private static String text(ListAdapter adapter, int row, int id) {
		// The row is built fresh from the adapter with no parent, so only the adapter's binding is
		// tested, not what the list has on screen.
		View view = adapter.getView(row, null, null);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Opens PlanCustomDate from the home's add button, picks a topic and a day from today, and sets the plan. */
	private static PlanCustomDate plan(Activity home, String topic, int daysFromToday) throws Exception {
		click(home.findViewById(R.id.custom_planning_add_button));
		PlanCustomDate plan = (PlanCustomDate) follow(home);
		Spinner topics = (Spinner) plan.findViewById(R.id.select_topic_from_spinner);
		// Selects the matching item if any; the assertion below fails when the spinner lacks the
		// topic.
		for (int i = 0; i < topics.getCount(); i++) {
			if (topics.getItemAtPosition(i).equals(topic)) {
				topics.setSelection(i);
			}
		}
		assertEquals(topic, topics.getSelectedItem());
		Calendar day = Calendar.getInstance();
		// Calendar rolls months and years over, e.g. 5 days after 29 January gives 3 February; -1
		// gives yesterday.
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		((DatePicker) plan.findViewById(R.id.calender_custom_planning)).updateDate(
				day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		click(plan.findViewById(R.id.set_plan));
		return plan;
	}

	@Test
	public void plannedTopicIsSavedAndListedOnHome() throws Exception {
		BaseActivityFragment home = registerByEmail("Asha");
		assertEquals("Asha Tester", ((TextView) home.findViewById(R.id.user_name)).getText().toString());

		PlanCustomDate plan = plan(home, "Gravitation", 5);
		assertEquals("Topic Planned", ShadowToast.getTextOfLatestToast());
		Activity again = follow(plan);
		assertEquals(BaseActivityFragment.class, again.getClass());

		ListAdapter plans = ((ListView) again.findViewById(R.id.custom_planning_list_view)).getAdapter();
		assertEquals(1, plans.getCount());
		assertEquals("Gravitation", text(plans, 0, R.id.plan_topic_name));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 5);
		// The expected text uses the default locale's date format, the same one the test JVM gives
		// the app.
		assertEquals(DateFormat.getDateInstance().format(day.getTime()), text(plans, 0, R.id.plan_date));
	}

	@Test
	public void pastDateIsRefusedAndNothingSaved() throws Exception {
		BaseActivityFragment home = registerByEmail("Kiran");
		PlanCustomDate plan = plan(home, "SHM", -1);
		assertEquals("You Have Selected wrong Date", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(plan));

		// The server has no plan for the user: a new home shell lists nothing.
		BaseActivityFragment reopened = open(BaseActivityFragment.class);
		// A plan-less home shell leaves the list with no adapter at all, not an empty one.
		assertNull(((ListView) reopened.findViewById(R.id.custom_planning_list_view)).getAdapter());
	}

	/** Rows of the default plan from the home's check-plan button, checked against the stored ratios. */
	private static void assertDefaultPlan(BaseActivityFragment home) throws Exception {
		Cursor ratios = query("select tc.topic_name, pdc.ratio_days from topics_physics as tc, "
				+ "plan_default_physics as pdc where tc.topic_id=pdc.topic_id");
		// The total of all ratios is the divisor for every topic's share of 40 days.
		int sum = 0;
		while (ratios.moveToNext()) {
			sum += ratios.getInt(1);
		}
		// The sum loop left the cursor past the end; the loop below rewinds it with moveToFirst.
		assertEquals(13, ratios.getCount());

		click(home.findViewById(R.id.check_plan_button));
		Activity plan = follow(home);
		assertEquals(PlanDefault.class, plan.getClass());
		ListAdapter rows = ((ListView) plan.findViewById(R.id.def_plan_list_view)).getAdapter();
		SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
		// Dates accumulate from today's midnight: each listed topic's date is the previous one
		// plus its own share.
		DateTime date = new DateTime().withTimeAtStartOfDay();
		int row = 0;
		for (ratios.moveToFirst(); !ratios.isAfterLast(); ratios.moveToNext()) {
			// Integer division floors the share, e.g. ratio 3 of sum 40 gives 3 days, and ratio 1
			// of sum 17 gives 40/17 = 2. A share of 0 skips the topic: it gets no row and does not
			// move the date.
			int days = 40 * ratios.getInt(1) / sum;
			if (days == 0) {
				continue;
			}
			date = date.plusDays(days);
			assertEquals(ratios.getString(0), text(rows, row, R.id.plan_topic_name));
			// The topic name as the message shows which row's date differs.
			assertEquals(ratios.getString(0), format.format(date.toDate()), text(rows, row, R.id.plan_date));
			row++;
		}
		// The list must have exactly the rows with a non-zero share, no extras.
		assertEquals(row, rows.getCount());
	}

	@Test
	public void checkPlanSplitsFortyDaysByTheDefaultRatios() throws Exception {
		BaseActivityFragment home = registerByEmail("Meera");
		assertDefaultPlan(home);
		// The seeded ratios add up to 40, so each share equals its ratio; halved ratios (sum 17)
		// give shares of 40 * ratio / 17 rounded down.
		RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://technologies.com.angular.jeephysics.provider/UPDATE"), null,
				"update plan_default_physics set ratio_days = ratio_days / 2", null, null);
		// Integer halving turns ratio 1 into 0, so this second pass also covers topics dropped
		// from the list.
		assertDefaultPlan(home);
	}
}
