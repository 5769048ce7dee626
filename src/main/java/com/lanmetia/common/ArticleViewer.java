/*
 * Adds the app's options menu to the library article viewer. It inflates primarymenu with Notes
 * shown, and on each menu preparation it shows either the add or the remove bookmark item,
 * depending on whether the open section is bookmarked. Selections go to search, bookmarks, notes,
 * common drugs or calculators. The bookmark and note actions all use mActiveSection's URI, held by
 * the base class.
 */
package com.lanmetia.common;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanmetia.calculators.AllCalculators;
import com.lanmetia.calculators.CommonDrugs;

import me.jive.docdf.Bookmarks;
import me.jive.docdf.Notes;
import me.jive.docdf.Search;

public class ArticleViewer extends me.jive.docdf.ArticleViewer{

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.primarymenu, menu);
		// Notes is made visible here because it acts on the open section; GuideList makes no such
		// call.
		menu.findItem(R.id.Notes).setVisible(true);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// The base preparation runs first, so the bookmark visibility set below is what stays in
		// effect.
		super.onPrepareOptionsMenu(menu);
		// Exactly one of Add and Remove is shown, and the check repeats each time the menu opens.
		// After adding a bookmark, the next opening shows Remove instead.
		if(Bookmarks.isBookmarked(mActiveSection.getUri(), this))
		{
			menu.findItem(R.id.AddBookmark).setVisible(false);
			menu.findItem(R.id.RemoveBookmark).setVisible(true);
		}
		else
		{
			menu.findItem(R.id.AddBookmark).setVisible(true);
			menu.findItem(R.id.RemoveBookmark).setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean ret = false;
		switch(item.getItemId())
		{
			case R.id.Search:
				Intent searchIntent = new Intent(this, Search.class);
				startActivity(searchIntent);
				ret= true;
				break;
			case R.id.AddBookmark:
				Bookmarks.addBookmark(mActiveSection.getUri(), this);
				Toast.makeText(this, "Bookmark added", Toast.LENGTH_SHORT).show();
				ret= true;
				break;
			case R.id.RemoveBookmark:
				Bookmarks.removeBookmark(mActiveSection.getUri(), this);
				Toast.makeText(this, "Bookmark deleted", Toast.LENGTH_SHORT).show();
				ret= true;
				break;
			case R.id.CommonDrugs:
				Intent drugsIntent = new Intent(this, CommonDrugs.class);
				startActivity(drugsIntent);
				ret= true;
				break;
			case R.id.Notes:
				Intent noteIntent = new Intent(this, Notes.class);
				// The section URI goes in as the intent data, so the notes screen knows which
				// section the note belongs to.
				noteIntent.setData(mActiveSection.getUri());
				startActivity(noteIntent);
				ret= true;
				break;
			case R.id.Bookmarks:
				Intent bookIntent = new Intent(this, Bookmarks.class);
				startActivity(bookIntent);
				ret= true;
				break;
			case R.id.Calculators:
				Intent calcIntent = new Intent(this, AllCalculators.class);
				startActivity(calcIntent);
				ret= true;
				break;
			default:
				// Ids without a case here are handled by the base class, and its return value is
				// passed through.
				ret= super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

}
