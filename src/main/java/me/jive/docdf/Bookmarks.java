/*
 * Keeps a list of bookmarked content URIs as strings in a static list that is shared by all
 * activities. The list is loaded on first use from a single comma-separated preference value and
 * written back after each add or remove. As an activity, it lists the bookmarks by section name
 * and opens the tapped one in the viewer, then closes.
 */
package me.jive.docdf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class Bookmarks extends ListActivity {
	/**
	 * Null until getBookmarks first loads it; after that, this one in-memory list is the source of
	 * truth for the whole process, and the preference value only mirrors it.
	 */
	private static ArrayList<String> sBookmarks;

	public static boolean isBookmarked(Uri uri, Activity context){
		return getBookmarks(context).contains(uri.toString());
	}

	public static void addBookmark(Uri uri, Activity context){
		if (!getBookmarks(context).contains(uri.toString())) {
			// The list is used directly here because the contains check above has already loaded
			// it through getBookmarks.
			sBookmarks.add(uri.toString());
			saveBookmarks(context);
		}
	}

	public static void removeBookmark(Uri uri, Activity context){
		if (getBookmarks(context).contains(uri.toString())) {
			sBookmarks.remove(uri.toString());
			saveBookmarks(context);
		}
	}

	/**
	 * Preferences come from one store named after this class, so every activity that adds, removes
	 * or lists bookmarks reads and writes the same one.
	 */
	private static ArrayList<String> getBookmarks(Activity context) {
		if (sBookmarks == null) {
			sBookmarks = new ArrayList<String>();
			String csv = context.getSharedPreferences(Bookmarks.class.getName(), Context.MODE_PRIVATE).getString("Bookmarks", "");
			if (csv.length() > 0) {
				StringReader sr = new StringReader(csv);
				CSVReader rdr = new CSVReader(sr);
				try {
					// All bookmarks are stored as one CSV row, so only the first row is read.
					String[] row = rdr.readAll().get(0);
					for (String val : row) {
						sBookmarks.add(val);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sBookmarks;
	}

	private static void saveBookmarks(Activity context) {
		String csv = "";
		for (String val : sBookmarks) {
			// Entries are joined with commas and the trailing comma is then cut off; for example
			// ["a", "b"] becomes "a,b", and an empty list saves "".
			csv += val + ",";
		}
		if (csv.length() > 0) {
			csv = csv.substring(0, csv.length() - 1);
		}
		SharedPreferences.Editor e = context.getSharedPreferences(Bookmarks.class.getName(), Context.MODE_PRIVATE).edit();
		e.putString("Bookmarks", csv);
		// commit writes synchronously, so the stored value is up to date when the call returns.
		e.commit();
	}

	private class BookmarksAdapter extends ArrayAdapter<String> {

		BookmarksAdapter(Context context) {
			// The adapter is backed by the shared list itself, so a tapped position indexes
			// sBookmarks directly.
			super(context, RR.getLayoutID(context, "basiccell"), getBookmarks(Bookmarks.this));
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

			// A recycled row is reused and only its text is reset.
			if (row == null) {
				LayoutInflater vi = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = vi.inflate(RR.getLayoutID(this.getContext(), "basiccell"), null);
			}

			TextView titleTV = (TextView) row.findViewById(RR.getID(this.getContext(), "celltext"));
			// A bookmarked URI that no longer resolves to a Section is listed by the URI itself.
			Content item = Content.getContentByUri(Uri.parse(this.getItem(position)));
			titleTV.setText(item instanceof Section ? ((Section)item).getName() : this.getItem(position));
			return row;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the content tree if this process has not, so the bookmarks resolve to their pages.
		Content.getRootContent(this);
		setListAdapter(new BookmarksAdapter(this));

		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Start article viewer
				Intent intent = new Intent("me.jive.docdf.action.VIEW", Uri.parse(sBookmarks.get(position)));
				intent.setPackage(getPackageName());
				startActivity(intent);
				// Finishing removes the list, so going back from the viewer skips it.
				Bookmarks.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The empty notice is shown again on every resume while there are no bookmarks.
		if (getBookmarks(this).isEmpty()) {
			Toast.makeText(this, "You have no saved bookmarks.", Toast.LENGTH_LONG).show();
		}
	}
}
