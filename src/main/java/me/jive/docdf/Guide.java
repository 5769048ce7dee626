package me.jive.docdf;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public final class Guide extends Content
{
	protected Guide(JSONObject jo) throws JSONException
	{
		super(jo);
	}

	@Override
	public final String getFileRelativePath()
	{
		return null;
	}

	@Override
	public final Uri getUri()
	{
		return (this.getParent() == null) ? Uri.parse("guide://") : Uri.parse(this.getParent().getUri().toString() + String.valueOf(this.getContentSiblingIndex()) + "/");
	}
}
