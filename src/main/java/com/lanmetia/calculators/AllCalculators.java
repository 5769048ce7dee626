/*
 * Shows a fixed list of calculator names and opens the matching calculator screen when a row is
 * tapped. CalcAdapter draws each name from mCalcs into a basiccell row. The click listener maps
 * the tapped row position to an activity class, so the array order and the position branches must
 * stay in step.
 */
package com.lanmetia.calculators;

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

public class AllCalculators extends ListActivity {

  /**
   * Row labels in display order; index n here must name the calculator that onItemClick launches
   * for position n, e.g. index 7 "Pediatric Medications" opens MedicationList.
   */
  private String[] mCalcs = {"APGAR Scale", "Conversion", "Glasgow Coma Scale", "Parkland Burn Formula Adult", "Parkland Burn Formula Infant",
      "Pediatric Defibrillation", "Pediatric ET Tube", "Pediatric Medications", "Pediatric Trauma Score", "Pediatric Vitals"};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setListAdapter(new CalcAdapter(this));

    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch builds an explicit intent to one calculator activity; only the row position
        // decides the target, and the row id is ignored.
        Intent i = null;
        if (position == 0) {
          i = new Intent(AllCalculators.this, ApgarScale.class);
        } else if (position == 1) {
          i = new Intent(AllCalculators.this, ConversionCalculator.class);
        } else if (position == 2) {
          i = new Intent(AllCalculators.this, GlasgowComaScale.class);
        } else if (position == 3) {
          i = new Intent(AllCalculators.this, ParklandBurn.class);
        } else if (position == 4) {
          i = new Intent(AllCalculators.this, ParklandBurnInfant.class);
        } else if (position == 5) {
          i = new Intent(AllCalculators.this, DefibrillationCalculator.class);
        } else if (position == 6) {
          i = new Intent(AllCalculators.this, ETTubeCalculator.class);
        } else if (position == 7) {
          i = new Intent(AllCalculators.this, MedicationList.class);
        } else if (position == 8) {
          i = new Intent(AllCalculators.this, PediatricTraumaScore.class);
        } else if (position == 9) {
          i = new Intent(AllCalculators.this, PediatricVitals.class);
        }
        startActivity(i);

      }
    });
  }

  private class CalcAdapter extends ArrayAdapter<String> {

    CalcAdapter(Context context) {
      super(context, R.layout.basiccell, mCalcs);
    }

    /**
     * A single row type tells the list that any recycled row fits any position, which getView
     * relies on when it reuses convertView as a basiccell row.
     */
    @Override
    public int getViewTypeCount() {
      return 1;
    }

    @Override
    public int getItemViewType(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;

      // Inflates a new row only when the list has none to recycle; a recycled row already holds
      // the celltext view, so only its text is replaced.
      if (row == null) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.basiccell, null);
      }
      TextView title = (TextView) row.findViewById(R.id.celltext);

      title.setText(getItem(position));
      return row;
    }
  }
}
