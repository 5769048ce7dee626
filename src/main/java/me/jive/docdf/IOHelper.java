/*
 * Loads text and bitmaps from the app's assets, or a bitmap from a file path, returning null
 * rather than throwing when an asset cannot be read.
 */
package me.jive.docdf;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

public final class IOHelper
{
	public static String getStringFromFileAsset(Context context, String filePath)
	{
		AssetManager am = context.getAssets();
		String f;
		try
		{
			// On any read error the result is null, not empty, so callers must check for it.
			f = convertStreamToString(am.open(filePath));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			f = null;
		}
		return f;
	}

	public static Bitmap getBitmapFromFileAsset(Context context, String filePath)
	{
		AssetManager am = context.getAssets();
		Bitmap bmp;
		try
		{
			InputStream stream = am.open(filePath);
			// Decoding can also fail without an exception, which likewise yields null.
			bmp = BitmapFactory.decodeStream(stream);
			stream.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			bmp = null;
		}
		return bmp;
	}

	public static Bitmap getBitmapFromFilePath(String dirPath, String filename)
	{
		return BitmapFactory.decodeFile(dirPath + "/" + filename);
	}

	private static String convertStreamToString(InputStream inputStream) throws IOException
	{
		if (inputStream != null)
		{
			Writer writer = new StringWriter();
			try
			{
				// Reads as UTF-8 and ends every line, including the last, with "\n", so "a\r\nb"
				// becomes "a\nb\n".
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null)
				{
					writer.write(line + "\n");
				}
			}
			finally
			{
				inputStream.close();
			}
			return writer.toString();
		}
		else
		{
			return "";
		}
	}
}
