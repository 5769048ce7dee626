package me.jive.docdf;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import com.lanmetia.PEDSEMS.R;
import com.lanmetia.common.MediaDownload;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Serves stubs/media on download_url's port, as the README's http.server command does, for the
 * tests of the download and of what it brings.
 */
public class MediaServer
{
	/**
	 * Bound only while a test or downloadAll needs it.
	 */
	private final HttpServer mServer;

	/**
	 * Robolectric gives every test a new storage folder, while ExternalFile keeps the first one it
	 * saw for the process; this forgets it, so that the test starts with nothing downloaded.
	 */
	public static void forgetDownloads() throws Exception
	{
		Field files = ExternalFile.class.getDeclaredField("sExternalFiles");
		files.setAccessible(true);
		files.set(null, null);
	}

	public MediaServer() throws Exception
	{
		// Forgets earlier downloads, so everything is fetched from this server again.
		forgetDownloads();
		// Uses the port of the app's download_url, so the app's requests reach this server on
		// localhost.
		int port = Uri.parse(RR.getString(RuntimeEnvironment.getApplication(), "download_url")).getPort();
		mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		mServer.createContext("/", exchange -> {
			// The request path is resolved under stubs/media, relative to the working directory of
			// the test run.
			File file = new File("stubs/media", exchange.getRequestURI().getPath());
			byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			// A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body.
			exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		mServer.start();
	}

	public void stop()
	{
		// Stops at once, without waiting for open exchanges.
		mServer.stop(0);
	}

	/** Answers Yes to the showing download question and waits until the download has ended. */
	public static void acceptDownload() throws InterruptedException
	{
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the click posts, so the downloader has started before the loop checks
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		// Waits at most 500 × 20 ms = 10 s, then returns without failing; the caller's asserts
		// catch an unfinished download.
		for (int i = 0; i < 500 && ExternalFile.downloaderIsActive(); i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Downloads every missing file as a user does, on the media download screen. */
	public static void downloadAll() throws Exception
	{
		// Starts and stops its own server, so no other server may be holding the port at the same
		// time.
		MediaServer server = new MediaServer();
		try
		{
			Robolectric.setupActivity(MediaDownload.class).findViewById(R.id.DownloadButton).performClick();
			acceptDownload();
		}
		finally
		{
			server.stop();
		}
	}
}
