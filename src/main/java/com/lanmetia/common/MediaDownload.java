package com.lanmetia.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.jive.docdf.ExternalFile;
import me.jive.docdf.ExternalFileDownloader;

public class MediaDownload extends Activity 
{
	private Button mDownloadButton;
	private TextView mErrorText;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		if(!ExternalFile.isMissingFiles(this))
		{
			//If there aren't missing files don't show the
			//download screen.
			continueToApp();
		}
		super.onCreate(savedInstanceState);
		View mainView = View.inflate(this, R.layout.downloadmedia, null);
		setContentView(mainView);
		
		mDownloadButton = (Button)mainView.findViewById(R.id.DownloadButton);
		mErrorText = (TextView)mainView.findViewById(R.id.DownloadErrorText);
		
		mDownloadButton.setOnClickListener(new View.OnClickListener()
		{
            public void onClick(View viewParam) 
            {
				ExternalFile.showDialog(MediaDownload.this, new ExternalFileDownloader.IDownloadComplete()
				{
					public void onFinish(int result) 
					{
						// A positive result counts successful downloads. A value that matches none
						// of the constants below leaves mErrorText unchanged.
						if(result > 0)
						{
							//Continue if there were more
							//then 0 successful downloads
							continueToApp();
						}
						else if(result == ExternalFileDownloader.FILEIOERROR)
						{
							//File I/O error
							mErrorText.setText(getString(R.string.download_error_fileio));
						}
						else if(result == ExternalFileDownloader.NETWORKERROR)
						{
							//Network I/O error
							mErrorText.setText(getString(R.string.download_error_networkio));
						}
						else if(result == ExternalFileDownloader.CANCELED)
						{
							//Download canceled
							mErrorText.setText(getString(R.string.download_canceled));
						}
					}

					public void onStart() 
					{
						// This text is shown while files download and is replaced by the outcome
						// message on failure or cancel.
						mErrorText.setText(getString(R.string.downloading_files));
					}
				});
            }			
		});
		
	}
	
	private void continueToApp()
	{
		startActivity(new Intent().setData(Uri.parse("guide://")).setPackage(getPackageName()));
		finish();
	}
}
