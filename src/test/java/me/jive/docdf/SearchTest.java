/*
 * Robolectric tests of Search, run after the index is downloaded; the activity controller is kept
 * so one test can walk the screen through its lifecycle. The search helper types a term and idles
 * the main looper until rows appear or the tries run out. The tests check the matching pages and
 * their snippets, that opening a result goes to its section, and that an unmatched term lists
 * nothing. The last test takes over the AsyncTask executor to run each background search by hand.
 */
package me.jive.docdf;

import static com.lanmetia.calculators.ScoringCalculatorsTest.label;
import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetia.PEDSEMS.R;
import com.lanmetia.PEDSEMS.StartApp;
import com.lanmetia.common.ArticleViewer;

import java.util.ArrayDeque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	private ActivityController<Search> mController;
	private Search mSearch;

	@Before
	public void downloadTheIndex() throws Exception
	{
		StartApp.launch(view("guide://"));
		MediaServer.downloadAll();
		mController = Robolectric.buildActivity(Search.class).setup();
		mSearch = mController.get();
	}

	private ListView search(String term) throws InterruptedException
	{
		((EditText) mSearch.findViewById(R.id.FilterText)).setText(term);
		ListView results = (ListView) mSearch.findViewById(R.id.SearchListView);
		// At most 100 tries of 20 ms each, about two seconds; the list comes back empty if nothing
		// arrives, which the no-match test relies on.
		for (int i = 0; i < 100 && results.getCount() == 0; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results;
	}

	@Test
	public void listsMatchingPagesWithTheirSnippetAndOpensOne() throws Exception
	{
		ListView results = search("seizure");
		assertEquals(2, results.getCount());
		View row = results.getAdapter().getView(1, null, results);
		assertEquals("Seizures", ((TextView) row.findViewById(R.id.mainText)).getText());
		// The snippet shows the matched word in square brackets.
		assertTrue(((TextView) row.findViewById(R.id.subText)).getText().toString().contains("A [seizure] lasting five minutes"));

		row.performClick();
		Intent open = shadowOf(mSearch).getNextStartedActivity();
		assertEquals("section://Articles/Seizures/seizures.html", open.getDataString());
		ArticleViewer page = (ArticleViewer) StartApp.launch(open);
		assertEquals("Seizures", label(page, R.id.sectiontitle));
		assertTrue(mSearch.isFinishing());
	}

	@Test
	public void aTermWithNoMatchListsNothing() throws Exception
	{
		assertEquals(0, search("zebra").getCount());
	}

	/** Each search runs when the test runs it, as the worker thread would. */
	@Test
	public void rowsReachTheListOnItsThreadAndABadTermOrLeavingListsNothing() throws Exception
	{
		ArrayDeque<Runnable> worker = new ArrayDeque<Runnable>();
		// Background work is queued in the deque instead of running, so each step happens only
		// when the test polls and runs it.
		ShadowPausedAsyncTask.overrideExecutor(worker::add);
		EditText field = (EditText) mSearch.findViewById(R.id.FilterText);
		ListView results = (ListView) mSearch.findViewById(R.id.SearchListView);
		field.setText("seizure");
		worker.poll().run();
		// Running the background part alone leaves the adapter empty; rows reach it only when the
		// main looper runs.
		assertEquals(0, results.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, results.getCount());

		field.setText("\"");
		// New text empties the list at once, before its search has run; the quoted term then
		// yields no rows.
		assertEquals(0, results.getCount());
		worker.poll().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, results.getAdapter().getCount());

		field.setText("seizure");
		// The screen is destroyed before its pending search runs, and nothing reaches the list
		// afterwards.
		mController.pause().stop().destroy();
		worker.poll().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, results.getAdapter().getCount());
	}
}
