/*
 * Robolectric tests of guide browsing, plus two helpers that other test classes import. view
 * builds the app's own VIEW intent for an address, and click taps a row of a guide list and
 * returns whatever activity that started. Downloads are forgotten before each test, so the root
 * list starts with its download header row. One test walks from the root into a sub-guide, then
 * into an article and out to the external link. The other checks that each menu item starts its
 * screen.
 */
package com.lanmetia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmetia.PEDSEMS.StartApp;
import com.lanmetia.calculators.AllCalculators;
import com.lanmetia.calculators.CommonDrugs;

import me.jive.docdf.Bookmarks;
import me.jive.docdf.Search;

import me.jive.docdf.MediaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideListTest
{
	@Before
	public void startWithNothingDownloaded() throws Exception
	{
		MediaServer.forgetDownloads();
	}

	public static Intent view(String uri)
	{
		// setPackage restricts the intent to the app's package, so only its activities can answer
		// the custom action.
		return new Intent("me.jive.docdf.action.VIEW", Uri.parse(uri)).setPackage("com.lanmetia.PEDSEMS");
	}

	/** Clicks a row of a guide list and returns the intent that the click started. */
	static Intent click(GuideList list, int position)
	{
		ListView lv = list.getListView();
		// A fresh row view is built for the click; the position is also passed as the row id. The
		// result is null if the click started nothing.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void browsesTheGuideIntoSubGuidesArticlesAndTheOutsideLink() throws Exception
	{
		GuideList root = (GuideList) StartApp.launch(view("guide://"));
		assertEquals("Pediatric EMS", root.getTitle());
		ListView lv = root.getListView();
		// The download header, two guides of group 0, a separator, then group 1 without the
		// hidden guide.
		assertEquals(6, lv.getCount());
		// Position 1 holds the first guide, since position 0 is the download header.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Assessment", ((TextView) row.findViewById(R.id.contenttitle)).getText());
		assertEquals("First look and vital signs", ((TextView) row.findViewById(R.id.contentsubtext)).getText());
		assertNotNull(((ImageView) row.findViewById(R.id.guideicon)).getDrawable());
		assertEquals(View.VISIBLE, row.findViewById(R.id.mediaicon).getVisibility());
		// The separator row has no item behind it.
		assertNull(lv.getItemAtPosition(3));
		assertEquals(View.GONE, lv.getAdapter().getView(4, null, lv).findViewById(R.id.mediaicon).getVisibility());
		assertEquals("Poison Control and Resources", ((TextView) lv.getAdapter().getView(5, null, lv).findViewById(R.id.contenttitle)).getText());

		// The external row opens with the platform's ACTION_VIEW rather than the app's own action.
		Intent outside = click(root, 5);
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://example.org/pediatric-resources", outside.getDataString());

		Intent sub = click(root, 1);
		// The sub-guide address uses child index 0, though the row is at position 1, because of
		// the header.
		assertEquals("guide://0/", sub.getDataString());
		Activity assessment = StartApp.launch(sub);
		assertEquals(GuideList.class, assessment.getClass());
		assertEquals("Assessment", assessment.getTitle());
		Intent article = click((GuideList) assessment, 1);
		assertEquals(ArticleViewer.class, StartApp.launch(article).getClass());
		// Each launch builds a new activity, so the article is launched a second time just to read
		// its title.
		assertEquals("Pediatric Assessment Triangle", StartApp.launch(article).getTitle());
	}

	@Test
	public void theMenuOpensSearchDrugsBookmarksAndCalculators() throws Exception
	{
		GuideList root = (GuideList) StartApp.launch(view("guide://"));
		int[] items = { R.id.Search, R.id.CommonDrugs, R.id.Bookmarks, R.id.Calculators };
		Class<?>[] screens = { Search.class, CommonDrugs.class, Bookmarks.class, AllCalculators.class };
		// The two arrays are walked in step; getNextStartedActivity takes each intent off the
		// queue, so every pass sees only the screen its own click started.
		for (int i = 0; i < items.length; i++)
		{
			shadowOf(root).clickMenuItem(items[i]);
			assertEquals(screens[i].getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
