/*
 * Reads the Illustrations.json configuration asset as an array of sets, where each set is an array
 * of objects, and builds one Illustration per object. Within a set, each new Illustration is
 * linked as the next sibling of the one built before it. The caption is kept as plain text. The
 * bitmap comes from the external directory by bare file name when RR.hasExternalImages says so,
 * and otherwise from the asset path.
 */
package me.jive.docdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class Illustration extends Content {

	public static void loadIllustrations(Context context) {
		String jsonString = IOHelper.getStringFromFileAsset(context, getDocDFAssetPath() + "Configuration/Illustrations.json");
		try {
			JSONArray illustrationSets = new JSONArray(jsonString);
			for (int x = 0; x < illustrationSets.length(); x++) {
				addIllustrationSet(illustrationSets.getJSONArray(x));
			}
		} catch (JSONException e) {
			// A parse error stops loading here, but illustrations already built from earlier sets
			// or objects remain.
			e.printStackTrace();
		}
	}

	private static void addIllustrationSet(JSONArray illustrationSet) throws JSONException {
		// Starts as null, so the first illustration of a set is linked to no predecessor; each new
		// one then becomes the predecessor of the next.
		Content previousSibling = null;
		for (int x = 0; x < illustrationSet.length(); x++) {
			previousSibling = new Illustration(illustrationSet.getJSONObject(x), previousSibling);
		}
	}

	
	public Bitmap getImage(Context context) {
		if (RR.hasExternalImages(context)) {
			return IOHelper.getBitmapFromFilePath(ExternalFile.getExternalDirectoryPath(), this.getFileName());
		} else {
			return IOHelper.getBitmapFromFileAsset(context, this.getFileAssetPath());
		}
	}
	
	protected Illustration(JSONObject jsonObject, Content previousSibling) throws JSONException {
		super(jsonObject);
		mDescription = jsonObject.optString("caption");
		if (mDescription != null) {
			// Html.fromHtml turns the caption's markup into plain text, so entities and tags do
			// not show in the caption view.
			mDescription = Html.fromHtml(mDescription).toString();
		}
		if (previousSibling != null) {
			previousSibling.setNextSibling(this);
		}		
	}
	
	private String getFileName() {
		// Keeps only the part after the last slash, so "plates/b/fig1.png" gives "fig1.png"; a
		// name with no slash is returned whole.
		String[] pathElements = this.getName().split("/");
		return pathElements[pathElements.length - 1];
	}
	
	public String getFileRelativePath() {
		return this.getName();
	}
	
	public Uri getUri() {
		return Uri.parse("image://" + this.getName());
	}

}
