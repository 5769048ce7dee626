/*
 * Edits one APGAR score, either the 1-minute or the 5-minute one as chosen by the ApgarTime extra.
 * Both scores are kept in static arrays that ApgarScale reads through the static getters. Each of
 * the five list rows is a category; tapping one opens a dialog of its three choices, and the
 * chosen index, 0 to 2, is stored as that category's points. The arrays stay null until a choice
 * is made or Calculate is pressed, and the getters report a null array as -1.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class ApgarScoring extends Activity {

	private View mApgarView;
	private ListView mScoresListView;
	private Button mCalculate;
	private ScoreAdapter mScoreAdapter;
	private boolean mIsApgar1;
	/**
	 * Five entries in category order, each 0 to 2, so a total runs from 0 to 10; null means the
	 * score is unset.
	 */
	private static int[] sApgar1;
	private static int[] sApgar5;
	/**
	 * One row per category in getScoreCategories order and one column per point value, e.g.
	 * mScoreTypes[2][1] is "Some flex" for Muscle Tone, worth 1 point.
	 */
	private String[][] mScoreTypes = {
			{"Absent", "< 100", "> 100"},
			{"Absent", "Slow, Irregular", "Strong cry"},
			{"Flaccid", "Some flex", "Act. motion"},
			{"No response", "Some", "Vigorous"},
			{"Blue, pale", "Body: pink, Ext, blue", "Fully pink"}
	};  

	public static int getApgar1Score() {
	  if (sApgar1 != null) {
	    int score = 0;
	    // Sums all five points, e.g. choices 2, 1, 1, 2 and 0 give 6.
	    for (int i = 0; i < 5; i++) {
	      score += sApgar1[i];
	    }
	    return score;
	  }
	  return -1;
	}
	
  public static int getApgar5Score() {
    if (sApgar5 != null) {
      int score = 0;
      for (int i = 0; i < 5; i++) {
        score += sApgar5[i];
      }
      return score;
    }
    return -1;
  }
  
  public static void resetApgarScores() {
    sApgar1 = null;
    sApgar5 = null;
  }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApgarView = View.inflate(this, R.layout.apgarscoring, Util.getContainer(this));
		setContentView(mApgarView);

		attachComponents();
		
		// Any ApgarTime other than 1 edits the 5-minute score.
		mIsApgar1 = getIntent().getExtras().getInt("ApgarTime") == 1; 
		if (!mIsApgar1) {
		  setTitle("APGAR - 5 Minute");
		}
		
		mScoreAdapter = new ScoreAdapter(this);
		mScoresListView.setAdapter(mScoreAdapter);
		
		mCalculate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
		    // Creates an all-zero array if nothing was chosen, so pressing Calculate records a
		    // score of 0 instead of leaving it unset.
		    initializeArray();
				finish(); 
			}
		});
		
		mScoresListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			  AlertDialog.Builder builder = new AlertDialog.Builder(ApgarScoring.this);
			  builder.setTitle(getScoreCategories()[position]);
			  builder.setAdapter(new ChoiceAdapter(ApgarScoring.this, mScoreTypes[position]), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			      // The dialog item index is the point value, e.g. tapping "Some flex" under
			      // Muscle Tone stores 1 at index 2. The row is then redrawn with the new choice.
			      setValue(position, item);
			      mScoreAdapter.notifyDataSetChanged();
			    }
			  });
			  AlertDialog alert = builder.create();
			  alert.show();
			}
		});
	}
	
	private void setValue(int position, int item) {
	  // The first choice allocates the array, so the other four categories start at 0 points.
	  initializeArray();
	  if (mIsApgar1) {
	    sApgar1[position] = item;
	  } else {
      sApgar5[position] = item;
	  }
	}

	private void attachComponents() {
		mScoresListView = (ListView) mApgarView.findViewById(R.id.ScoringListView);
		mCalculate = (Button) mApgarView.findViewById(R.id.CalculateButton);
	}
	
	private int getScoreIndexByTypeID(int typeID) {
	  // Returns 0 for an unset score, so rows show the first choice and 0 points before anything
	  // is chosen.
	  return mIsApgar1 ?
	      (sApgar1 == null ? 0 : sApgar1[typeID]) :
	      (sApgar5 == null ? 0 : sApgar5[typeID]);
	}

	private String[] getScoreCategories() {
		return new String[] {
			"Heart rate",
			"Resp. Effort",
			"Muscle Tone",
			"Irritability",
			"Color"
		};
	}

	private void initializeArray() {
	  if (mIsApgar1) {
	    if (sApgar1 == null) {
	      sApgar1 = new int[5];
	    }
	  } else {
	    if (sApgar5 == null) {
	      sApgar5 = new int[5];
	    }
	  }
	}
	
	private class ChoiceAdapter extends ArrayAdapter<String> {

	  public ChoiceAdapter(Context context, String[] items) {
	    super(context, R.layout.leftrightalertcell, items);
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) {
	    View row = convertView;

	    if (row == null) {
	      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      row = inflater.inflate(R.layout.leftrightalertcell, null);
	    }

	    TextView leftTV = (TextView) row.findViewById(R.id.leftText);
	    leftTV.setText(getItem(position));
      
	    TextView rightTV = (TextView) row.findViewById(R.id.rightText);
	    // The right column shows the row index, which is the number of points that choice is
	    // worth.
	    rightTV.setText(String.valueOf(position));
	    
	    return row;
	  }
	}
	
	private class ScoreAdapter extends ArrayAdapter<String> {

		ScoreAdapter(Context context) {
			super(context, R.layout.defibcell, getScoreCategories());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.defibcell, null);
			}

			TextView mainTV = (TextView) row.findViewById(R.id.leftMainText);
			TextView subTV = (TextView) row.findViewById(R.id.leftSubText);
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);
			mainTV.setText(getItem(position));
			// Both the sub text and the right text come from the stored point value for this
			// category.
			subTV.setText(mScoreTypes[position][getScoreIndexByTypeID(position)]);
			rightTV.setText(String.valueOf(getScoreIndexByTypeID(position)));
			return row;
		}
	}
}
