package technologies.com.angular.jeephysics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The screen of one topic: the way to its learn items, its practice list and its tests list.
 */
public class TopicsFragment extends ActionBarActivity {

	/**
	 * Static so LearnItemsFragment and TopicTestsListFragment can read it through getM_topicName.
	 * It is set from the intent before the layout is inflated, so the fragments find it set.
	 */
	private static String m_topicName;

	public static String getM_topicName() {
		return m_topicName;
	}

	private Button m_learnButton;
	private ListView m_practiceListView;
	private PracticeAdapter m_practiceAdapter;
	private ArrayList<PracticeSnippet> m_practiceItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_topicName = getIntent().getStringExtra(TopicListAdapter.TOPIC_LIST_ADAPTER_MESSAGE);
		setContentView(R.layout.topics_fragment);
		getSupportActionBar().setTitle(m_topicName);

		m_learnButton = (Button) findViewById(R.id.topic_learn_button);
		m_practiceListView = (ListView) findViewById(R.id.topic_practice_list_view);

		m_learnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TopicsFragment.this, LearnItems.class);
				intent.putExtra(TopicListAdapter.TOPIC_LIST_ADAPTER_MESSAGE, m_topicName);
				startActivity(intent);
			}
		});

		// PracticeAdapter opens the practice questions from row 0 and the favourites from row 2.
		m_practiceItems = new ArrayList<PracticeSnippet>(3);
		m_practiceItems.add(new PracticeSnippet(0, "Practice Questions", R.drawable.create_test));
		m_practiceItems.add(new PracticeSnippet(1, "Challenge", R.drawable.challenge));
		m_practiceItems.add(new PracticeSnippet(2, "Favourite Questions", 1));
		m_practiceAdapter = new PracticeAdapter(TopicsFragment.this, m_practiceItems, m_topicName);
		m_practiceListView.setAdapter(m_practiceAdapter);

		// A recreated activity gets its tests fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.topic_tests_container, new TopicTestsListFragment())
					.commit();
		}
	}
}
