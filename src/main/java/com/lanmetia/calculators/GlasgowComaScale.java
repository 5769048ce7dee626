/*
 * Computes a Glasgow Coma Scale total from three scores (eye opening 1–4, verbal 1–5, motor 1–6)
 * that start at their maximums, 15 in all. A list shows each score with its description, and
 * tapping a row opens a dialog whose options are listed highest score first; the choice sets that
 * score. refreshData runs after every change: it redraws the list and rewrites the results button.
 * The Infant/Child toggles switch only which description arrays are shown, never the scores. For
 * infants with a total of 8 or less, the button turns red and opens ETTubeCalculator.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class GlasgowComaScale extends Activity {
	
	private ToggleButton mInfantToggle;
	private ToggleButton mChildToggle;
		
	private Button mResultsButton;
	private Button mResetButton;
		
	private ListView mGlasgowListView;
	
	private TextView mResultsSubtext;
	
	private GlasgowListAdapter mGlasgowAdapter;
	
	/**
	 * These hold scores, not array indexes: the description for a score sits at index score - 1 of
	 * its array.
	 */
	private int mEyeOpening = 4;
	private int mBestVerbalResponse = 5;
	private int mBestMotorResponse = 6;

	/**
	 * List positions 0, 1 and 2 map to eye, verbal and motor in every position switch below.
	 */
	final String[] mListViewTitles = new String[] {"Eye Opening","Best Verbal Response","Best Motor Response"};
	final String[] mEyeOpeningOptionsInfant = new String[] {"No response","To pain","To speech","Spontaneously"};
	final String[] mBestVerbalResponseInfant = new String[] {"No response","Moans, grunts","Cries to pain","Irritable cries","Coos, babbles"};
	final String[] mBestMotorResponseInfant = new String[] {"No response","Extension (decerebrate)","Flexion (decorticate)","Withdraws from pain","Localizes pain","Spontaneous"}; 
	/**
	 * Each child array has the same length as its infant counterpart, which lets the dialog
	 * handler compute scores from the infant lengths for either age group.
	 */
	final String[] mEyeOpeningOptionsChild = new String[] {"No response","To pain","To command","Spontaneously"};
	final String[] mBestVerbalResponseChild = new String[] {"No response","Incomprehensible","Inappropriate words","Confused","Oriented"};
	final String[] mBestMotorResponseChild = new String[] {"No response","Extension (decerebrate)","Flexion (decorticate)","Withdraws from pain","Localizes pain","Obeys command"};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View glasgowView = View.inflate(this, R.layout.glasgowcomascale, Util.getContainer(this));		
		setContentView(glasgowView);
		
		//Attach views
		mInfantToggle = (ToggleButton) glasgowView.findViewById(R.id.InfantToggle);
		mChildToggle = (ToggleButton) glasgowView.findViewById(R.id.ChildToggle);
		mGlasgowListView = (ListView) glasgowView.findViewById(R.id.GlasgowListView);
		mResultsButton = (Button) glasgowView.findViewById(R.id.ResultsButton);
		mResultsSubtext = (TextView) glasgowView.findViewById(R.id.ResultsSubtext);
		mResetButton = (Button) glasgowView.findViewById(R.id.Reset); 
		
		View.OnClickListener toggleClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both toggles are set, so only the clicked one stays checked, even if it was
				// already checked. With neither checked, isInfant is false and the child texts are
				// used.
				mInfantToggle.setChecked(v == mInfantToggle);
				mChildToggle.setChecked(v == mChildToggle);
				
				refreshData();
			}
		};
		
		mInfantToggle.setOnClickListener(toggleClick);
		mChildToggle.setOnClickListener(toggleClick);
		
		mGlasgowAdapter = new GlasgowListAdapter(this);
		mGlasgowListView.setAdapter(mGlasgowAdapter);
		
		mGlasgowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(GlasgowComaScale.this);
				builder.setTitle(mListViewTitles[position]);
				
				// The dialog's choices come from the array for the current age group, shown in
				// reverse by ChoiceAdapter.
				ChoiceAdapter choiceAdapter = new ChoiceAdapter(GlasgowComaScale.this, arrayForPosition(position));
				builder.setAdapter(choiceAdapter, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
						
				    	//The choice list shows the options in reverse order, so the
				    	//score is the option count minus the picked row.
				    	if(position == 0) {
							// With four eye options, the top row (item 0) gives 4 and the bottom
							// row (item 3) gives 1.
							mEyeOpening = mEyeOpeningOptionsInfant.length - item;
				    	} else if(position == 1) {
							mBestVerbalResponse = mBestVerbalResponseInfant.length - item;
				    	} else if(position == 2) {
							mBestMotorResponse = mBestMotorResponseInfant.length - item;
				    	}
				    	refreshData();
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		});

		mResetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Back to the maximum scores, 4 + 5 + 6 = 15.
				mEyeOpening = 4;
				mBestVerbalResponse = 5;
				mBestMotorResponse = 6;
				
				refreshData();
			}
			
		});
		
		refreshData();
	}
	
	
	private void refreshData() {
		
		mGlasgowAdapter.notifyDataSetChanged();
		
		// Totals range from 3 to 15: 3–8 adds "Intubate", 9–12 "Moderate Injury" and 13–14 "Mild
		// Injury", while 15 adds nothing.
		int total = mEyeOpening + mBestVerbalResponse + mBestMotorResponse;
		String buttonText = "Total " + String.valueOf(total);
		if(total <= 8) {
			buttonText += " - Intubate"; 
		} else if(total <= 12) {
			buttonText += " - Moderate Injury"; 
		} else if(total <= 14) {
			buttonText += " - Mild Injury";
		}
		
		// Only an infant total of 8 or less gets the red style, the visible subtext and the click
		// action; a child total that low still reads "Intubate" but keeps the plain style.
		if(total <= 8 && isInfant()) {
			mResultsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.glasgow_button_red));
			mResultsButton.setTextColor(Color.WHITE);
			mResultsSubtext.setVisibility(View.VISIBLE);
			mResultsButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(GlasgowComaScale.this, ETTubeCalculator.class));
				}
			});
		} else {
			mResultsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.glasgow_button));
			mResultsButton.setTextColor(Color.argb(150, 0, 0, 0));
			mResultsSubtext.setVisibility(View.INVISIBLE);
			// Clearing the listener stops an earlier red state from still opening the tube
			// calculator after the total rises or the age group changes.
			mResultsButton.setOnClickListener(null);
		}
		mResultsButton.setText(buttonText);

	}
	
	private int indexForPosition(int position) {
		return position == 0 ? mEyeOpening :
				position == 1 ? mBestVerbalResponse :
				mBestMotorResponse;
	}
	
	private String textForPosition(int position) {
		// Turns a score into its description: verbal score 5 gives "Coos, babbles" for infants and
		// "Oriented" for children.
		return arrayForPosition(position)[indexForPosition(position) - 1];
	}
	
	/**
	 * Returns null for a position outside 0–2; the list and the dialog only pass positions within
	 * that range.
	 */
	private String[] arrayForPosition(int position) {
		
		String[] retval = null;
		
		//Matching arrays in the correct order for position
		if(position == 0 & isInfant()) {
			retval = mEyeOpeningOptionsInfant;
		} else if ((position == 0) & !isInfant()) {
			retval = mEyeOpeningOptionsChild;
		} else if(position == 1 & isInfant()) {
			retval = mBestVerbalResponseInfant;
		} else if ((position == 1) & !isInfant()) {
			retval = mBestVerbalResponseChild;
		} else if(position == 2 & isInfant()) {
			retval = mBestMotorResponseInfant;
		} else if ((position == 2) & !isInfant()) {
			retval = mBestMotorResponseChild;
		}
		
		return retval;
	}
	
	private boolean isInfant() {
		return mInfantToggle.isChecked();
	}
	
private class GlasgowListAdapter extends ArrayAdapter<String> {

		GlasgowListAdapter(Context context) {
			
			// The three titles are the list items; getView adds each score and its description.
			super(context, R.layout.defibcell ,mListViewTitles);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;

			if(row == null) {
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.defibcell, null);
			}

			//populate row with some new data
			TextView leftTV = (TextView) row.findViewById(R.id.leftMainText); 
			leftTV.setText(getItem(position));

			TextView subTV = (TextView) row.findViewById(R.id.leftSubText);
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);

			// The right side shows the numeric score, and the sub text shows its wording for the
			// current age group.
			rightTV.setText(String.valueOf(indexForPosition(position)));
			subTV.setText(textForPosition(position));

			return row;
		}


	}
	
	private class ChoiceAdapter extends ArrayAdapter<String> {

		public ChoiceAdapter(Context context, String[] options) {
			super(context, R.layout.leftrightalertcell, options);
		}

		//Invert items
		@Override
		public String getItem(int position) {
			// Reverses the order: with four eye options, position 0 returns index 3,
			// "Spontaneously".
			return super.getItem(super.getCount() - 1 - position);
		}
		
		@Override
		public long getItemId(int position) {
			// ArrayAdapter's id is the position, so this gives the score that row stands for. With
			// a count of 4, position 0 gives 4 and position 3 gives 1, matching the dialog
			// handler's length - item.
			return super.getCount() - super.getItemId(position);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View row = convertView;
			if(row == null) {
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.leftrightalertcell, null);
			}

			((TextView) row.findViewById(R.id.leftText)).setText(getItem(position));
			((TextView) row.findViewById(R.id.rightText)).setText(String.valueOf(getItemId(position)));

			return row;
		}	
	}
}
