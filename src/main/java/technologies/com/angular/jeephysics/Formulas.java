/*
 * Shows one topic's rows of text and image in a list. onCreate reads the topic from the intent and
 * runs getSelectQuery through the provider's SELECT address with the topic as its argument. It
 * turns each row into a FormulasSnippet and hands that list to a FormulasAdapter. Subclasses
 * change only the query, which must keep the same four columns in the same order.
 */
package technologies.com.angular.jeephysics;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Lists the formulas of the topic passed under LearnItemsAdapter.LEARN_ADAPTER_MESSAGE. Summary
 * and TipsNTricks reuse this screen with their own table through getSelectQuery.
 */
public class Formulas extends Activity {

	private static ContentResolver m_conRes = null;
	private static String[] dummy = new String[]{"a", "b"};
	private static Uri selectUri = Uri.parse("content://technologies.com.angular.jeephysics.provider/SELECT");
	private ArrayList<FormulasSnippet> m_formulaDetails;
	private String m_topicName;
	private ListView m_formulaListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.formula_list);

		// The application object must be a SessionManager; the screen name is the runtime class,
		// so Summary and TipsNTricks report apart from Formulas.
		Tracker t = ((SessionManager) getApplication()).getTracker(
				SessionManager.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(getClass().getName());
		t.send(new HitBuilders.AppViewBuilder().build());

		m_topicName = getIntent().getStringExtra(LearnItemsAdapter.LEARN_ADAPTER_MESSAGE);
		m_formulaListView = (ListView) findViewById(R.id.formula_list_view);
		m_conRes = getContentResolver();
		// Must run before the adapter is made, since it fills m_formulaDetails.
		setUpFormulaDetails();
		m_formulaListView.setAdapter(new FormulasAdapter(this, m_formulaDetails));
	}

	/**
	 * The topic's rows as id, text, image flag and image address. The "?" takes the topic name
	 * from the selection arguments.
	 */
	protected String getSelectQuery() {
		return "select formula_id, formula_text, formula_image_flag, formula_image_address from formulas_physics"
				+ " where topic=? order by formula_id;";
	}

	private void setUpFormulaDetails() {
		Cursor result = m_conRes.query(selectUri, dummy, getSelectQuery(), new String[]{m_topicName}, "");
		int num_of_rows = 0;
		// A null or empty cursor leaves the count at 0, so the loop below never reads it.
		if (result != null && result.moveToFirst()) {
			num_of_rows = result.getCount();
		}
		m_formulaDetails = new ArrayList<FormulasSnippet>(num_of_rows);
		// Reads the current row, then steps on; with 3 rows it reads rows 0, 1 and 2, and the last
		// step just leaves the cursor past the end.
		for (int i = 0; i < num_of_rows; i++) {
			m_formulaDetails.add(new FormulasSnippet(result.getInt(0), result.getString(1), result.getInt(2), result.getString(3)));
			result.moveToNext();
		}
		if (result != null) {
			result.close();
		}
	}
}
