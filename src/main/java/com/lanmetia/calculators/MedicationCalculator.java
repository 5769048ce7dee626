/*
 * Shows the dosage of one medication, chosen by an index passed in the launching intent, using
 * that medication's row from PediatricMedications. A SimpleListPicker selects an entry, and its
 * refresh callback makes the adapter redraw every result row with the value for the current pick.
 * Index 0 gets two rows, Initial and Repeat, whose values come from the fixed tables in
 * getAdenosineValue. Any other index gets a single Dosage row read from the medication's own row.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MedicationCalculator extends Activity {

	//UI references
	private ListView mMedicationResultsList;
	private SimpleListPicker mSimpleListPicker;

	//Adapters
	private MedicationAdapter mMedicationResultsAdapter;
	
	//Medication data
	private String[] mMedicationResults;
	private String[] mMedicationItems;

	//Bundles
	private int mMedicationIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		final View medicationCalculator = View.inflate(this, R.layout.medicationcalculator, Util.getContainer(this));
		setContentView(medicationCalculator);
		
		Bundle extras = getIntent().getExtras(); 
		// Bundle.getInt returns 0 when the key is absent, which would select the first medication
		// and its two-row layout.
		mMedicationIndex = extras.getInt("medicationIndex");
		// Row layout as used below: element 0 is the title, element 1 is the details text with '~'
		// as a line break, and each later element is one value per picker entry.
		mMedicationItems = PediatricMedications.getItems(this).get(mMedicationIndex);
		
		setTitle(mMedicationItems[0]);
		
        // These labels become the adapter's backing array, so they must be set before the adapter
        // is built further down.
        if(mMedicationIndex > 0) {
        	mMedicationResults = new String[] { "Dosage" };
        }
        else {
        	mMedicationResults = new String[] { "Initial", "Repeat" };
        }
		
		mMedicationResultsList = (ListView)medicationCalculator.findViewById(R.id.MedicationResultList);
		mMedicationResultsAdapter = new MedicationAdapter(this);
		mMedicationResultsList.setAdapter(mMedicationResultsAdapter);
		mSimpleListPicker = new SimpleListPicker(
				this, 
				medicationCalculator.findViewById(R.id.SimplePicker));
		// getView reads the picker's active item on every draw, so notifying the adapter is enough
		// to show values for a new pick.
		mSimpleListPicker.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mMedicationResultsAdapter.notifyDataSetChanged();
			}
		});
		
		TextView subText = (TextView)medicationCalculator.findViewById(R.id.MedicationSubtext);
		subText.setText("Dosage details: \n" + mMedicationItems[1].replace('~', '\n'));
	}
	
	/**
	 * Non-static inner class that reads the activity's fields directly, so it depends on onCreate
	 * having set them.
	 */
	private class MedicationAdapter extends ArrayAdapter<String>{
		MedicationAdapter(Context context){
			super(context, android.R.layout.simple_list_item_1, mMedicationResults);
		}
		
		@Override
		public int getViewTypeCount() { return 1; }
		
		@Override
        public int getItemViewType(int position) { return 0; }
		
		@Override          
		public View getView(int position, View convertView, ViewGroup parent) {          
			View row = convertView;          
			if (row == null) {              
				LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);                 
				row = inflater.inflate(R.layout.leftrightcell, null);          
			}                
			
			int simplePickerIndex = mSimpleListPicker.getActiveListItem().getIndex();
			
			TextView leftTV = (TextView)row.findViewById(R.id.leftText);
			leftTV.setText(getItem(position));
			
			TextView rightTV = (TextView)row.findViewById(R.id.rightText);
			if(mMedicationIndex > 0) {
				// Offset 2 skips the title and details; for example, picker index 3 reads element
				// 5.
				rightTV.setText(mMedicationItems[simplePickerIndex + 2]);
			}
			else {
				rightTV.setText(getAdenosineValue(position, simplePickerIndex));
			}
			
			return row;          
		}		
	}
	
	/**
	 * primary is the result row (0 is Initial, 1 is Repeat) and secondary is the picker index,
	 * valid from 0 to 10; for example, (1, 2) splits the second table and returns "0.5 mL".
	 */
	public String getAdenosineValue(int primary, int secondary) {
		if(primary == 0) {
			return "0.05 mL,0.1 mL,0.2 mL,0.3 mL,0.5 mL,0.7 mL,0.8 mL,1 mL,1.2 mL,1.3 mL,1.5 mL".split(",")[secondary];
		} 
		else {
			return "0.1 mL,0.2 mL,0.5 mL,0.7 mL,1 mL,1.3 mL,1.7 mL,2 mL,2.3 mL,2.6 mL,3 mL".split(",")[secondary];
		}
	}
}
