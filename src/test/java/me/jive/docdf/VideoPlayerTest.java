/*
 * With nothing downloaded, the video link of an article starts nothing and raises the download
 * question instead. A local server is then started only to answer that question, and the
 * downloaded clip must match the stub's size. The player plays the local file and closes when
 * playback ends.
 */
package me.jive.docdf;

import static com.lanmetia.common.ArticleViewerTest.link;
import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.VideoView;

import com.lanmetia.PEDSEMS.StartApp;
import com.lanmetia.PEDSEMS.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest
{
	@Test
	public void theVideoLinkAsksForTheDownloadThenPlaysTheLocalClipAndClosesWhenItEnds() throws Exception
	{
		MediaServer.forgetDownloads();
		StartApp.launch(view("guide://"));
		ArticleViewer viewer = (ArticleViewer) StartApp.launch(view("article://Articles/Choking/relieve.html"));
		// Before the download, the link starts no player, and the download question is the latest
		// dialog.
		assertNull(link(viewer, "video://Videos/choking.mp4"));
		assertEquals("Illustrations, videos and the search index need a download of 0 MB. Download now?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// The server is only needed once Yes is pressed; the finally block frees the port even if
		// the wait fails.
		MediaServer server = new MediaServer();
		try
		{
			MediaServer.acceptDownload();
		}
		finally
		{
			server.stop();
		}
		assertEquals("Download complete.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		File clip = new File(ExternalFile.getExternalDirectoryPath(), "choking.mp4");
		assertEquals(new File("stubs/media/choking.mp4").length(), clip.length());

		VideoPlayer player = (VideoPlayer) StartApp.launch(link(viewer, "video://Videos/choking.mp4"));
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals(Uri.fromFile(clip).toString(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(player.isFinishing());
		// Reporting completion, even with a null player, closes the screen.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
