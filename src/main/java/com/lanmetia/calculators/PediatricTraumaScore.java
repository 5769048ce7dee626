/*
 * Pediatric trauma score calculator with six categories, each offering three choices scored +2, +1
 * or -1. mChoices holds the selected choice index for each category, parallel to mListViewTitles
 * and mChoiceValues. Tapping a row opens a dialog of that category's choices; picking one stores
 * the index and refreshes both the button total and the list. The results button shows the total
 * together with a fixed interpretation text.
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

public class PediatricTraumaScore extends Activity {
	private Button mResultsButton;
	private ListView mTraumaListView;
	private TraumaListAdapter mListAdapter;
	/**
	 * Every entry starts at 0, the +2 choice, so the initial total is 6*2 = 12.
	 */
	private int[] mChoices = new int[6];
	private String[][] mChoiceValues;
	
	private String[] mListViewTitles = new String[] { "Pt. Size", "Airway", "CNS", "Systolic BP (or pulse)", "Open Wounds", "Skeletal" };
	
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		View traumaView = View.inflate(this, R.layout.pediatrictraumascore, Util.getContainer(this));
		setContentView(traumaView);

		setChoiceValues();
		
		mTraumaListView = (ListView)traumaView.findViewById(R.id.TraumaScoreListView);
		mResultsButton = (Button)traumaView.findViewById(R.id.ResultsButton);
		mListAdapter = new TraumaListAdapter(this);
		mTraumaListView.setAdapter(mListAdapter);
		
		mTraumaListView.setOnItemClickListener(new ListView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, final View view, 
					final int position, long id) { 
				
				AlertDialog.Builder builder = new AlertDialog.Builder(PediatricTraumaScore.this);
				builder.setTitle(mListViewTitles[position]);
				// The dialog lists only this category's three options; the clicked item index is
				// the option index.
				builder.setAdapter(new ChoiceAdapter(PediatricTraumaScore.this, mChoiceValues[position]),  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// position is captured as final so the dialog callback writes to the row
						// that opened it.
						mChoices[position] = item;
						refreshData();
					}
				});
				
				// Create the alert dialog object & show it
				AlertDialog alert = builder.create();
				alert.show();
			} 
		}); 
		
		
		mResultsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(PediatricTraumaScore.this);
				builder.setTitle("Score = " + String.valueOf(getTotal()));
				// The interpretation text is fixed and is not chosen from the computed score.
				builder.setMessage("> 12 = < 1% Mortality, minimal or no injury \n4 = Predicts 50% mortality\n\u2264 8 = Critical injury: transport to Pediatric Trauma Center\n< 1 = Predicts > 98% Mortality");
				builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.dismiss();
					}
				});
				
				// Create the alert dialog object & show it
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
		
		setButtonTotal();
	}
	
	private void refreshData() {
		setButtonTotal();
		mListAdapter.notifyDataSetChanged();
	}
	
	private void setButtonTotal() {
		mResultsButton.setText("Total = " + String.valueOf(getTotal()));
	}
	
	/**
	 * Maps choice index 0 to +2, 1 to +1 and 2 to -1, and any other value adds nothing; for
	 * example, {0,1,2,0,0,1} gives 2+1-1+2+2+1 = 7.
	 */
	private int getTotal() {
		int total = 0;
		for (int i = 0; i < mChoices.length; i++) {
			int value = mChoices[i];
			if(value == 0) {
				total += 2;
			}
			else if(value == 1) {
				total += 1;
			}
			else if(value == 2) {
				total -= 1;
			}
		}
		
		return total;
	}
	
	private void setChoiceValues() {
		// Each split below replaces the allocated row, and every string has exactly three
		// comma-free options, so each row holds indexes 0 to 2.
		mChoiceValues = new String[6][3];
		mChoiceValues[0] = ">20 kg,10-20 kg,<10 kg".split(",");
		mChoiceValues[1] = "Normal,Maintainable without invasive procedures,Not maintainable - NEEDS invasive procedures".split(",");
		mChoiceValues[2] = "Awake,Obtunded,Comatose".split(",");
		mChoiceValues[3] = ">90 (radial),50 - 90 (femoral),<50 mm Hg (no pulse)".split(",");
		mChoiceValues[4] = "None,Minor,Major or Penetrating".split(",");
		mChoiceValues[5] = "None,Closed Fx,Open/Multiple Fx".split(",");
	}

	/**
	 * Dialog row showing an option label on the left and, from its position, the score that option
	 * adds on the right.
	 */
	private class ChoiceAdapter extends ArrayAdapter<String>{
		public ChoiceAdapter(Context context, String[] items) {
			super(context, R.layout.leftrightalertcell, items);
		}
		
	    @Override          
	    public View getView(int position, View convertView, ViewGroup parent) {          
	        View row = convertView;          
	        if (row == null) {              
	            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                 
	            row = inflater.inflate(R.layout.leftrightalertcell, null);          
	        }                         
	        
	        TextView leftTV = (TextView)row.findViewById(R.id.leftText);
	        leftTV.setText(getItem(position));
	        
	        TextView rightTV = (TextView)row.findViewById(R.id.rightText);
	        rightTV.setText(scoreByPosition(position));
	        
	        return row;          
	    }
	}
	
	private class TraumaListAdapter extends ArrayAdapter<String>{
		TraumaListAdapter(Context context){
			super(context, R.layout.defibcell, mListViewTitles);
		}
		
	    @Override          
	    public View getView(int position, View convertView, ViewGroup parent) {          
	        View row = convertView;          
	        if (row == null) {              
	            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                 
	            row = inflater.inflate(R.layout.defibcell, null);          
	        }                         
	        
	        TextView leftTV = (TextView)row.findViewById(R.id.leftMainText);
	        leftTV.setText(getItem(position));
	        
	        TextView subTV = (TextView)row.findViewById(R.id.leftSubText);
	        TextView rightTV = (TextView)row.findViewById(R.id.rightText);
	        
	        // The subtitle is the label of the current choice and the right side shows its score,
	        // both indexed by mChoices for this row.
	        subTV.setText(mChoiceValues[position][mChoices[position]]);
	        rightTV.setText(scoreByPosition(mChoices[position]));
	        
	        return row;          
	    }
	}
	
	/**
	 * Uses the same mapping as getTotal for indexes 0 to 2; any other index is shown as "-1".
	 */
	private String scoreByPosition(int position) {
		return position == 0 ? "+2" : (position == 1 ? "+1" : "-1");
	}
}
