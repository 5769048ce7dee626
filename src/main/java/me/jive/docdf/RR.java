/*
 * Resolves Android resource ids from resource names at runtime, through Resources.getIdentifier
 * against the app's own package, and stores each answer in one static map shared by all callers.
 * The public getters differ only in the resource type they pass in. getString goes one step
 * further and loads the text. The nested classes hold name constants that the rest of the app
 * passes to these getters in place of compiled R fields, so a missing resource shows up as id 0 at
 * runtime rather than as a build error.
 */
package me.jive.docdf;

import android.content.Context;

import java.util.HashMap;

/**
 * Looks up resource identifiers by name at runtime and caches the results.
 */
public class RR 
{	
	/**
	 * Cache keyed by type joined to name, e.g. "layout" + "searchlist" gives "layoutsearchlist".
	 * Entries are never removed, and a lookup that found nothing is stored as well, as 0.
	 */
	private static HashMap<String, Integer> sIDLookup = new HashMap<String, Integer>();
	
	/**
	 * Returns the empty string, not null, when no string resource of that name exists (id 0), so
	 * callers can compare the result without a null check.
	 */
	public static String getString(Context context, String resourceName) 
	{
		int id = getIDByType(context, resourceName, "string");
		return id == 0 ? "" : context.getResources().getString(id);
	}

	public static int getLayoutID(Context context, String resourceName) 
	{
		return getIDByType(context, resourceName, "layout");
	}

	public static int getDrawableID(Context context, String resourceName) 
	{
		return getIDByType(context, resourceName, "drawable");
	}

	public static int getStyleableID(Context context, String resourceName) 
	{
		return getIDByType(context, resourceName, "styleable");
	}

	public static int getID(Context context, String resourceName) 
	{
		return getIDByType(context, resourceName, "id");
	}
	
	/**
	 * Only the first call for a given type and name reaches getIdentifier, a name search through
	 * Resources; later calls are answered from sIDLookup. The context is used only on that first
	 * call.
	 */
	private static int getIDByType(Context context, String resourceName, String type) 
	{
		String hashKey = type + resourceName;
		Integer val = sIDLookup.get(hashKey);
		
		if (val == null) 
		{
			int id = context.getResources().getIdentifier(resourceName, type, context.getPackageName());
			// Boxed before caching so that 0, meaning not found, is kept as a real entry and told
			// apart from null, meaning not looked up yet.
			val = id;
			sIDLookup.put(hashKey, val);
		}

		return val;
	}
	
	/**
	 * True only when the external_images string resource exists and reads "true" in any letter
	 * case; a missing resource yields "" from getString and so false.
	 */
	public static boolean hasExternalImages(Context context) 
	{
		if (getString(context, string.external_images).equalsIgnoreCase("true")) 
		{
			return true;
		}
		else 
		{
			return false;
		}
	}

	/**
	 * Drawable resource names; each constant's value equals its own field name, so the constant
	 * only fixes the spelling of the name handed to getDrawableID.
	 */
	public static final class drawable {
		public static final String toolbar_forward_state = "toolbar_forward_state";
		public static final String ic_menu_edit_white = "ic_menu_edit_white";
		public static final String btn_minus_default = "btn_minus_default";
		public static final String btn_plus_default = "btn_plus_default";
		public static final String toolbarforward = "toolbarforward";
		public static final String btn_minus_pressed = "btn_minus_pressed";
		public static final String btn_plus_disable = "btn_plus_disable";
		public static final String toolbar_back_state = "toolbar_back_state";
		public static final String btn_minus_disable = "btn_minus_disable";
		public static final String zoom_out_state = "zoom_out_state";
		public static final String splash = "splash";
		public static final String toolbarforward_disabled = "toolbarforward_disabled";
		public static final String zoom_in_state = "zoom_in_state";
		public static final String toolbarback = "toolbarback";
		public static final String btn_plus_pressed = "btn_plus_pressed";
		public static final String toolbarforward_pressed = "toolbarforward_pressed";
		public static final String toolbarback_pressed = "toolbarback_pressed";
		public static final String icon = "icon";
		public static final String toolbarback_disabled = "toolbarback_disabled";
	}

	public static final class id {
		public static final String zoomoutbutton = "zoomoutbutton";
		public static final String gallerypicker = "gallerypicker";
		public static final String NotesText = "NotesText";
		public static final String videoView = "videoView";
		public static final String contenttitle = "contenttitle";
		public static final String forwardbutton = "forwardbutton";
		public static final String sectionnavigationbartextarea = "sectionnavigationbartextarea";
		public static final String contentsubtext = "contentsubtext";
		public static final String sectiontoggletext = "sectiontoggletext";
		public static final String videoLayout = "videoLayout";
		public static final String celltext = "celltext";
		public static final String mediaicon = "mediaicon";
		public static final String sectionselector = "sectionselector";
		public static final String sectionnavigationbar = "sectionnavigationbar";
		public static final String sectiontitle = "sectiontitle";
		public static final String webview = "webview";
		public static final String backbutton = "backbutton";
		public static final String illustrationimage = "illustrationimage";
		public static final String mainText = "mainText";
		public static final String zoominbutton = "zoominbutton";
		public static final String FilterText = "FilterText";
		public static final String guideicon = "guideicon";
		public static final String subText = "subText";
		public static final String SearchListView = "SearchListView";
		public static final String captiontext = "captiontext";
	}

	public static final class layout {
		public static final String searchlist = "searchlist";
		public static final String guidegroupseparator = "guidegroupseparator";
		public static final String notes = "notes";
		public static final String articleviewer = "articleviewer";
		public static final String guidecell = "guidecell";
		public static final String illustration = "illustration";
		public static final String downloadheader = "downloadheader";
		public static final String searchlistcell = "searchlistcell";
		public static final String sectioncell = "sectioncell";
		public static final String basiccell = "basiccell";
		public static final String videoplayer = "videoplayer";
	}

	/**
	 * String resource names for getString; external_images is the one hasExternalImages reads.
	 */
	public static final class string {
		public static final String app_name = "app_name";
		public static final String download_alert_dialog = "download_alert_dialog";
		public static final String download_canceled = "download_canceled";
		public static final String download_complete = "download_complete";
		public static final String download_error_fileio = "download_error_fileio";
		public static final String download_error_networkio = "download_error_networkio";
		public static final String download_files = "download_files";
		public static final String download_url = "download_url";
		public static final String downloading_files = "downloading_files";
		public static final String flurry_token = "flurry_token";
		public static final String footer_copyright = "footer_copyright";
		public static final String external_images = "external_images";
		public static final String download_directory = "download_directory";
	}

	/**
	 * Unlike the other groups these fields are not final, so code may reassign them before they
	 * reach getStyleableID.
	 */
	public static class styleable {
		public static String Gallery1 = "Gallery1";
		public static String Gallery1_android_galleryItemBackground = "Gallery1_android_galleryItemBackground";
	}
}
