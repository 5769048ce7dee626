package me.jive.docdf;

import static com.lanmetia.common.GuideListTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.lanmetia.PEDSEMS.StartApp;
import com.lanmetia.PEDSEMS.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest
{
	@Test
	public void playsTheAssetClipAndClosesWhenItEnds() throws Exception
	{
		VideoPlayer player = (VideoPlayer) StartApp.launch(view("video://Videos/choking.mp4"));
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		assertEquals("file:///android_asset/DocDF/Videos/choking.mp4", video.getVideoURIString());
		assertTrue(player.getAssets().open("DocDF/Videos/choking.mp4").available() > 0);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertFalse(player.isFinishing());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
