/*
 * Plays the video named by the launching intent's data URI, closes itself when playback completes,
 * and reports start, stop and the played URI to ActivityHelper.
 */
package me.jive.docdf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayer extends Activity implements MediaPlayer.OnCompletionListener
{
	private VideoView vv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.TRANSPARENT);		
		setContentView(RR.getLayoutID(this, RR.layout.videoplayer));
		
		Uri uri = getIntent().getData();
		ExternalFile ef = ExternalFile.getExternalFileByUri(this, uri);
		// Path used when no ExternalFile matches the URI: the DocDF root plus host and path, e.g.
		// host "clips" and path "/a.mp4" give root + "clips/a.mp4".
		String filePath = Content.getDocDFRootPath() + uri.getHost() + uri.getPath();
		if (ef != null) {
			uri = ef.getLocalUri();
		}
		else {
			uri = Uri.parse(filePath);
		}
		
		vv = (VideoView) findViewById(RR.getID(this, RR.id.videoView));
		vv.setVideoURI(uri);
		vv.setMediaController(new MediaController(this));
		vv.setOnCompletionListener(this);
		vv.start();
		
		ActivityHelper.recordEvent(this, uri.toString());
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	    ActivityHelper.onStart(this);
	}
	
	@Override
	public void onStop() {
	   super.onStop();
	   ActivityHelper.onStop(this);
	}
}
