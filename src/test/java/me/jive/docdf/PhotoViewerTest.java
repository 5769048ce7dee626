/*
 * Robolectric tests of PhotoViewer, run after MediaServer.downloadAll has fetched every file. They
 * cover the gallery, the caption and the image of a picture set, then the zoom steps and their
 * upper limit and dragging the zoomed picture. Choosing another gallery entry is also checked.
 * Further tests cover a lone image, which has no gallery, an unknown image, which only raises a
 * toast, and article pages that point their img tags at the download folder.
 */
package me.jive.docdf;

import static com.lanmetia.common.ArticleViewerTest.page;
import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmetia.PEDSEMS.R;
import com.lanmetia.PEDSEMS.StartApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest
{
	@Before
	public void downloadTheMedia() throws Exception
	{
		StartApp.launch(view("guide://"));
		MediaServer.downloadAll();
	}

	private static void touch(View v, int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void showsTheDownloadedImageWithItsSetZoomAndDrag() throws Exception
	{
		PhotoViewer viewer = (PhotoViewer) StartApp.launch(view("image://Illustrations/appearance.png"));
		// Idling the main looper for a second lets queued and delayed work run before the views
		// are checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Gallery gallery = (Gallery) viewer.findViewById(R.id.gallerypicker);
		TextView caption = (TextView) viewer.findViewById(R.id.captiontext);
		ImageView image = (ImageView) viewer.findViewById(R.id.illustrationimage);
		assertEquals(View.VISIBLE, gallery.getVisibility());
		assertEquals(3, gallery.getCount());
		assertEquals("Appearance: tone, interaction, look, speech or cry", caption.getText().toString());
		assertNotNull(image.getDrawable());
		assertEquals(View.VISIBLE, image.getVisibility());
		// The downloaded picture is 320 pixels wide.
		assertEquals(320, image.getDrawable().getIntrinsicWidth());

		Rect before = image.getDrawable().copyBounds();
		viewer.findViewById(R.id.zoominbutton).performClick();
		// One zoom-in step multiplies the bounds width by 1.4, rounded; from a width of 320, that
		// gives 448.
		assertEquals(Math.round(before.width() * 1.4), image.getDrawable().getBounds().width());
		for (int i = 0; i < 4; i++)
		{
			viewer.findViewById(R.id.zoominbutton).performClick();
		}
		// Five steps of 1.4 would reach about 5.38 times, yet the width stops at four times, and
		// the zoom-in button is then disabled.
		assertEquals(before.width() * 4, image.getDrawable().getBounds().width());
		assertFalse(viewer.findViewById(R.id.zoominbutton).isEnabled());
		viewer.findViewById(R.id.zoomoutbutton).performClick();
		// One zoom-out step from four times leaves 2.8 times the starting width.
		assertEquals(Math.round(before.width() * 2.8), image.getDrawable().getBounds().width());

		Rect zoomed = image.getDrawable().copyBounds();
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 40, 30);
		// Dragging from (10,10) to (40,30) moves the bounds by 30 across and 20 down.
		assertEquals(zoomed.left + 30, image.getDrawable().getBounds().left);
		assertEquals(zoomed.top + 20, image.getDrawable().getBounds().top);

		Drawable shown = image.getDrawable();
		// Selecting the third gallery entry replaces the caption and the drawable, and the image
		// stays visible.
		gallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Work of breathing: retractions and nasal flaring", caption.getText().toString());
		assertEquals(View.VISIBLE, image.getVisibility());
		assertNotSame(shown, image.getDrawable());
	}

	@Test
	public void aSingleImageHasNoGalleryAndAnUnknownOneIsNotAvailable() throws Exception
	{
		PhotoViewer single = (PhotoViewer) StartApp.launch(view("image://Illustrations/burnchart.png"));
		assertEquals(View.GONE, single.findViewById(R.id.gallerypicker).getVisibility());
		// An address with no matching picture shows only the "not available" toast.
		StartApp.launch(view("image://Illustrations/unknown.png"));
		assertEquals("Image not available. Please contact technical support.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void articlePagesShowTheirImagesFromTheDownloadFolder() throws Exception
	{
		com.lanmetia.common.ArticleViewer viewer = (com.lanmetia.common.ArticleViewer) StartApp.launch(view("article://Articles/Burns//--Burns"));
		// Both the img path and the size check rest on the files fetched in setup.
		assertTrue(page(viewer).contains("<img src=\"" + ExternalFile.getExternalDirectoryPath() + "burnchart.png\""));
		assertTrue(ExternalFile.getExternalFileByUri(viewer, android.net.Uri.parse("image://Illustrations/burnchart.png")).localFileExistsAndIsCorrectSize());
	}
}
