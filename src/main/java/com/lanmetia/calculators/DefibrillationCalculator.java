/*
 * Shows a fixed three-row list of defibrillation, synchronized shock and fluid challenge values,
 * read from the active item of a picker built on the SimplePicker view. The picker's refresh
 * listener tells the adapter that its data changed, so every row is redrawn with the values of the
 * newly active item.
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

public class DefibrillationCalculator extends Activity {

	private SimpleListPicker mSimpleListPicker;
	
	private DefibAdapter mDefibResultsAdapter;
	private ListView mDefibResultsList;
	
	/**
	 * Row order matters, because getView chooses the value getter by position 0, 1 or 2.
	 */
	private String[] mDefibResults = new String[] {"Defibrillation","Synchronized Shock","Fluid Challenge"};

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		View defibrillationCalculator = View.inflate(this, R.layout.defibrillationcalculator, Util.getContainer(this));
		setContentView(defibrillationCalculator);
		
		//Components
		mDefibResultsList = (ListView) defibrillationCalculator.findViewById(R.id.DefibCalculatorList);
		
		//Adapters
		mDefibResultsAdapter = new DefibAdapter(this);
		mDefibResultsList.setAdapter(mDefibResultsAdapter);
		
		//simple list picker
		mSimpleListPicker = new SimpleListPicker(this, defibrillationCalculator.findViewById(R.id.SimplePicker));
		mSimpleListPicker.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Rows are redrawn, not rebuilt; the label array itself never changes.
				mDefibResultsAdapter.notifyDataSetChanged();
			}
			
		});
		
	}
	
	
	////////////////////////////////////////////////////////
	//Defibrillation adapter
private class DefibAdapter extends ArrayAdapter<String> {

		DefibAdapter(Context context) {
			// The simple_list_item_1 layout given to the superclass is not used for rows, because
			// getView inflates defibcell itself.
			super(context, android.R.layout.simple_list_item_1 , mDefibResults);
		}

		@Override
		public int getViewTypeCount() {
			// With a single view type, any recycled convertView is a defibcell row and can be
			// filled in place.
			return 1;
		}
		
		@Override
		public int getItemViewType (int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			if(row == null) {
				LayoutInflater inflater = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.defibcell, null);
			}
			
			//populate row with some new data
			TextView leftTV = (TextView) row.findViewById(R.id.leftMainText); 
			leftTV.setText(getItem(position));
			
			TextView subTV = (TextView) row.findViewById(R.id.leftSubText);
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);
			
			// The sub text under each label is a fixed dosing note; only the right-hand value
			// depends on the active item.
			if(position == 0) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getDefibrillation());	
				subTV.setText("2 J/kg. 4 J/kg");
			} else if (position == 1) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getSynchronizedShock());
				subTV.setText("0.5 - 1 J/kg");
			} else if (position == 2) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getFluidChallenge());
				// The fluid challenge note switches to the neonate wording when the active item's
				// index is below 2.
				if(mSimpleListPicker.getActiveListItem().getIndex() < 2)
					subTV.setText("Neonates – 10 mL/kg");
				else
					subTV.setText("(LR, NR, NS) 20 mL/kg IV, IO");
			}
			
			return row;
		}
	}
}
