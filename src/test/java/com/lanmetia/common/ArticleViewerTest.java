/*
 * Checks the article viewer through the same launch path StartApp uses: paging through a
 * three-page article, the section picker, how each kind of link is handled, and the message for a
 * missing article. page returns the HTML last handed to the WebView as data. link passes a URL to
 * the viewer's WebViewClient and returns whatever activity that started. Screens opened by links
 * are launched from the returned intents, as the system would launch them.
 */
package com.lanmetia.common;

import static com.lanmetia.calculators.ScoringCalculatorsTest.label;
import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanmetia.PEDSEMS.StartApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.jive.docdf.PhotoViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleViewerTest
{
	/**
	 * This URL opens the three-page article that the first two tests page through.
	 */
	static final String TRIANGLE = "article://Articles/Assessment//--Pediatric+Assessment+Triangle";

	@Before
	public void loadTheGuide() throws Exception
	{
		StartApp.launch(view("guide://"));
	}

	public static String page(me.jive.docdf.ArticleViewer viewer)
	{
		return shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	/** Follows a link of the loaded page as the WebView would hand it on. */
	public static Intent link(me.jive.docdf.ArticleViewer viewer, String url)
	{
		WebView webView = (WebView) viewer.findViewById(R.id.webview);
		// Each link must be taken over by the viewer (true) and never left to the WebView. A null
		// result then means the viewer handled it in place.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		return shadowOf(viewer).getNextStartedActivity();
	}

	@Test
	public void readsAnArticlePageByPage() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view(TRIANGLE));
		assertEquals("Pediatric Assessment Triangle", viewer.getTitle());
		assertEquals("Overview", label(viewer, R.id.sectiontitle));
		// The page count and the toggle hint share one label.
		assertEquals("Page 1 of 3 (touch to toggle)", label(viewer, R.id.sectiontoggletext));
		String first = page(viewer);
		assertTrue(first.contains("<h1>The Pediatric Assessment Triangle</h1>"));
		assertTrue(first.contains("<div id=\"logo\">"));
		assertTrue(first.contains("Continue reading"));
		// Only the first page carries the logo block, and the last-page footer is absent until the
		// last page.
		assertFalse(first.contains("dfArticleLastPageFooter"));
		// Back is disabled on page 1.
		assertFalse(viewer.findViewById(R.id.backbutton).isEnabled());

		// The continue link's href is read from the page itself, so the test follows whatever URL
		// the viewer generated.
		Matcher continueLink = Pattern.compile("dfArticlePageContinueLink\"><a href=\"([^\"]*)\"").matcher(first);
		assertTrue(continueLink.find());
		link(viewer, continueLink.group(1));
		assertEquals("Appearance", label(viewer, R.id.sectiontitle));
		assertEquals("Page 2 of 3 (touch to toggle)", label(viewer, R.id.sectiontoggletext));
		assertFalse(page(viewer).contains("<div id=\"logo\">"));
		// Back and forward each step one page.
		viewer.findViewById(R.id.backbutton).performClick();
		assertEquals("Overview", label(viewer, R.id.sectiontitle));
		viewer.findViewById(R.id.forwardbutton).performClick();
		assertEquals("Appearance", label(viewer, R.id.sectiontitle));

		ListView sections = (ListView) viewer.findViewById(R.id.sectionselector);
		viewer.findViewById(R.id.sectionnavigationbartextarea).performClick();
		assertEquals(View.VISIBLE, sections.getVisibility());
		// Item 2 of the section list jumps straight to page 3.
		sections.performItemClick(null, 2, 2);
		assertEquals("Breathing and Circulation", label(viewer, R.id.sectiontitle));
		String last = page(viewer);
		assertTrue(last.contains("dfArticleLastPageFooter"));
		assertFalse(last.contains("Continue reading"));
		// On the last page, forward is disabled and the footer replaces the continue link; the
		// section bar stays visible.
		assertFalse(viewer.findViewById(R.id.forwardbutton).isEnabled());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.sectionnavigationbar).getVisibility());
	}

	@Test
	public void linksSwitchPagesOrStartTheMatchingScreen() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view(TRIANGLE));
		// A link to another page of the open article switches sections in place and starts
		// nothing.
		assertEquals(null, link(viewer, "article://Articles/Assessment/breathing.html"));
		assertEquals("Breathing and Circulation", label(viewer, R.id.sectiontitle));

		// A link into another article comes back as an intent. Launching it opens Seizures with
		// its section bar gone.
		Intent other = link(viewer, "article://Articles/Seizures/seizures.html#drugs");
		ArticleViewer seizures = (ArticleViewer) StartApp.launch(other);
		assertEquals("Seizures", seizures.getTitle());
		assertEquals(View.GONE, seizures.findViewById(R.id.sectionnavigationbar).getVisibility());

		assertEquals(PhotoViewer.class.getName(), StartApp.launch(link(viewer, "image://Illustrations/triangle.png")).getClass().getName());
		Intent dial = link(seizures, "tel://18002221222");
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:18002221222", dial.getDataString());
		assertEquals("tel:18002221222", link(seizures, "tel:18002221222").getDataString());
		// mailto goes to ACTION_SENDTO; http and https go to ACTION_VIEW with the URL unchanged.
		assertEquals(Intent.ACTION_SENDTO, link(seizures, "mailto:guide@example.org").getAction());
		Intent web = link(seizures, "http://example.org/seizures");
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://example.org/seizures", web.getDataString());
		assertEquals(Intent.ACTION_VIEW, link(seizures, "https://example.org/seizures").getAction());
	}

	@Test
	public void anArticleThatIsNotThereShowsItsMessageAndCloses() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view("article://Articles/Assessment/missing.html"));
		// A missing article shows the toast and finishes in onCreate. launch then skips start and
		// resume but still returns the activity.
		assertEquals("Article not available. Please contact technical support.", ShadowToast.getTextOfLatestToast());
		assertTrue(viewer.isFinishing());
	}
}
