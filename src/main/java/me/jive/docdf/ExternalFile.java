/*
 * Keeps a lazily built static list of downloadable files, each pairing a content URI with a remote
 * URL, a local file name and an expected byte size. The list comes from a JSON asset and a CSV
 * asset, and the local directory path is set only while the list is built. A file counts as
 * missing unless a local file of exactly the expected length exists. Missing files are summed for
 * a confirmation dialog and passed to an ExternalFileDownloader, which is held statically so its
 * activity can be queried.
 */
package me.jive.docdf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExternalFile
{
	public static void downloadExternalFiles(final Context context, ExternalFileDownloader.IDownloadComplete onComplete)
	{
		// The downloader is kept so downloaderIsActive can report on it; it reports active from
		// construction until its post-execute step.
		sEfd = new ExternalFileDownloader(context, onComplete);
		sEfd.execute(getMissingFiles(context));
	}

	public static String getExternalDirectoryPath()
	{
		// Null until getExternalFiles has built the list once.
		return sExternalDirectoryPath;
	}

	public static void showDialog(final Context context, final ExternalFileDownloader.IDownloadComplete onComplete)
	{
		// When nothing is missing, no dialog appears and onComplete is never called.
		if (isMissingFiles(context))
		{
			// Integer division rounds down, so 5,500,000 bytes gives 5 MB and anything under 1 MB
			// shows as 0 MB.
			int sizeInMB = getMissingFilesSizeInBytes(context) / 1024 / 1024;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			String message = RR.getString(context, "download_alert_dialog");
			message = message.replace("%size%", Integer.toString(sizeInMB) + " MB");
			builder.setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, final int id)
						{
							dialog.dismiss();
							downloadExternalFiles(context, onComplete);
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						public void onClick(final DialogInterface dialog, final int id)
						{
							dialog.dismiss();
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public static boolean downloaderIsActive()
	{
		return sEfd != null && sEfd.isActive();
	}

	public static ExternalFile[] getExternalFiles(Context context)
	{
		if (sExternalFiles == null)
		{
			createExternalFilesList(context);
		}
		ExternalFile[] result = new ExternalFile[sExternalFiles.size()];
		sExternalFiles.toArray(result);
		return result;
	}

	public static ExternalFile[] getMissingFiles(Context context)
	{
		ArrayList<ExternalFile> missingFiles = new ArrayList<ExternalFile>();

		// Downloads are enabled only when the "external_images" string resource reads "true" in
		// any letter case; otherwise nothing is ever reported missing.
		if (RR.getString(context, "external_images").equalsIgnoreCase("true"))
		{
			for (ExternalFile ef : getExternalFiles(context))
			{
				// A partial or stale file has a different length, so it counts as missing and is
				// fetched again.
				if (!ef.localFileExistsAndIsCorrectSize())
				{
					missingFiles.add(ef);
				}
			}
		}
		ExternalFile[] result = new ExternalFile[missingFiles.size()];
		missingFiles.toArray(result);
		return result;
	}
	
	public static boolean isMissingFiles(Context context)
	{
		return getMissingFiles(context).length > 0;
	}

	/**
	 * Linear search by equal URI; returns null when no entry matches.
	 */
	public static ExternalFile getExternalFileByUri(Context context, Uri uri)
	{
		for(ExternalFile ef : getExternalFiles(context))
		{
			if(ef.getUri().equals(uri))
			{
				return ef;
			}
		}
		return null;
	}
	
	public static int getMissingFilesSizeInBytes(Context context)
	{
		int bytes = 0;
		for(ExternalFile ef : getMissingFiles(context))
		{
			bytes += ef.mSizeInBytes;
		}
		return bytes;
	}
	
	private Uri mUri;
	private URL mExternalURL;
	private String mLocalFilename;
	private int mSizeInBytes;

	public ExternalFile(Uri uri, URL externalURL, String localFilename, int sizeInBytes)
	{
		mUri = uri;
		mExternalURL = externalURL;
		mLocalFilename = localFilename;
		mSizeInBytes = sizeInBytes;
	}

	public Uri getUri()
	{
		return mUri;
	}
	
	public URL getExternalURL()
	{
		return mExternalURL;
	}

	public int getSizeInBytes()
	{
		return mSizeInBytes;
	}

	public File getLocalFile()
	{
		// Resolves against the static directory path, so the list must be built before this is
		// used.
		return new File(sExternalDirectoryPath, mLocalFilename);
	}

	public boolean localFileExists()
	{
		return getLocalFile().exists();
	}

	public boolean localFileExistsAndIsCorrectSize()
	{
		if (localFileExists())
		{
			long actualSize = getLocalFile().length();
			if (actualSize == mSizeInBytes)
			{
				return true;
			}
		}
		return false;
	}
	
	public Uri getLocalUri()
	{
		return Uri.fromFile(getLocalFile());
	}
	
	public FileOutputStream getFileOutputStream() throws Exception
	{
		// The stream is opened without append, so any existing file is truncated and a retried
		// download starts from empty.
		getLocalFile().createNewFile();
		return new FileOutputStream(getLocalFile());
	}

	private static ExternalFileDownloader sEfd;
	private static ArrayList<ExternalFile> sExternalFiles;
	private static String sExternalDirectoryPath;

	private static void createExternalFilesList(Context context)
	{
		String dirName = RR.getString(context, "app_name").replace(" ", "");
		// The app name with its spaces removed names the folder, so "My App" gives "MyApp"; the
		// path ends in a slash.
		sExternalDirectoryPath = Environment.getExternalStorageDirectory() + "/" + dirName + "/" + RR.getString(context, "download_directory") + "/";
		// The parent folder is created before the download folder because mkdir creates only one
		// level.
		new File(Environment.getExternalStorageDirectory(), dirName + "/").mkdir();
		new File(Environment.getExternalStorageDirectory() + "/" + dirName + "/", RR.getString(context, "download_directory") + "/").mkdir();
		sExternalFiles = new ArrayList<ExternalFile>();
		
		try
		{
			// JSON entries need "uri", "url", "localname" and "size"; any exception here is
			// swallowed, and the entries added so far are kept.
			String f = IOHelper.getStringFromFileAsset(context, Content.getDocDFAssetPath() + "Configuration/ExternalFiles.json");

			JSONArray ja = new JSONArray(f);
			for (int i = 0; i < ja.length(); i++)
			{
				JSONObject jo = ja.getJSONObject(i);
				ExternalFile ef = new ExternalFile(Uri.parse(jo.getString("uri")), new URL(jo.getString("url")), jo.getString("localname"),
						jo.getInt("size"));
				sExternalFiles.add(ef);
			}
		}
		catch (Exception e)
		{
		}
		
		try
		{
			String f = IOHelper.getStringFromFileAsset(context, Content.getDocDFAssetPath() + "Configuration/ExternalFiles.csv");
			StringReader sr = new StringReader(f);
			CSVReader rdr = new CSVReader(sr);
			try
			{
				List<String[]> csvList = rdr.readAll();
				for (String[] s : csvList)
				{
					sExternalFiles.add(new ExternalFile(Uri.parse("image://Illustrations/" + s[0]), new URL(RR.getString(context, "download_url") + s[0]), s[0],
							Integer.parseInt(s[1])));
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
		}
	}
}
