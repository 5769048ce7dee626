/*
 * Lists nine pediatric calculator names and opens the matching calculator screen when a row is
 * tapped. CalcAdapter backs the list with mCalcs, inflating basiccell rows or reusing recycled
 * ones. onCreate installs the adapter and a click listener that maps the tapped position to an
 * activity class. Position alone picks the target, so the order of mCalcs must match the position
 * branches in the listener.
 */
package com.lanmetia.calculators.pediatric;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanmetia.calculators.ApgarScale;
import com.lanmetia.calculators.ConversionCalculator;
import com.lanmetia.calculators.DefibrillationCalculator;
import com.lanmetia.calculators.ETTubeCalculator;
import com.lanmetia.calculators.GlasgowComaScale;
import com.lanmetia.calculators.MedicationList;
import com.lanmetia.calculators.ParklandBurnInfant;
import com.lanmetia.calculators.PediatricTraumaScore;
import com.lanmetia.calculators.PediatricVitals;
import com.lanmetia.calculators.R;

public class PediatricAllCalculators extends ListActivity {
	/**
	 * Row titles in display order. Index i is shown at list position i and must stay aligned with
	 * the checks in onItemClick; for example, index 4 "Pediatric Defibrillation" opens
	 * DefibrillationCalculator.
	 */
	private String[] mCalcs = new String[] {"APGAR Scale", "Conversion", "Glasgow Coma Scale", "Parkland Burn Formula Infant", "Pediatric Defibrillation", "Pediatric ET Tube", "Pediatric Medications", "Pediatric Trauma Score", "Pediatric Vitals"};
	private class CalcAdapter extends ArrayAdapter<String>
	{
		CalcAdapter(Context context)
		{
			// Passing mCalcs as the backing array makes getCount and getItem read from it, so nine
			// rows are shown.
			super(context, R.layout.basiccell, mCalcs);
		}
		
		@Override
		public int getViewTypeCount() 
		{
			// A single view type means every row shares one layout, so any recycled convertView
			// fits any position.
			return 1;
		}
		
		@Override
		public int getItemViewType(int pos) 
		{
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			View row = convertView;
			// convertView is null when no recycled row is available, and only then is a new row
			// inflated.
			if( row == null )
			{
				LayoutInflater inflater = (LayoutInflater) PediatricAllCalculators.this.getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				row = inflater.inflate( R.layout.basiccell, null );
			}
				
			// The title is set on every call because a recycled row still shows the text of the
			// position it last displayed.
			TextView title = (TextView)row.findViewById(R.id.celltext);
			title.setText(getItem(position));

			
			return( row );
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        CalcAdapter adapter = new CalcAdapter(this);        
        setListAdapter(adapter);
        
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		Intent newIntent = null;
        		// Each branch maps one position to its calculator, in the same order as mCalcs;
        		// for example, position 3, "Parkland Burn Formula Infant", opens
        		// ParklandBurnInfant.
        		if(position == 0)
        			newIntent = new Intent(PediatricAllCalculators.this, ApgarScale.class);
        		else if(position == 1)
        			newIntent = new Intent(PediatricAllCalculators.this, ConversionCalculator.class);
        		else if(position == 2)
        			newIntent = new Intent(PediatricAllCalculators.this, GlasgowComaScale.class);
        		else if(position == 3)
        			newIntent = new Intent(PediatricAllCalculators.this, ParklandBurnInfant.class);
        		else if(position == 4)
        			newIntent = new Intent(PediatricAllCalculators.this, DefibrillationCalculator.class);
        		else if(position == 5)
        			newIntent = new Intent(PediatricAllCalculators.this, ETTubeCalculator.class);
        		else if(position == 6)
        			newIntent = new Intent(PediatricAllCalculators.this, MedicationList.class);
        		else if(position == 7)
        			newIntent = new Intent(PediatricAllCalculators.this, PediatricTraumaScore.class);
        		else if(position == 8)
        			newIntent = new Intent(PediatricAllCalculators.this, PediatricVitals.class);
        		
        		// This list is not finished, so it stays on the back stack beneath the calculator.
        		PediatricAllCalculators.this.startActivity(newIntent);
        	}
        	});
		
	}
}
