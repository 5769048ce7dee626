/*
 * Robolectric tests of the Content tree that the guide lists are built from. The root is loaded
 * from the application before each test, after downloads are forgotten, and children are reached
 * by index. The tests check the address each kind of entry gets and how getContentByUri falls back
 * when an address does not match exactly. They also check where the root list places its separator
 * row.
 */
package me.jive.docdf;

import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;
import android.widget.ListView;

import com.lanmetia.PEDSEMS.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentTest
{
	private Content mRoot;

	@Before
	public void loadTheGuide() throws Exception
	{
		MediaServer.forgetDownloads();
		mRoot = Content.getRootContent(RuntimeEnvironment.getApplication());
	}

	@Test
	public void guidesArticlesAndSectionsHaveTheirUris()
	{
		// Index paths used below: root child 0, its child 0, and that child's child 1.
		Content assessment = mRoot.getChildren()[0];
		Content triangle = assessment.getChildren()[0];
		Content appearance = triangle.getChildren()[1];
		assertEquals(Uri.parse("guide://"), mRoot.getUri());
		assertEquals(Uri.parse("guide://0/"), assessment.getUri());
		assertEquals(Uri.parse("guide://1/"), mRoot.getChildren()[1].getUri());
		// An article with sections gets an address made of its folder, an empty file part, and its
		// title after "--", with spaces written as +.
		assertEquals(Uri.parse("article://Articles/Assessment//--Pediatric+Assessment+Triangle"), triangle.getUri());
		assertEquals(Uri.parse("article://Articles/Assessment/appearance.html"), appearance.getUri());
		// The file path is the address without its scheme.
		assertEquals("Articles/Assessment/appearance.html", appearance.getFileRelativePath());
		assertEquals(Uri.parse("http://example.org/pediatric-resources"), mRoot.getChildren()[4].getUri());
		// An illustration found by lookup carries its own image address.
		assertEquals(Uri.parse("image://Illustrations/breathing.png"), Content.getContentByUri(Uri.parse("image://Illustrations/breathing.png")).getUri());
	}

	@Test
	public void lookupTriesTheExactUriThenThePathThenBothWithATrailingSlash()
	{
		Content relieve = mRoot.getChildren()[1].getChildren()[0].getChildren()[1];
		assertSame(relieve, Content.getContentByUri(Uri.parse("article://Articles/Choking/relieve.html")));
		// Search opens pages as section://, which only the path matches.
		assertSame(relieve, Content.getContentByUri(Uri.parse("section://Articles/Choking/relieve.html")));
		assertSame(mRoot.getChildren()[2].getChildren()[0], Content.getContentByUri(Uri.parse("guide://2/0")));
		// When no form of the address matches, the lookup returns null.
		assertNull(Content.getContentByUri(Uri.parse("article://Articles/Choking/missing.html")));
	}

	@Test
	public void aSeparatorRowStandsWhereTheGroupChanges() throws Exception
	{
		ListView list = ((com.lanmetia.common.GuideList) StartApp.launch(view("guide://"))).getListView();
		// Position 0 is the download header.
		String[] rows = { "Assessment", "Airway", null, "Medical", "Poison Control and Resources" };
		for (int i = 0; i < rows.length; i++)
		{
			// i + 1 skips the header at position 0; a null expected value marks the separator.
			Content item = (Content) list.getItemAtPosition(i + 1);
			assertEquals(rows[i], item == null ? null : item.getName());
		}
		// Through the list's adapter, the separator at position 3 has view type 0, and the guide
		// row after it has type 1.
		assertEquals(0, list.getAdapter().getItemViewType(3));
		assertEquals(1, list.getAdapter().getItemViewType(4));
	}
}
