/*
 * Lists four airway equipment sizes for the active item of a picker built on the SimplePicker
 * view, and redraws them each time the picker reports a refresh. The labels are fixed, and each
 * row's right-hand text comes from a getter chosen by the row's position.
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

public class ETTubeCalculator extends Activity {

	private SimpleListPicker mSimpleListPicker;
	
	private ETTubeAdapter mTubeResultsAdapter;
	private ListView mTubeResultsList;
	
	/**
	 * The order must match getView: 0 ET tube, 1 LMA, 2 suction catheter, 3 nasogastric tube.
	 */
	private String[] mTubeResults = new String[] {"ET Tube Size (mm)","LMA Size","Suction Catheter Size","Nasogastric Tube Size"};

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		View etTubeCalculator = View.inflate(this, R.layout.ettubecalculator, Util.getContainer(this));
		setContentView(etTubeCalculator);
		
		//Components
		mTubeResultsList = (ListView) etTubeCalculator.findViewById(R.id.ETTubeCalculatorList);
		
		//Adapters
		mTubeResultsAdapter = new ETTubeAdapter(this);
		mTubeResultsList.setAdapter(mTubeResultsAdapter);
		
		//simple list picker
		mSimpleListPicker = new SimpleListPicker(this, etTubeCalculator.findViewById(R.id.SimplePicker));
		mSimpleListPicker.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// notifyDataSetChanged makes the list call getView again, which reads the new
				// active item.
				mTubeResultsAdapter.notifyDataSetChanged();				
			}
			
		});
	}
	
	
	////////////////////////////////////////////////////////
	//ETTube adapter
private class ETTubeAdapter extends ArrayAdapter<String> {

		ETTubeAdapter(Context context) {
			// Rows come from leftrightcell in getView; the simple_list_item_1 layout passed here
			// is not used for them.
			super(context, android.R.layout.simple_list_item_1 , mTubeResults);
		}

		@Override
		public int getViewTypeCount() {
			// With one view type, every recycled row is a leftrightcell view whose two text fields
			// can be overwritten.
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
				row = inflater.inflate(R.layout.leftrightcell, null);
			}
			
			//populate row with some new data
			TextView leftTV = (TextView) row.findViewById(R.id.leftText); 
			leftTV.setText(getItem(position));
			
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);
			
			// The adapter holds exactly four labels, so positions 0 to 3 are the only ones drawn,
			// and each maps to one getter.
			if(position == 0) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getETTubeSize());	
			} else if (position == 1) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getLMASize());
			} else if (position == 2) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getSuction());
			} else if (position == 3) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getNasogastric());
			}
			
			return row;
		}
	}
}
