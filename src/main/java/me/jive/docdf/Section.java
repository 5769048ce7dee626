package me.jive.docdf;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class Section extends Content 
{
	@Override
	public String getFileRelativePath()
	{
		// A section's file path is relative to its parent Article's directory when there is one;
		// otherwise it is the bare file name. Any parent that is not an Article throws
		// ClassCastException here.
		return getParent() == null || ((Article)getParent()).getDirectory() == null ? 
				mFileName : ((Article)getParent()).getDirectory()+"/"+mFileName;
	}
	
	@Override
	public Uri getUri()
	{
		return Uri.parse("article://" + getFileRelativePath());
	}
	
	public String getFileName() 
	{ 
		return mFileName; 
	}
	
	private String mFileName;
	
	protected Section(JSONObject o) throws JSONException 
	{
		super(o);
		mFileName = o.getString("filename");
	}
}
