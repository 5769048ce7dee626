package com.lanmetia.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.lanmetia.calculators.AllCalculators;
import com.lanmetia.calculators.CommonDrugs;

import me.jive.docdf.Bookmarks;
import me.jive.docdf.Search;

public class GuideList extends me.jive.docdf.GuideList 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		//Clear a bare guide:// uri before the base class
		//reads the intent data.
		Uri docUri = getIntent().getData();
		if(docUri != null && "guide://".equals(docUri.toString()))
		{
			getIntent().setData(null);
		}
		// The base class runs after the clearing, so it reads null instead of the bare URI.
		super.onCreate(savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Unlike ArticleViewer, no Notes visibility or bookmark toggling is applied here.
		inflater.inflate(R.menu.primarymenu, menu);
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch(item.getItemId())
		{
			case R.id.Search:
				Intent searchIntent = new Intent(this, Search.class);
				startActivity(searchIntent);
				ret=true;
				break;
			case R.id.CommonDrugs:
				Intent drugsIntent = new Intent(this, CommonDrugs.class);
				startActivity(drugsIntent);
				ret=true;
				break;
			case R.id.Bookmarks:
				Intent bookIntent = new Intent(this, Bookmarks.class);
				startActivity(bookIntent);
				ret=true;
				break;
			case R.id.Calculators:
				Intent calcIntent = new Intent(this, AllCalculators.class);
				startActivity(calcIntent);
				ret=true;
				break;
			// AddBookmark, RemoveBookmark and Notes have no case here and fall to the base class.
			default:
				ret= super.onOptionsItemSelected(item);
		}
		return ret;
	}

}
