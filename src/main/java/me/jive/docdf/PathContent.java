/*
 * Content whose URI is parsed directly from mUri and which has no file-relative path.
 */
package me.jive.docdf;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class PathContent extends Content {

	protected PathContent(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
	}

	@Override
	public String getFileRelativePath() {
		return null;
	}

	@Override
	public Uri getUri() {
		return Uri.parse(mUri);
	}

}
