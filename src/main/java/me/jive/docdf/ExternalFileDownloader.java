/*
 * Downloads the given files one after another on a background thread, copying each URL into its
 * local file in 16 KB blocks. Meanwhile a horizontal progress dialog shows the item number and
 * kilobytes received. The result is the count of finished files, or a negative code when a file
 * fails or the dialog is dismissed. The listener gets onStart before the work and onFinish after
 * it, both on the UI thread.
 */
package me.jive.docdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ExternalFileDownloader extends AsyncTask<ExternalFile, Integer, Integer>
{
	public static final int FILEIOERROR = -1;
	public static final int NETWORKERROR = -2;
	
	public static final int CANCELED = -3;
	
	public interface IDownloadComplete
	{
		void onStart();
		void onFinish(int result);
	}
	
	/**
	 * Starts true, so the downloader reports active from construction and not only once the
	 * background work begins.
	 */
	private boolean mIsActive = true;
	/**
	 * Set by the background loop on failure and by onProgressUpdate on cancel; any nonzero value
	 * stops the loop.
	 */
	private int errorCode = 0;
	private ProgressDialog mProgressDialog;
	private IDownloadComplete mOnComplete;
	
	public ExternalFileDownloader(Context context, IDownloadComplete onComplete)
	{
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		mProgressDialog.setTitle("Downloading files...");
		// Cancelable, so the back key can dismiss the dialog, which onProgressUpdate treats as a
		// cancel.
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		
		mOnComplete = onComplete;
	}
	
	@Override
	protected Integer doInBackground(ExternalFile... efs)
	{
		mIsActive = true;
		int result = 0;
		long totalBytesDownloaded = 0;
		for(int i = 0; i < efs.length; i++)
		{
			ExternalFile ef = efs[i];
			InputStream in = null;
			BufferedOutputStream output = null;	      
	        try
	        {
				in = ef.getExternalURL().openStream();
		        output = new BufferedOutputStream(ef.getFileOutputStream());
		        byte[] block = new byte[16384];
		        int byteRead = 0;
		        int itemBytesDownloaded = 0;
		        while ( (byteRead = in.read(block)) != -1)
		        {
		          output.write(block, 0, byteRead);
		          totalBytesDownloaded += byteRead;
		          itemBytesDownloaded += byteRead;
		          int itemCurrentlyDownloading = i;
		          int downloadItemCount = efs.length;
		          // The arguments are the item index, the item count, this item's bytes so far and
		          // its expected size, which onProgressUpdate reads in that order.
		          publishProgress(itemCurrentlyDownloading, downloadItemCount, itemBytesDownloaded, ef.getSizeInBytes());
		          // Checked after each block, so a cancel flagged on the UI thread stops the copy.
		          if(this.errorCode != 0)
		        	  break;
		        }
		        
		        output.flush();
		        output.close();
		        in.close();
		        result++;
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        	if(e.getStackTrace() != null && e.getStackTrace().length > 0)
	        	{
	        		// A failure whose top stack frames are in java.net classes counts as a network
	        		// error; all others count as file errors.
	        		if(e.getStackTrace()[0].getClassName().contains("java.net") || e.getStackTrace()[1].getClassName().contains("java.net"))
	        		{
	        			errorCode = NETWORKERROR;
	        		}
	        		else
	        		{
	        			errorCode = FILEIOERROR;
	        		}
	        	}
	        	else
	        	{
	        		errorCode = FILEIOERROR;
	        	}
			}
	        finally
	        {
	        	try
	        	{
					if (output != null) output.close();
					if (in != null) in.close();
				}
	        	catch (IOException e)
				{
				}
	        }
	        
	        // An error replaces the success count, so the caller gets only the code, and no later
	        // files are tried.
	        if(errorCode != 0)
	        {
	        	result = errorCode;
	        	break;
	        }
		}
		
		return result;
	}
	@Override
	protected void onProgressUpdate(Integer... params) 
	{
		int itemCurrentlyDownloading = params[0];
		int downloadItemCount = params[1];
		// Values are converted to kilobytes. Item index 1 of 5 with 3,145,728 expected bytes shows
		// "Downloading 2 of 5" with a maximum of 3072.
		int itemKBDownloaded = params[2] / 1024;
		int itemKBMax = params[3] / 1024;
		
		if(mProgressDialog.isShowing())
		{
			mProgressDialog.setTitle("Downloading " + Integer.toString(itemCurrentlyDownloading + 1) + " of " + Integer.toString(downloadItemCount));
			mProgressDialog.setMax(itemKBMax);
			mProgressDialog.setProgress(itemKBDownloaded);
		}
		else
		{
			errorCode = CANCELED;
		}
	}
	@Override
	protected void onPostExecute(Integer result)
	{
		mProgressDialog.dismiss();
		mIsActive = false;
		
		if(mOnComplete != null)
		{
			mOnComplete.onFinish(result);
		}
	}
	@Override
	protected void onPreExecute()
	{
		if(mOnComplete != null)
		{
			mOnComplete.onStart();
		}
	}
	
	public boolean isActive()
	{
		return mIsActive;
	}
	
}
