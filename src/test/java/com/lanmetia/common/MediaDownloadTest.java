/*
 * Robolectric tests of the media download, served by a local MediaServer started before each test
 * and stopped after it. Pressing the download button asks a question, and acceptDownload answers
 * Yes and waits until the downloader is done. The tests check that every listed file lands with
 * its declared size and that the screen then moves on to the guide. They also check that a refused
 * connection leaves the screen up with an error, and that the guide's header row can download in
 * place. The last test shows how wrong-sized or deleted files count as missing.
 */
package com.lanmetia.common;

import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanmetia.PEDSEMS.StartApp;

import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;

import me.jive.docdf.ExternalFile;
import me.jive.docdf.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaDownloadTest
{
	private MediaServer mServer;

	@Before
	public void serveTheMedia() throws Exception
	{
		// The server's constructor also forgets the previous download folder, so each test starts
		// with nothing downloaded.
		mServer = new MediaServer();
	}

	@After
	public void stopServing()
	{
		// Runs even when a test fails, freeing the port for the next test's server.
		mServer.stop();
	}

	@Test
	public void downloadsEveryFileThenGoesOnToTheGuide() throws Exception
	{
		MediaDownload screen = Robolectric.setupActivity(MediaDownload.class);
		screen.findViewById(R.id.DownloadButton).performClick();
		assertEquals("Illustrations, videos and the search index need a download of 0 MB. Download now?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		MediaServer.acceptDownload();
		ExternalFile[] files = ExternalFile.getExternalFiles(screen);
		assertEquals(6, files.length);
		assertEquals("video://Videos/choking.mp4", files[0].getUri().toString());
		for (ExternalFile file : files)
		{
			// Each downloaded file's length on disk equals the size its entry declares.
			assertEquals(file.getSizeInBytes(), file.getLocalFile().length());
		}
		assertEquals("guide://", shadowOf(screen).getNextStartedActivity().getDataString());
		assertTrue(screen.isFinishing());

		// With nothing missing, a new download screen finishes at once and forwards to the root
		// guide.
		MediaDownload again = Robolectric.setupActivity(MediaDownload.class);
		assertTrue(again.isFinishing());
		assertEquals("guide://", shadowOf(again).getNextStartedActivity().getDataString());
	}

	@Test
	public void withTheServerStoppedAnErrorShowsAndTheScreenStays() throws Exception
	{
		// Stopping the server first makes the download's connection fail.
		mServer.stop();
		MediaDownload screen = Robolectric.setupActivity(MediaDownload.class);
		screen.findViewById(R.id.DownloadButton).performClick();
		MediaServer.acceptDownload();
		String error = ((TextView) screen.findViewById(R.id.DownloadErrorText)).getText().toString();
		// The downloader tells network from file errors by the top frames of the stack; on this
		// JVM a refused connection starts in sun.nio.ch, so either message may show.
		assertTrue(error, new HashSet<String>(Arrays.asList(screen.getString(R.string.download_error_networkio),
				screen.getString(R.string.download_error_fileio))).contains(error));
		// On error the screen stays and starts nothing.
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void theGuidesHeaderRowDownloadsInPlace() throws Exception
	{
		GuideList guide = (GuideList) StartApp.launch(view("guide://"));
		// Row 0 of the root guide is the download header, built as a plain TextView.
		TextView header = (TextView) guide.getListView().getAdapter().getView(0, null, guide.getListView());
		assertEquals(guide.getString(R.string.download_files), header.getText());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_UP with the same down and event time is enough for the header to start
		// the download; no ACTION_DOWN precedes it.
		header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		MediaServer.acceptDownload();
		assertEquals(guide.getString(R.string.download_complete), header.getText());
		assertFalse(ExternalFile.isMissingFiles(guide));
	}

	@Test
	public void aFileOfTheWrongSizeOrNoFileCountsAsMissing() throws Exception
	{
		// Everything is downloaded first, so any file found missing afterwards is due to the
		// changes below.
		Robolectric.setupActivity(MediaDownload.class).findViewById(R.id.DownloadButton).performClick();
		MediaServer.acceptDownload();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(0, ExternalFile.getMissingFiles(app).length);
		ExternalFile[] files = ExternalFile.getExternalFiles(app);
		// Append mode adds one byte, so the file no longer matches its declared size.
		try (FileWriter out = new FileWriter(files[1].getLocalFile(), true))
		{
			out.write("x");
		}
		assertTrue(files[3].getLocalFile().delete());
		// The missing files come back in the same order as getExternalFiles lists them: index 1,
		// then index 3.
		assertArrayEquals(new ExternalFile[] { files[1], files[3] }, ExternalFile.getMissingFiles(app));
	}
}
