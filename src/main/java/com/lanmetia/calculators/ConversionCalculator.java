/*
 * Converts an amount typed into a text box from one chosen unit into every other unit of the same
 * kind: temperature, weight, volume or length. The four toggles act as a single choice of kind,
 * the units button picks the source unit (stored in mFromIndex), and the calculate button builds a
 * list adapter in which each row computes one target value. Weight, volume and length values go
 * through a per-kind factor table, while temperature uses a fixed Fahrenheit/Celsius formula.
 * Changing the kind clears the list and the amount and resets the source unit to the first one,
 * which keeps mFromIndex inside the new unit array.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class ConversionCalculator extends Activity {

	//Components
	private ToggleButton mTempToggle;
	private ToggleButton mWeightToggle;
	private ToggleButton mVolumeToggle;
	private ToggleButton mLengthToggle;

	private EditText mAmountTextbox;
	private Button mUnitsButton;
	private ListView mConversionListView;
	private Button mCalculateButton;
	
	private UnitsListAdapter mUnitsAdapter;
	
	View mConversionView;
	
	private String[] mTemperatureTypes = new String[] {"°F","°C"};
	private String[] mWeightTypes = new String[] {"lbs","kg", "gr", "mg", "g", "mcg", "oz"};
	private String[] mVolumeTypes = new String[] {"mL","L", "fl oz", "tsp", "tbsp", "qt"};
	private String[] mLengthTypes = new String[] {"cm","m", "in", "ft"};
	
	/**
	 * Rows follow the kind index from getSelectUnitType (0 temperature, 1 weight, 2 volume, 3
	 * length), and columns follow the unit arrays above. Each entry is how many of that unit equal
	 * one of the row's first unit. Row 0 is never read, because temperature goes through
	 * calculateTemp.
	 */
	private double[][] mFormulas = new double[][]{{1},
												  { 1      //lbs
												   ,0.4535924 //kg
												   ,7000    //gr
												   ,453592.4 //mg
												   ,453.5924 //g
													,4.5359237E08   //mcg
													,16},      //oz
												  { 1      //mL
													,0.001 //L
													,0.03381402   //fl oz
												    ,0.2028841    //tsp
												    ,0.06762805   //tbsp
												    ,0.001056688},          //quarts
												  { 1      //cm
												   ,0.01    //m
												   ,.3937008   //in
												   ,.0328084}  //ft
											       }; 
	/**
	 * Index of the source unit within the array returned by getSelectedUnits; the units dialog
	 * sets it, and a change of kind resets it to 0.
	 */
	private int mFromIndex;

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mConversionView = View.inflate(this, R.layout.conversions, Util.getContainer(this));
		setContentView(mConversionView);
		
		attachViewComponents(mConversionView);
		setToggleClicks();
		setUnitsButton();
		
		mCalculateButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hides the soft keyboard before the results list is shown.
				InputMethodManager imm = (InputMethodManager)getSystemService(
					      Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mConversionView.getWindowToken(), 0);
										
				// A fresh adapter is built on each tap; its rows read the text box and mFromIndex
				// when they are drawn, not when the adapter is created.
				mUnitsAdapter = new UnitsListAdapter(ConversionCalculator.this, getSelectedUnits());
				mConversionListView.setAdapter(mUnitsAdapter);
			}			
		});
		
		mUnitsButton.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ConversionCalculator.this);
				
				builder.setTitle("Select Units");
				// The dialog offers every unit of the current kind, including the current source
				// unit, and the tapped index becomes mFromIndex.
				builder.setItems(getSelectedUnits(), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    	
				    	mFromIndex = which;
				    	setUnitsButton();
				    	
				        dialog.dismiss();
				    }
				});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			
		});
		
	}
	
	private void attachViewComponents(View layoutView) {
		
		mTempToggle = (ToggleButton) layoutView.findViewById(R.id.TemperatureToggle);
		mWeightToggle = (ToggleButton) layoutView.findViewById(R.id.WeightToggle);
		mVolumeToggle = (ToggleButton) layoutView.findViewById(R.id.VolumeToggle);
		mLengthToggle = (ToggleButton) layoutView.findViewById(R.id.LengthToggle);
		
		
		mAmountTextbox = (EditText) layoutView.findViewById(R.id.AmountTextbox);
		
		mUnitsButton = (Button) layoutView.findViewById(R.id.UnitsButton);
		mCalculateButton = (Button) layoutView.findViewById(R.id.CalculateButton);
		
		mConversionListView = (ListView) layoutView.findViewById(R.id.ConversionListView);
	}
	
	private void setToggleClicks() {
		
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Clearing the adapter and the amount stops results for the previous kind from
				// staying on screen.
				mConversionListView.setAdapter(null);
				mAmountTextbox.setText("");
				
				// Only the clicked toggle ends up checked, so tapping a toggle that is already
				// checked leaves it checked.
				mTempToggle.setChecked(mTempToggle == v);
				mWeightToggle.setChecked(mWeightToggle == v);
				mVolumeToggle.setChecked(mVolumeToggle == v);
				mLengthToggle.setChecked(mLengthToggle == v);
				
				// The old index may not exist in the new unit array, for example weight index 6
				// against the two temperature units.
				mFromIndex = 0;
		    	setUnitsButton();
			}
		};
		
		mTempToggle.setOnClickListener(clickListener);
		mWeightToggle.setOnClickListener(clickListener);
		mVolumeToggle.setOnClickListener(clickListener);
		mLengthToggle.setOnClickListener(clickListener);
		
	}
	
	private void setUnitsButton() {
		// Called from onCreate before any toggle is clicked, so the first label follows whichever
		// toggle the layout starts out checked.
		mUnitsButton.setText(getSelectedUnits()[mFromIndex]);
	}
	
	private int getSelectUnitType() {
				
		// With no toggle checked, the kind falls through to 3, length.
		return mTempToggle.isChecked() ? 0 : 
			mWeightToggle.isChecked() ? 1 :
			mVolumeToggle.isChecked() ? 2 :
			3;
	}
	
	private String[] getSelectedUnits() {
		int type = getSelectUnitType();
		return type == 0 ? mTemperatureTypes : type == 1 ? mWeightTypes : type == 2 ? mVolumeTypes : mLengthTypes; 
	}
	
	
	private double getAmount() {
		// An empty box or a lone "." counts as 0; any other text goes straight to
		// Double.parseDouble, which throws NumberFormatException for text it cannot parse.
		return mAmountTextbox.getText().length() == 0 || mAmountTextbox.getText().toString().equalsIgnoreCase(".") ? 0 : 
			Double.parseDouble(mAmountTextbox.getText().toString());
	}

	private double getValueForIndex(int index) {
				
		// Converts through the first unit of the kind: divide by the source factor, then multiply
		// by the target factor. Example: 2 lb to kg is 2 / 1 * 0.4535924 = 0.9071848, and 1 kg to
		// lb is 1 / 0.4535924 * 1 ≈ 2.2046. A zero amount gives 0 for every target. Temperature
		// skips that check and ignores index, since there is only one other unit.
		return getSelectUnitType() == 0 ? calculateTemp() :  
			getAmount() == 0 ? 0 :
				getAmount() / mFormulas[getSelectUnitType()][mFromIndex] * mFormulas[getSelectUnitType()][index];
	}
	
	private double calculateTemp() {
		//farenheit to celcius
		if(mFromIndex == 0) {
			// Source index 0 is °F: 212 gives (180 * 5) / 9 = 100, and an empty box is read as 0
			// °F, about -17.78.
			return ((getAmount() - 32) * 5) / 9;
		} else {
			// Source is °C: 100 gives 900 / 5 + 32 = 212.
			return ((getAmount() * 9) / 5) + 32;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	///Units list adapter
	
private class UnitsListAdapter extends ArrayAdapter<String> {

		
		UnitsListAdapter(Context context, String[] objects) {
			super(context, R.layout.leftrightcell, objects);
			
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			
			if(row == null) {
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.leftrightcell, null);
			}
			TextView leftTV = (TextView) row.findViewById(R.id.leftText); 
			TextView rightTV = (TextView) row.findViewById(R.id.rightText);
			
			// The row id is the unit index in the full array, so the value and the label both skip
			// the source unit.
			double amount = getValueForIndex((int)getItemId(position));
			leftTV.setText(String.valueOf(amount));
			rightTV.setText(getItem(position));
			
			return row;
		}
		
		public int getCount() {
			// One row fewer than the unit array, because the source unit is not listed.
			return super.getCount() - 1;
		}
		
		public String getItem(int position) {
			
			return super.getItem((int)getItemId(position));
		}
		
		public long getItemId(int position) {
			// Maps a row position to a unit index, skipping mFromIndex: with mFromIndex 1 and the
			// four length units, rows 0, 1 and 2 map to 0, 2 and 3 (cm, in, ft).
			return position < mFromIndex ? position : position + 1;
		}
	}	
}
