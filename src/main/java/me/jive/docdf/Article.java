/*
 * Models an article, a content node whose children are its page sections, with a directory,
 * navigation flags and a shared HTML template. The constructor reads these from the same JSON
 * object that Content parses. The article's URI uses the "article" scheme and is built from that
 * directory and the encoded name.
 */
package me.jive.docdf;

import android.content.Context;
import android.net.Uri;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class Article extends Content {
	
	private static String sArticleTemplate;
	
	public static String getArticleTemplate(Context context){
		
		// The template is read from assets only once and then kept in a static field, so every
		// later call returns the same string whatever context is passed.
		if(sArticleTemplate == null) {
			String templatePath = getDocDFAssetPath() + "Articles/ArticleTemplate.html";
			sArticleTemplate = IOHelper.getStringFromFileAsset(context,  templatePath);
		}
		
		return sArticleTemplate;
	}
	
	private boolean mHideContinueLink;
	private boolean mHideNavigation;
	private String mDirectory;

	public String getDirectory(){
		return mDirectory;
	}
	
	public boolean hideNavigation(){
		return mHideNavigation;
	}
	
	public boolean hideContinueLink(){
		return mHideContinueLink;
	}
	
	public Section getSectionByFileName(String name){
		for(Content content : this.getChildren()) {
			// Each child is cast to Section; the file name match ignores case, and null comes back
			// when no child matches.
			Section section = (Section)content;
			if(section.getFileName().equalsIgnoreCase(name)){
				return section;
			}
		}
		return null;
	}
	
	protected Article(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		// optString and optBoolean give an empty directory and false flags when these keys are
		// absent.
		mDirectory = jsonObject.optString("directory");
		mHideNavigation = jsonObject.optBoolean("hideNavigation");
		mHideContinueLink = jsonObject.optBoolean("hideContinue");

	}
	
	@Override
	public String getFileRelativePath() {
		return getDirectory() + "/";
	}

	@Override
	public Uri getUri() {
		// The name is form-encoded so that spaces and symbols survive in the URI; for example
		// "Getting Started" becomes "Getting+Started".
		return Uri.parse("article://" + getFileRelativePath() + "/--" + URLEncoder.encode(this.getName()));
	}

}
