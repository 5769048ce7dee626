/*
 * Shows a searchable, alphabetically indexed list of common drugs, each row showing a name and its
 * description. The names and descriptions are read once from a JSON asset into static fields
 * shared by every instance. DrugAdapter lists the names and looks up each description by name.
 * Typing in the filter box narrows the list through the adapter's filter, and the letter index
 * serves fast scrolling over the unfiltered list.
 */
package com.lanmetia.calculators;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import me.jive.docdf.IOHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonDrugs extends Activity {

  private ListView mList;
  private EditText mFilterText;
  private static String[] sDrugNames;
  private static HashMap<String, String> sDrugInfo;
  private DrugAdapter mAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The static data is loaded only if no earlier instance has loaded it; a JSONException is
    // printed and not rethrown.
    if (sDrugNames == null) {
      try {
        loadDrugsList();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    View content = View.inflate(this, R.layout.searchlist, null);
    setContentView(content);

    mList = (ListView) content.findViewById(R.id.SearchListView);
    mFilterText = (EditText) content.findViewById(R.id.FilterText);
    mFilterText.addTextChangedListener(filterTextWatcher);
    mList.setFastScrollEnabled(true);
    mList.setTextFilterEnabled(true);
    mAdapter = new DrugAdapter(this);

    mList.setAdapter(mAdapter);
    mList.requestFocus();

  }

  private void loadDrugsList() throws JSONException {
    JSONObject json = new JSONObject(IOHelper.getStringFromFileAsset(this, "DocDF/Configuration/commondrugs.json"));
    // Names and descriptions are parallel arrays inside dict, so key i pairs with string i. If a
    // name appears twice, the map keeps the last description.
    JSONArray keys = json.getJSONObject("dict").getJSONArray("key");
    JSONArray values = json.getJSONObject("dict").getJSONArray("string");
    sDrugNames = new String[keys.length()];

    ArrayList<String> drugs = new ArrayList<String>();
    sDrugInfo = new HashMap<String, String>();
    for (int i = 0; i < keys.length(); i++) {
      drugs.add(keys.getString(i));
      sDrugInfo.put(keys.getString(i), values.getString(i));
    }

    // Sorts the names ignoring case, e.g. "aspirin" before "Benadryl"; descriptions are still
    // found by name through sDrugInfo.
    Collections.sort(drugs, new Comparator<String>() {
      public int compare(String object1, String object2) {
        return object1.compareToIgnoreCase(object2);
      }
    });
    // sDrugNames was sized to the key count, so toArray fills that same array.
    sDrugNames = drugs.toArray(sDrugNames);
  }
  
  private TextWatcher filterTextWatcher = new TextWatcher() {

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
      String val = s.toString().trim();
      // Text with leading or trailing spaces is replaced by its trimmed form, the cursor moves to
      // the end and the keyboard is hidden. setText fires this watcher again with the trimmed
      // text.
      if (!val.trim().equalsIgnoreCase(s.toString())) {
        mFilterText.setText(val);
        mFilterText.setSelection(val.length(), val.length());
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mFilterText.getWindowToken(), 0);
      }
      mAdapter.getFilter().filter(val);
      // Fast scroll is on only when the filter is empty, because the section positions index the
      // full sorted array.
      mList.setFastScrollEnabled(val.length() == 0);
    }
  };

  private class DrugAdapter extends ArrayAdapter<String> implements SectionIndexer {

    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    private String[] sections;

    DrugAdapter(Context context) {
      super(context, R.layout.searchlistcell, sDrugNames);

      // Set up indexer
      int size = sDrugNames.length;
      // Walking from the end means the last put for each first letter comes from its lowest index.
      // For example, the names "Adenosine", "Atropine" and "Benadryl" map A to 0 and B to 2.
      for (int i = size - 1; i >= 0; i--) {
        String element = sDrugNames[i];
        alphaIndexer.put(element.substring(0, 1), i);
      }
      Set<String> keys = alphaIndexer.keySet();
      Iterator<String> it = keys.iterator();
      ArrayList<String> keyList = new ArrayList<String>();
      while (it.hasNext()) {
        String key = it.next();
        keyList.add(key);
      }
      // Letters are sorted in plain string order, which is case-sensitive, unlike the name sort.
      Collections.sort(keyList);
      sections = new String[keyList.size()];
      keyList.toArray(sections);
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
    public View getView(int position, View convertView, ViewGroup parent) {
      View row = convertView;

      if (row == null) {
        LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.searchlistcell, null);
      }
      TextView main = (TextView) row.findViewById(R.id.mainText);
      TextView sub = (TextView) row.findViewById(R.id.subText);

      main.setText(getItem(position));
      // Looks the description up by the displayed name, so it stays correct when filtering changes
      // the positions.
      sub.setText(sDrugInfo.get(getItem(position)));
      return row;
    }

    /**
     * Returns the first row index whose name starts with that section's letter.
     */
    public int getPositionForSection(int section) {
      String letter = sections[section];
      return alphaIndexer.get(letter);
    }

    public int getSectionForPosition(int position) {
      return 0;
    }

    public Object[] getSections() {
      return sections;
    }

  }

}
