/*
 * Builds the guide's content tree once from the Guide.json asset and resolves content by URI. Each
 * JSON node becomes an Article, Section, PathContent or Guide, depending on its keys. Children
 * keep links to their parent and to their previous and next siblings, and every constructed node
 * is also added to a flat static list. URI lookups scan that list. Subclasses supply the URI and
 * the relative file path, and the asset, file and full paths are built from that relative path.
 */
package me.jive.docdf;

import android.content.Context;
import android.net.Uri;
import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Content {

	/**
	 * Prefix for every bundled guide file inside the app's assets.
	 */
	private static final String      sDocDFAssetPath = "DocDF/";
	private static Content           sRootContent;
    /**
     * Each node adds itself in its constructor, before its children are parsed, so the list is in
     * depth-first order with parents before their children.
     */
    private final static ArrayList<Content> sContentList = new ArrayList<Content>();

	public static final String getDocDFAssetPath(){
		return sDocDFAssetPath;
	}
	
	public static final String getDocDFRootPath(){
		// The same folder as a file URL, usable as a WebView base URL.
		return "file:///android_asset/" + sDocDFAssetPath;
	}

	public static Content getRootContent (Context context){
		// If parsing throws, the error is printed and the root stays null, so the next call parses
		// again; illustrations are loaded either way.
		if(sRootContent == null){
			String filePath = getDocDFAssetPath() + "Configuration/Guide.json";
			String json = IOHelper.getStringFromFileAsset(context, filePath);
			try {
                sRootContent = Content.deserializeFromJSON(new JSONObject(json), null );
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Illustration.loadIllustrations(context);
		}
		return sRootContent;
	}
	
	/**
	 * Retrieves content by uri: first by exact uri, then by path, then both again with a trailing slash appended.
	 */
	public static Content getContentByUri(Uri uri) {
		
		// Search in entire list for straight hit
		for (Content content : sContentList) {
			if (content.getUri().equals(uri)) {
				return content;
			}
		}

		// Search in entire list for path!
		for (Content content : sContentList) {
			// Path matching ignores scheme and host, so the first node in list order with an equal
			// path wins.
			if (content.getUri().getPath().equals(uri.getPath())) {
				return content;
			}
		}

		// Search in entire list for uri with trailing slash
		uri = Uri.parse(uri.toString()+"/");
		for (Content content : sContentList) {
			if (content.getUri().equals(uri)) {
				return content;
			}
		}

		// Search in entire list for path with trailing slash
		for (Content content : sContentList) {
			if (content.getUri().getPath().equals(uri.getPath())) {
				return content;
			}
		}

		return null;
	}
	
	private final ArrayList<Content> mChildren = new ArrayList<Content>();
	private Content mParent;
	private Content mNextSibling;
	private Content mPreviousSibling;

	private String mShortName;
	private String mName;
	private int mGroupingID;

    private String mIconPath;
    protected String mDescription;

	private boolean mHasImages;
	private boolean mHasVideo;
	protected String mUri;
	protected boolean mHidden;

	private static Content deserializeFromJSON(JSONObject jsonObject, Content previousSibling) throws JSONException {

        Content newContent;
        
		// The type is chosen in order: isArticle true gives Article, a "filename" key gives
		// Section, a non-empty "url" gives PathContent, and anything else gives Guide.
		if (jsonObject.optBoolean("isArticle")) {
			newContent = new Article(jsonObject);
		} else if (jsonObject.optString("filename", null) != null) {
            newContent = new Section(jsonObject);
        } else if (jsonObject.optString("url").length()> 0){
			newContent = new PathContent(jsonObject);
		} else {
            newContent = new Guide(jsonObject);
        }
        
		if (previousSibling != null) {
            previousSibling.setNextSibling(newContent);
        }

		// Children come from "subguides", or from "sections" when that key is absent; each child
		// is chained to the one parsed just before it.
		JSONArray subContent = jsonObject.optJSONArray("subguides");
		if (subContent == null) {
			subContent = jsonObject.optJSONArray("sections");
		}

		if (subContent != null) {
			Content previous = null;
			for (int i = 0; i < subContent.length(); i++) {
				previous = Content.deserializeFromJSON(subContent.getJSONObject(i), previous);
				newContent.mChildren.add(previous);
                // The parent link is set only after the child's whole subtree is built, so
                // constructors cannot see their parent.
                previous.mParent = newContent;
            }
		}
        return newContent;
	}

	protected Content(JSONObject jsonObject) throws JSONException {

		mShortName = jsonObject.optString("backTitle", null);
		// "name" is required: getString throws JSONException when it is missing, while every other
		// key falls back to null, 0, false or "".
		mName = jsonObject.getString("name");
        mDescription = jsonObject.optString("description", null);
		mIconPath = jsonObject.optString("icon", null);
		mGroupingID = jsonObject.optInt("section");
		mHasImages = jsonObject.optBoolean("hasImages");
		mHasVideo = jsonObject.optBoolean("hasVideo");
		mUri = jsonObject.optString("url");
		mHidden = jsonObject.optBoolean("hidden");
		
		// Decode any HTML entities
		if(mShortName != null){
			// Html.fromHtml decodes entities such as "&amp;" to "&", and it also drops any markup
			// tags.
			mShortName = Html.fromHtml(mShortName).toString();
		}
		if(mName != null){
			mName = Html.fromHtml(mName).toString();
		}
		if(mDescription != null){
			mDescription = Html.fromHtml(mDescription).toString();
		}

        // Registering here makes every parsed node findable through getContentByUri.
        sContentList.add(this);
	}

	public boolean hasVideo(){
		// The check is recursive: a node counts as having video if its own flag is set or if any
		// descendant has it.
		if(!mHasVideo){
			for(Content child : mChildren ){
				if(child.hasVideo()){
					return true;
				}
			}
			return false;
		}else{
			return true;
		}

	}

	public boolean hasImages(){
		if(!mHasImages){
			for(Content child : mChildren ){
				if(child.hasImages()){
					return true;
				}
			}
			return false;
		}else{
			return true;
		}
	}

	public final String getName() {
		return mName;
	}

	public final Content getParent(){
		return mParent;
	}

	public final String getShortName(){
		return (mShortName != null ) ? mShortName : getName();
	}

	public final String getDescription() {
		return mDescription;
	}

	public final boolean isHidden() {
		return mHidden;
	}

	public final String getIconPath(){
		return mIconPath;
	}

	public final String getIconFileAssetPath(){
		return getDocDFAssetPath() + mIconPath;
	}

	public final Content[] getChildren() {
        // A new array is returned each time, so callers cannot change the child list through it.
        Content[] children = new Content[mChildren.size()];
		mChildren.toArray(children);
		return children;
	}
	
	public final int getGroupingID(){
		return mGroupingID;
	}

	public final Content getNextSibling(){
		return mNextSibling;
	}
	
	public final Content getPreviousSibling(){
		return mPreviousSibling;
	}
	
	public final Content getFirstSibling(){
		Content sibling = this;
		while(sibling.mPreviousSibling != null){
			sibling = sibling.mPreviousSibling;
		}
		return sibling;
	}
	
	public final Content getLastSibling(){
		Content sibling = this;
		while(sibling.mNextSibling != null){
			sibling = sibling.mNextSibling;
		}
		return sibling;
	}
	
	public final int getContentSiblingIndex(){
		// The index is found by walking back one sibling at a time, so the first child is 0 and
		// the cost grows with the position.
		if(mPreviousSibling != null)
			return mPreviousSibling.getContentSiblingIndex() + 1;
		
		return 0;
	}

	public final int getSiblingCount(){
		// The count is the last sibling's index plus one; an only child gives 1.
		return this.getLastSibling().getContentSiblingIndex() + 1;
	}

	public final boolean isSibling(Content content){
		boolean found = false;
		for(Content possibleSibling : this.getSiblings()){
			// Siblings are matched by equal URI, not by object identity.
			if(possibleSibling.getUri().equals(content.getUri())){
				found = true;
				break;
			}
		}
		return found;
	}

	public final Content[] getSiblings(){
		Content[] siblings = new Content[this.getSiblingCount()];
		Content current = this.getFirstSibling();
		while(current != null){
			// Each sibling goes into the slot given by its own index, which fills the array in
			// order.
			siblings[current.getContentSiblingIndex()] = current;
			current = current.mNextSibling;
		}
		
		return siblings;
	}
	
	protected final void setNextSibling(Content content){
		mNextSibling = content;
		// Both directions are linked together, so the previous and next chains stay consistent.
		content.mPreviousSibling = this;
	}
	
	@Override
	public String toString(){
		return this.getClass().getName() + ": " + this.getName();
	}

    public Uri getFileUri(){
        return Uri.parse(this.getFileFullPath());
    }

	public String getFileFullPath(){
		return getDocDFRootPath() + this.getFileRelativePath();
	}

	public String getFileAssetPath(){
		return getDocDFAssetPath() + this.getFileRelativePath();
	}

	public abstract Uri getUri();
	public abstract String getFileRelativePath();
}
