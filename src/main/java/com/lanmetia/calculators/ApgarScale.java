/*
 * Runs an APGAR stopwatch and lists the 1- and 5-minute scores, opening ApgarScoring to edit
 * either one. The timer state lives in static fields, so it survives leaving and reopening this
 * screen. sStartTime holds an effective start, sPauseTime holds the elapsed time while paused, and
 * a Handler runnable redraws the time every 500 ms while the timer runs. updateTimerText plays a
 * sound once near each of the 1- and 5-minute marks, and the score list is rebuilt from
 * ApgarScoring's static getters on every resume.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ApgarScale extends Activity {

	private View mApgarView;
	private ListView mScoresListView;
	private ScoreAdapter mScoreAdapter;
	private TextView mTimerTextView;
	private Button mStartButton;
	private Button mResetButton;
	private Button mResetScoresButton;

	/**
	 * Each alarm flag is set when its sound plays and is cleared only by resetTimer, so each mark
	 * sounds once per timer run.
	 */
	private static boolean s1MinAlarmSent;
	private static boolean s5MinAlarmSent;
	private static boolean sTimerIsRunning;
	/**
	 * Elapsed milliseconds at the moment of pausing; 0 means not paused, which makes the Resume
	 * branch start from zero.
	 */
	private static long sPauseTime;
	private static Date sStartTime;
	private static SimpleDateFormat sFormatter = new SimpleDateFormat("mm:ss");
	static {
		sFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApgarView = View.inflate(this, R.layout.apgar, Util.getContainer(this));
		setContentView(mApgarView);

		attachComponents();

		mScoresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ApgarScale.this, ApgarScoring.class);
				if (position == 0) {
					// Row 0 is the 1-minute score and row 1 the 5-minute score; the extra tells
					// ApgarScoring which static array to edit.
					intent.putExtra("ApgarTime", 1);
				} else if (position == 1) {
					intent.putExtra("ApgarTime", 5);
				}
				startActivity(intent);
			}
		});
		
		mResetScoresButton.setOnClickListener(new View.OnClickListener() {
			
		  public void onClick(View v) {
		    ApgarScoring.resetApgarScores();
		    // The adapter copies the score strings once when it is built, so it is rebuilt here
		    // for the cleared scores to show.
		    setAdapter();
		  }
		});
		
    mStartButton.setOnClickListener(mStartPause);
    mResetButton.setOnClickListener(mReset);
    if (sStartTime != null) {
      // A start time more than 10 minutes old resets the timer when the screen opens. The check
      // uses the backdated start, so a timer left paused long enough is reset too.
      if (new Date().getTime() - sStartTime.getTime() > 10 * 60 * 1000) {
        resetTimer();
      }
    }
    if (sTimerIsRunning) {
      // Restarts the tick loop for a timer that kept running while no screen showed it.
      runnable.run();
      mStartButton.setText("Pause");
      updateTimerText();
    }
    if (sPauseTime > 0) {
      mStartButton.setText("Resume");
      updateTimerText();
    }
	}
	
	public void onResume() {
    super.onResume();
    setAdapter();
	}

	// The static timer state outlives this screen; its tick loop stops with it, and a new screen
	// starts its own.
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
	private View.OnClickListener mStartPause = new View.OnClickListener() {
	  
	  public void onClick(View v) {
	    if (sTimerIsRunning) {
	      sTimerIsRunning = false;
	      mStartButton.setText("Resume");
	      sPauseTime = new Date().getTime() - sStartTime.getTime(); 
	      handler.removeCallbacks(runnable);
	    } else {
	      sTimerIsRunning = true;
	      mStartButton.setText("Pause");
	      // Backdates the start by the paused elapsed time, so the display continues from where it
	      // stopped. For example, pausing at 90 s and resuming now gives a start 90 s ago, and the
	      // display resumes at 01:30.
	      sStartTime = new Date(new Date().getTime() - sPauseTime);
	      sPauseTime = 0;
	      runnable.run();
	    }
	  }
	};
	
	private View.OnClickListener mReset = new View.OnClickListener() {
    
    public void onClick(View v) {
      resetTimer();
    }
  };
  
  /**
   * Stops the ticks and zeroes the paused time, so the display shows 00:00. sStartTime is left as
   * it is and is replaced on the next Start.
   */
  private void resetTimer() {
    sTimerIsRunning = false;
    handler.removeCallbacks(runnable);
    mStartButton.setText("Start");
    sPauseTime = 0;
    s1MinAlarmSent = false;
    s5MinAlarmSent = false;
    updateTimerText(); 
  }
  
  private void updateTimerText() {
    if (sTimerIsRunning) {
      long duration =  new Date().getTime() - sStartTime.getTime();
      // Each window is wider than the 500 ms tick, so a running timer normally gets a tick inside
      // it. The flag keeps later ticks in the same window from playing the sound again.
      if (duration >= 60*1000 & duration <= 62*1000 & s1MinAlarmSent == false) {
        s1MinAlarmSent = true;
        alarm();
      }
      if (duration >= 300*1000 & duration <= 305*1000 & s5MinAlarmSent == false) {
        s5MinAlarmSent = true;
        alarm();
      }
      // Formats the duration as if it were a Date in UTC, so minutes wrap after 59:59.
      mTimerTextView.setText(sFormatter.format(duration));
    } else {
      // While stopped or paused, the frozen elapsed time is shown.
      mTimerTextView.setText(sFormatter.format(sPauseTime));
    }
  }
	
	
	private void alarm() {
	  // Each alarm creates its own player and releases it when playback ends.
	  MediaPlayer mp = MediaPlayer.create(this, R.raw.elevatording);
	  mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    public void onCompletion(MediaPlayer player) {
	      player.release();
	    }
	  });
	  mp.start();
	}

	private Handler handler = new Handler();
	/**
	 * Redraws the time and reposts itself every 500 ms until removeCallbacks cancels it; calling
	 * run() directly starts the loop.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {

		  updateTimerText();

			handler.postDelayed(this,500);
		}
	};
	
	private void setAdapter() {
  	mScoreAdapter = new ScoreAdapter(this);
  	mScoresListView.setAdapter(mScoreAdapter);
	}
	private void attachComponents() {
		mScoresListView = (ListView) mApgarView.findViewById(R.id.ScoringListView);
		mResetButton = (Button) mApgarView.findViewById(R.id.ResetButton);
		mStartButton = (Button) mApgarView.findViewById(R.id.StartButton);
		mTimerTextView = (TextView) mApgarView.findViewById(R.id.TimerTextView);
		mResetScoresButton = (Button) mApgarView.findViewById(R.id.ResetScoresButton); 
	}

	private String[] getScores() {
		String[] scores = {"", ""};
		int score1 = ApgarScoring.getApgar1Score(); 
		int score5 = ApgarScoring.getApgar5Score(); 
		// A total of -1 from ApgarScoring means that score has never been set.
		scores[0] = "1 Minute - " + (score1 == -1 ? "No Score" : "Score: " + String.valueOf(score1));
		scores[1] = "5 Minute - " + (score5 == -1 ? "No Score" : "Score: " + String.valueOf(score5));

		return scores;
	}

	private class ScoreAdapter extends ArrayAdapter<String> {

		ScoreAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1, getScores());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(android.R.layout.simple_list_item_1, null);
			}

			TextView tv = (TextView) row.findViewById(android.R.id.text1);
			
			tv.setText(getItem(position));
			return row;
		}
	}
}
