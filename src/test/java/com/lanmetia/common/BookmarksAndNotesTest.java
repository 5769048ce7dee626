/*
 * Robolectric tests of bookmarks and notes as a user meets them. Each test first clears the
 * Bookmarks class's in-memory cache and then launches the root guide, whose menu opens the
 * bookmark list. Pages are opened in ArticleViewer, and their option menus are rebuilt for each
 * check. Clearing the cache again partway through a test stands in for a new process, so what
 * survives must come from stored preferences. Notes are opened per page through an intent whose
 * data is that page's address, and the viewer's title icon shows whether that page has a note.
 */
package com.lanmetia.common;

import static com.lanmetia.calculators.CalculatorListsTest.text;
import static com.lanmetia.common.ArticleViewerTest.TRIANGLE;
import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanmetia.PEDSEMS.StartApp;

import java.lang.reflect.Field;

import me.jive.docdf.Bookmarks;
import me.jive.docdf.Notes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksAndNotesTest
{
	/**
	 * Root guide launched before each test; its menu is the way into the bookmark list.
	 */
	private GuideList mGuide;

	@Before
	public void startAsANewUser() throws Exception
	{
		// The cache is cleared before the guide starts, so the guide starts with nothing left in
		// memory from an earlier test.
		restart();
		mGuide = (GuideList) StartApp.launch(view("guide://"));
	}

	/** What a new process forgets: the bookmarks Bookmarks keeps in memory. */
	private static void restart() throws Exception
	{
		// The field is static, so the target passed to set is null and the field itself is reset
		// to null.
		Field cache = Bookmarks.class.getDeclaredField("sBookmarks");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	private static Menu menu(ArticleViewer viewer)
	{
		// A fresh menu is built and prepared for every check, so item visibility reflects the
		// bookmark state at the moment of the call and not an earlier menu.
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		viewer.onPrepareOptionsMenu(menu);
		return menu;
	}

	private Bookmarks openBookmarks() throws Exception
	{
		// The Bookmarks item only starts an activity from the guide; StartApp.launch turns that
		// intent into the running list screen.
		shadowOf(mGuide).clickMenuItem(R.id.Bookmarks);
		return (Bookmarks) StartApp.launch(shadowOf(mGuide).getNextStartedActivity());
	}

	@Test
	public void bookmarksAPageListsItOpensItAndRemovesIt() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view(TRIANGLE));
		assertTrue(menu(viewer).findItem(R.id.AddBookmark).isVisible());
		assertFalse(menu(viewer).findItem(R.id.RemoveBookmark).isVisible());
		shadowOf(viewer).clickMenuItem(R.id.AddBookmark);
		assertEquals("Bookmark added", ShadowToast.getTextOfLatestToast());
		// Once the page is bookmarked, Add hides and Remove shows, the reverse of the state
		// checked just above.
		assertFalse(menu(viewer).findItem(R.id.AddBookmark).isVisible());
		assertTrue(menu(viewer).findItem(R.id.RemoveBookmark).isVisible());

		Bookmarks bookmarks = openBookmarks();
		assertEquals(1, bookmarks.getListView().getCount());
		// The row shows the page title, while the stored address is the overview file checked
		// after the click.
		assertEquals("Overview", text(bookmarks.getListView(), 0, R.id.celltext));
		shadowOf(bookmarks.getListView()).performItemClick(0);
		Intent open = shadowOf(bookmarks).getNextStartedActivity();
		assertEquals(ArticleViewer.class, StartApp.launch(open).getClass());
		assertEquals("article://Articles/Assessment/overview.html", open.getDataString());

		// Removal is done from the viewer still open on the same page, not from the list.
		shadowOf(viewer).clickMenuItem(R.id.RemoveBookmark);
		assertTrue(menu(viewer).findItem(R.id.AddBookmark).isVisible());
		// With no bookmarks left, opening the list shows a toast, which is the only thing checked
		// here.
		openBookmarks();
		assertEquals("You have no saved bookmarks.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedBookmarksOutliveARestart() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view(TRIANGLE));
		shadowOf(viewer).clickMenuItem(R.id.AddBookmark);
		// Moving forward changes the page, so the second bookmark is for a different page than the
		// first.
		viewer.findViewById(R.id.forwardbutton).performClick();
		shadowOf(viewer).clickMenuItem(R.id.AddBookmark);

		restart();
		// Both bookmarks survive the cleared cache, so they were read back from storage.
		assertEquals(2, openBookmarks().getListView().getCount());
		restart();
		viewer.findViewById(R.id.forwardbutton).performClick();
		shadowOf(viewer).clickMenuItem(R.id.AddBookmark);
		ListView list = openBookmarks().getListView();
		// A bookmark added after a cleared cache is appended to the stored ones, giving three,
		// with the newest last at index 2.
		assertEquals(3, list.getCount());
		assertEquals("Breathing and Circulation", text(list, 2, R.id.celltext));
	}

	@Test
	public void aBookmarkWhosePageIsGoneIsListedByItsAddress() throws Exception
	{
		// Writes straight into the preferences named after the Bookmarks class, under the key
		// "Bookmarks"; commit is synchronous, so the value is there before the list opens.
		mGuide.getSharedPreferences(Bookmarks.class.getName(), Context.MODE_PRIVATE).edit()
				.putString("Bookmarks", "article://Articles/Gone/gone.html").commit();
		assertEquals("article://Articles/Gone/gone.html", text(openBookmarks().getListView(), 0, R.id.celltext));
	}

	@Test
	public void aNoteIsKeptForItsPageAndMarkedByTheNotesIcon() throws Exception
	{
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view(TRIANGLE));
		// right_icon is the platform's own title-bar icon id, looked up by name in the android
		// package.
		ImageView icon = (ImageView) viewer.getWindow().getDecorView().findViewById(
				viewer.getResources().getIdentifier("right_icon", "id", "android"));
		// Alpha 0 means the notes icon is hidden while the page has no note.
		assertEquals(0, icon.getDrawable().getAlpha());

		shadowOf(viewer).clickMenuItem(R.id.Notes);
		Intent open = shadowOf(viewer).getNextStartedActivity();
		assertEquals("article://Articles/Assessment/overview.html", open.getDataString());
		Notes notes = (Notes) StartApp.launch(open);
		((EditText) notes.findViewById(R.id.NotesText)).setText("Check the cap refill");
		// A full back press (down, then up) closes the notes screen, and the text typed before it
		// is kept.
		notes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		notes.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(notes.isFinishing());

		Activity again = StartApp.launch(open);
		assertEquals("Check the cap refill", ((EditText) again.findViewById(R.id.NotesText)).getText().toString());
		((EditText) again.findViewById(R.id.NotesText)).setText("Check the cap refill twice");
		// A pause alone is enough to save the edited text, as the next launch shows.
		new Instrumentation().callActivityOnPause(again);
		assertEquals("Check the cap refill twice", ((EditText) StartApp.launch(open).findViewById(R.id.NotesText)).getText().toString());
		// Resuming the viewer refreshes the icon: 255 while the page has a note, and 0 again after
		// moving to the next page, which has none.
		new Instrumentation().callActivityOnResume(viewer);
		assertEquals(255, icon.getDrawable().getAlpha());
		viewer.findViewById(R.id.forwardbutton).performClick();
		assertEquals(0, icon.getDrawable().getAlpha());
	}
}
