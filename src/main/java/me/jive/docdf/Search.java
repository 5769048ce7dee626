/*
 * Runs a full-text search as the user types and lists the matching sections, each with a snippet.
 * Every change to the filter text cancels the running SearchDB task, empties the parallel result
 * lists and starts a new task against the read-only SearchIndex.db. The worker collects rows in
 * its own lists, and onPostExecute copies them into the shared lists that SearchAdapter shows.
 * Tapping a row opens that section through a VIEW intent and closes the search screen.
 */
package me.jive.docdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Search extends Activity 
{
	private EditText 	mFilterText;
	private ListView 	mList;
	private SearchAdapter	mAdapter;
	private SearchDB		mSearchTask;
	private SQLiteDatabase mDB;

	/**
	 * Parallel lists: index i of mResultSnippet holds the snippet for the section path at index i
	 * of mResultItem, so they are cleared and filled together. mResultItem is also the adapter's
	 * backing list.
	 */
	private ArrayList<String> mResultItem = new ArrayList<String>();
	private ArrayList<String> mResultSnippet = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		View contentView = View.inflate(this, RR.getLayoutID(this, RR.layout.searchlist), null);
		setContentView(contentView);
		mList = (ListView) contentView.findViewById(RR.getID(this, RR.id.SearchListView));
		mList.setItemsCanFocus(true);
		mFilterText = (EditText) contentView.findViewById(RR.getID(this, RR.id.FilterText));
		mFilterText.setHint("Enter Search Term");
		mFilterText.addTextChangedListener(filterTextWatcher);
		mFilterText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					hideKeyboard();
				}
			}
		});

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> l, View v, int position, long id) 
			{
				openArticle(position);
			}
		});
		
		String dbPath = ExternalFile.getExternalDirectoryPath() + "SearchIndex.db";
		mDB = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
		mAdapter = new SearchAdapter(this);
		mList.setAdapter(mAdapter);
	}

	@Override
	protected void onDestroy() 
	{
		// A running search is stopped before its database is closed.
		if (mSearchTask != null)
			mSearchTask.cancel();
		if (mDB != null && mDB.isOpen())
			mDB.close();
		super.onDestroy();
	}

	private void openArticle(int position)
	{
		Intent intent = new Intent("me.jive.docdf.action.VIEW", Uri.parse("section://"+mResultItem.get(position)));
		intent.setPackage(getPackageName());
		startActivity(intent);
		this.finish();
	}
	
	private void hideKeyboard()
	{
		InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(mFilterText.getWindowToken(), 0);
	}
	
	private class SearchAdapter extends ArrayAdapter<String>
	{
		SearchAdapter(Context context) 
		{
			// Passes mResultItem itself, so rows change by adding to or clearing that list and
			// then calling notifyDataSetChanged.
			super(context, RR.getLayoutID(context, RR.layout.searchlistcell), mResultItem);
		}

		@Override
		public int getViewTypeCount() 
		{
			// Every row uses searchlistcell, so a single view type lets any recycled row serve any
			// position.
			return 1;
		}

		@Override
		public int getItemViewType(int position) 
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (v == null) 
			{
				LayoutInflater vi = (LayoutInflater)getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(RR.getLayoutID(getContext(), RR.layout.searchlistcell), null);
			}

			TextView mainTV = (TextView) v.findViewById(RR.getID(getContext(), RR.id.mainText));
			TextView subTV = (TextView) v.findViewById(RR.getID(getContext(), RR.id.subText));
			
			// The title comes from the Section the stored path resolves to. doInBackground only
			// adds paths whose lookup returned non-null, and the cast expects that content to be a
			// Section.
			Content item = Content.getContentByUri(Uri.parse("section://"+getItem(position)));
			mainTV.setText(((Section)item).getName());
			subTV.setText(mResultSnippet.get(position));
			
			v.setClickable(true);
			v.setFocusable(true);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openArticle(position);
				}
			});
			
			return v;
		}
	}
	
    private class SearchDB extends AsyncTask<String, Integer, Integer> 
    {
    	/**
    	 * Set on the UI thread by cancel() and read on the worker thread, hence volatile.
    	 */
    	private volatile boolean mShouldCancel;
    	// Rows are gathered here on the worker thread and handed to the shown lists on the UI thread.
    	private ArrayList<String> mItems = new ArrayList<String>();
    	private ArrayList<String> mSnippets = new ArrayList<String>();

		@Override
		protected Integer doInBackground(String... params) {
			
			// The flag starts as the task's cancelled state, so a cancel() that arrives before
			// doInBackground runs is seen here.
			mShouldCancel = isCancelled();
			
			if (!mShouldCancel)
			{
				Cursor cur = null;
				try
				{
					// params holds the single filter string, bound to the match placeholder.
					// Column 0 is the section path. Column 1 is an FTS snippet with matched terms
					// wrapped in [ and ], and cut text marked by '...'.
					cur = mDB.rawQuery("select path, snippet(text, '[', ']', '...') from text where body match ?", params);
					cur.moveToFirst();
					while (!cur.isAfterLast())
					{
						// Checked once per row, so a superseded query stops adding rows to its
						// lists soon after cancel().
						if (mShouldCancel)
						{
							return null;
						}
						
						// TODO is this a good check if the file still exists?
						if (Content.getContentByUri(Uri.parse("section://"+cur.getString(0))) != null)
						{
							mItems.add(cur.getString(0));
							mSnippets.add(cur.getString(1));
						}
						cur.moveToNext();
					}
				}
				catch (SQLiteException | IllegalStateException e)
				{
					// A malformed match expression, such as a lone quote, or a database that
					// onDestroy has closed lists nothing.
					return null;
				}
				finally
				{
					if (cur != null)
						cur.close();
				}
				
				return 1;
			}
				
			return null;
		}
		
		/**
		 * A cancelled or failed run returns null and leaves the list alone. On success the rows
		 * are added and the adapter refreshed on the UI thread.
		 */
		protected void onPostExecute(Integer result) 
		{
	        if (result != null)
	        {
	        	mResultItem.addAll(mItems);
	        	mResultSnippet.addAll(mSnippets);
	        	mAdapter.notifyDataSetChanged();
	        }
		}
		
		public void cancel() 
		{
			mShouldCancel = true;
			// cancel(false) does not interrupt the worker; the per-row flag stops it instead.
			// Because the task is marked cancelled, AsyncTask skips onPostExecute, so a superseded
			// query never touches the shown lists.
			super.cancel(false);
        }
    }
	
	private TextWatcher filterTextWatcher = new TextWatcher() 
	{
		public void afterTextChanged(Editable s) {
		
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			//Trim if space entered
			String val = s.toString().trim();
			// Text with a leading or trailing space, e.g. " heart", is replaced by "heart". That
			// setText fires this watcher again with nothing left to trim, and the second call runs
			// the search. The comparison ignores case, but trimming never changes case, so it
			// holds exactly when nothing was trimmed.
			if (!val.trim().equalsIgnoreCase(s.toString())) 
			{
				mFilterText.setText(val);
				mFilterText.setSelection(val.length(), val.length());
				hideKeyboard();
			}
			else
			{
		    	if (mSearchTask != null)
		    		mSearchTask.cancel();
		    	
				// Old results are dropped at once, so the list stays empty until the new task
				// posts its rows.
				mResultItem.clear();
				mResultSnippet.clear();
				mAdapter.notifyDataSetChanged();
		    	
		    	mSearchTask = new SearchDB();
		    	mSearchTask.execute(s.toString());
			}
		}
	};
}
