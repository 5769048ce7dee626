/*
 * Displays heart rate, respirations and systolic blood pressure for whichever row is active in a
 * SimpleListPicker. The activity inflates its layout, possibly inside a tablet container, fills a
 * three-row list from fixed titles, and registers a refresh listener on the picker. When the
 * active row changes, the listener makes the list redraw, so each right-hand value is read again
 * from the new active item.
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

public class PediatricVitals extends Activity {

	private ListView mVitalsList;
	private VitalAdapter mVitalsAdapter;
	private String[] mVitalsTitles;

	private SimpleListPicker mSimpleListPicker;
		

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		// When Util.getContainer returns a layout, the inflated view is attached to it and that
		// container is returned, so the later findViewById calls search inside it.
		View medicationCalculator = View.inflate(this, R.layout.medicationcalculator, Util.getContainer(this));

		setContentView(medicationCalculator);
		setTitle("Vitals");
		
		// Must be set before the adapter is built, which takes this array; the order must match
		// the position checks in getView.
		mVitalsTitles = new String[] {"Heart Rate", "Respirations", "Systolic BP"};
		
		mVitalsList = (ListView) medicationCalculator.findViewById(R.id.MedicationResultList);
		mVitalsAdapter = new VitalAdapter(this);
		mVitalsList.setAdapter(mVitalsAdapter);

		mSimpleListPicker = new SimpleListPicker(this, medicationCalculator.findViewById(R.id.SimplePicker));
		// The picker fires this only after a row tap changes the active item, not on toggle or
		// unit clicks.
		mSimpleListPicker.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				mVitalsAdapter.notifyDataSetChanged();
			}
		});

	}
	
	private class VitalAdapter extends ArrayAdapter<String> {		
		VitalAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1, mVitalsTitles);
		}
		
		@Override
		public int getViewTypeCount() {
			return 1;
		}
		
		@Override
		public int getItemViewType(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent) {
			
        	// Recycled rows keep their inflated layout; only the two texts are rewritten.
        	if (row == null) {
	    	    LayoutInflater el = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            row = el.inflate(R.layout.leftrightcell, null);
        	}	
			TextView leftTV = (TextView) row.findViewById(R.id.leftText);
			leftTV.setText(getItem(position));
			
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);
			
			// Position 1 is the "Respirations" title, so its right text is getRespirations() of
			// the active item; any position above 2 would keep whatever text the recycled row had.
			if (position == 0) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getHeartRate());
			} else if (position == 1) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getRespirations());				
			} else if (position == 2) {
				rightTV.setText(mSimpleListPicker.getActiveListItem().getSystolicBP());				
			}
			
			return row;
		}
	}	
	

}
