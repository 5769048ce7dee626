/*
 * Manages a list of reference rows with Age, Weight and Length toggles and a US/Metric button.
 * mPickerState and mUseMetric choose which column each row shows, while mActiveListItem is the
 * highlighted row that other screens read through getActiveListItem. Toggle and unit clicks only
 * update the buttons and redraw this list. A row tap changes the active item, redraws, then
 * notifies the registered OnRefreshListener so the owner can redraw its own views.
 */
package com.lanmetia.calculators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SimpleListPicker {

	private Context mContext;
	private ListView mSimpleList;
	private ToggleButton mAgeButton;
	private ToggleButton mWeightButton;
	private ToggleButton mLengthButton;
	private Button mUnitButton;
	private SimpleListAdapter mListAdapter;
	private SimpleListItem[] mListItems;
	private SimpleListItem mActiveListItem;
	private OnRefreshListener mOnRefreshListener;

	public enum PickerState {
		Age, Weight, Length
	};

	/**
	 * Starts in Age mode, matching the age toggle checked in the constructor.
	 */
	private PickerState mPickerState = PickerState.Age;
	private boolean mUseMetric = false;

	public SimpleListPicker(Context context, View picker) {

		mContext = context;

		mSimpleList = (ListView) picker.findViewById(R.id.SimpleItemsListView);

		mAgeButton = (ToggleButton) picker.findViewById(R.id.AgeToggle);
		mWeightButton = (ToggleButton) picker.findViewById(R.id.WeightToggle);
		mLengthButton = (ToggleButton) picker.findViewById(R.id.LengthToggle);
		
		mUnitButton = (Button) picker.findViewById(R.id.USMetricButton);

		mAgeButton.setChecked(true);

		View.OnClickListener toggleClick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// One listener serves all four buttons, chosen by identity; the unit button flips
				// the metric flag without changing the mode.
				if (view == mAgeButton)
					mPickerState = PickerState.Age;
				else if (view == mWeightButton)
					mPickerState = PickerState.Weight;
				else if (view == mLengthButton)
					mPickerState = PickerState.Length;
				else if (view == mUnitButton)
					mUseMetric = !mUseMetric;

				// A ToggleButton flips its own checked state when clicked, so refreshData forces
				// all three back to match mPickerState, for example re-checking Age after it is
				// tapped twice.
				refreshData();
			}
		};

		mAgeButton.setOnClickListener(toggleClick);
		mWeightButton.setOnClickListener(toggleClick);
		mLengthButton.setOnClickListener(toggleClick);
		mUnitButton.setOnClickListener(toggleClick);

		mListItems = SimpleListItem.getItems(mContext);
		// The first item is active by default, which requires getItems to return at least one
		// entry.
		mActiveListItem = mListItems[0];

		mListAdapter = new SimpleListAdapter(mContext);
		mSimpleList.setAdapter(mListAdapter);

		mSimpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the same array the adapter was built from, so row and item
				// always agree.
				mActiveListItem = mListItems[position];
				mListAdapter.notifyDataSetChanged();	
				if (mOnRefreshListener != null)
					mOnRefreshListener.onRefresh();	
			}
		});

	}

	protected void refreshData() {
		mAgeButton.setChecked(mPickerState == PickerState.Age);
		mWeightButton.setChecked(mPickerState == PickerState.Weight);
		mLengthButton.setChecked(mPickerState == PickerState.Length);
		
		mUnitButton.setText(mUseMetric ? "Metric" : "US");
		// Age has no unit choice, so the button is hidden; INVISIBLE keeps its space in the
		// layout.
		mUnitButton.setVisibility(mPickerState == PickerState.Age ? View.INVISIBLE : View.VISIBLE);

		mListAdapter.notifyDataSetChanged();
	}
	
	public SimpleListItem getActiveListItem() {
		return mActiveListItem;
	}
	
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}


	/**
	 * Renders each item as one text cell showing the column picked by the current mode and unit.
	 */
	private class SimpleListAdapter extends ArrayAdapter<SimpleListItem> {

		SimpleListAdapter(Context context) {
			super(context, R.layout.simplepickercell, mListItems);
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

			if (row == null) {
				LayoutInflater el = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = el.inflate(R.layout.simplepickercell, null);
			}

			TextView tv = (TextView) row.findViewById(R.id.text1);
											
			SimpleListItem sli = getItem(position);
			
			// With mode Weight and mUseMetric true, only the fourth branch matches, so the cell
			// shows getWeightKilograms().
			if (mPickerState == PickerState.Age)
				tv.setText(sli.getAge());
			else if (mPickerState == PickerState.Weight & !mUseMetric)
				tv.setText(sli.getWeightPounds());
			else if (mPickerState == PickerState.Weight & mUseMetric)
				tv.setText(sli.getWeightKilograms());
			else if (mPickerState == PickerState.Length & !mUseMetric)
				tv.setText(sli.getLengthInches());
			else if (mPickerState == PickerState.Length & mUseMetric)
				tv.setText(sli.getLengthCentimeters());
			

			// Identity comparison: the active row gets a dark background with bold white text, and
			// every other row is reset, because rows are recycled.
			if (sli == mActiveListItem) {
				row.setBackgroundColor(Color.argb(255, 80, 80, 80));
				tv.setTextColor(Color.WHITE);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				row.setBackgroundColor(Color.parseColor("#ffeeeeee"));
				tv.setTextColor(Color.BLACK);
				tv.setTypeface(Typeface.DEFAULT);
			}

			return row;
		}
	}

	

}
