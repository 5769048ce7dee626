/*
 * Lists the drugs from PediatricMedications.getItems by title and, on a tap, starts
 * MedicationCalculator with the tapped row's position in the "medicationIndex" extra. The adapter
 * and the click handler share nothing but that position. So the list order is the order the index
 * refers to: position 2, the "Atropine" row, arrives as index 2.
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

/**
 * Lists the medications by title; a row opens MedicationCalculator for the drug at that index.
 */
public class MedicationList extends ListActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setListAdapter(new MedicationAdapter(this));

    getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(MedicationList.this, MedicationCalculator.class);
        // The raw list position is the whole message, with no drug name and no copy of the row's
        // data.
        i.putExtra("medicationIndex", position);
        startActivity(i);
      }
    });
  }

  private class MedicationAdapter extends ArrayAdapter<String[]> {

    MedicationAdapter(Context context) {
      super(context, R.layout.basiccell, PediatricMedications.getItems(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;

      // A new row is inflated only when the list offers none to reuse. A reused row still holds
      // its old title, which is why the text is set on every call.
      if (row == null) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.basiccell, null);
      }
      TextView title = (TextView) row.findViewById(R.id.celltext);

      // Element 0 of each drug's String[] is the only part shown here.
      title.setText(getItem(position)[0]);
      return row;
    }
  }
}
