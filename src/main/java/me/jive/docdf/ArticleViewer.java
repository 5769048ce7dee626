/*
 * Shows one section of an article in a WebView. The section's HTML asset is wrapped in the shared
 * article template and gets a logo, a footer or a continue link depending on its place among its
 * siblings, then loads with the asset root as base URL. Links tapped in the page are routed by URI
 * scheme to the dialer, browser, mail, download prompt, in-place sibling navigation or another
 * activity. A fragment on an incoming URI is split off as an anchor and scrolled to once the page
 * loads. The title-bar notes icon shows only when notes exist for the active section.
 */
package me.jive.docdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

public class ArticleViewer extends Activity {

	private WebView mWebView;
	/**
	 * Set by cleanUri from the "#" fragment of the last URI it cleaned, and read by
	 * scrollToAnchor; null means no scrolling.
	 */
	private String mAnchor;

	/**
	 * Always held as a Section because setActiveSection casts; every page build, the notes icon
	 * and the browse links read it.
	 */
	protected Section        mActiveSection;
	private   SectionNavigationController mSectionNavController;

	private class ArticleViewWebClient extends WebViewClient {
		Context mContext;

		public ArticleViewWebClient(Context context) {
			mContext = context;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The anchor element can only be measured after the page has loaded, so scrolling is
			// repeated here once loading finishes.
			scrollToAnchor();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			String host   = uri.getHost();

			// Links are first offered to this package's own VIEW activities; the package is
			// cleared below only when none of them matches.
			Intent intent = new Intent("me.jive.docdf.action.VIEW");
			intent.setData(uri);
			intent.setPackage(getPackageName());

			//Look for matches via the docDF package
			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> activities = packageManager.queryIntentActivities(
					intent,
					PackageManager.MATCH_DEFAULT_ONLY);

			//There is no matching activity in the docDF package, use the default resolver.
			if(activities.size() == 0){
				// Clearing the package lets the system resolver pick any installed app for the
				// intent.
				intent.setPackage(null);
			}

			// Phone links open the dialer; the number is the host of tel://number and the rest of tel:number
			if (scheme.equalsIgnoreCase("phone") || scheme.equalsIgnoreCase("tel")) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (host != null ? host : uri.getSchemeSpecificPart()))));
			} else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
				Intent httpIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(httpIntent);
			} else if (scheme.equalsIgnoreCase("mailto")) {
				intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);			
			}else if (scheme.equalsIgnoreCase("article")){
				// cleanUri also stores the link's fragment as the anchor, so a sibling page loaded
				// in place still scrolls to it.
				Content content = Content.getContentByUri(cleanUri(uri));
				// A link to a sibling section switches pages inside this activity; any other
				// article link, or one that does not resolve, starts a new viewer in this package.
				if(content != null && getActiveSection().isSibling(content)){
					mSectionNavController.showSelector();
					setActiveSection(content);
				}else{
					intent.setPackage(getPackageName());
					startActivity(intent);
				}
			}else if (scheme.equalsIgnoreCase("video")){
				ExternalFile externalFile = ExternalFile.getExternalFileByUri(mContext, uri);
				intent.setPackage(getPackageName());

				// Check if file exists
				if(externalFile != null && !externalFile.localFileExistsAndIsCorrectSize() ) {
					// If it does not exist, present dialog asking to download content.
					handleExternalFileDownload();
				} else {
					startActivity(intent);
				}
			}else if (scheme.equalsIgnoreCase("image")){
				intent.setPackage(getPackageName());
				startActivity(intent);
			}else if (scheme.equalsIgnoreCase("browse") ) {
				if (host.equalsIgnoreCase("next") && getActiveSection().getNextSibling() != null) {
					setActiveSection(getActiveSection().getNextSibling());
				} else if (host.equalsIgnoreCase("prev") && getActiveSection().getPreviousSibling() != null) {
					setActiveSection(getActiveSection().getPreviousSibling());
				}
			}else{
				intent.setPackage(getPackageName());
				startActivity(intent);
			}

			// Returning true means the WebView never loads any link itself; every scheme is
			// handled above.
			return true;
		}

		private void handleExternalFileDownload() {
			ExternalFile.showDialog(mContext, new ExternalFileDownloader.IDownloadComplete() {


				@Override
				public void onStart() {
				}

				// Download complete, show prompt.
				@Override
				public void onFinish(int resultCode) {
					
					String message = null;

					// A positive result code counts as success; other codes not listed leave the
					// message null.
					if (resultCode > 0) {
						message = RR.getString(mContext, "download_complete");
					} else if (resultCode == ExternalFileDownloader.FILEIOERROR) {
						message = RR.getString(mContext, "download_error_fileio");
					} else if (resultCode == ExternalFileDownloader.NETWORKERROR) {
						message = RR.getString(mContext, "download_error_networkio");
					} else if (resultCode == ExternalFileDownloader.CANCELED) {
						message = RR.getString(mContext, "download_canceled");
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);


					builder.setMessage(message).setCancelable(true).setPositiveButton("Close", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise the right-hand title
		// icon cannot be used.
		requestWindowFeature(Window.FEATURE_RIGHT_ICON);
		setContentView(RR.getLayoutID(this, "articleviewer"));

		// The fragment is stripped before lookup because content URIs are stored without one; it
		// is kept as the anchor.
		Content content = Content.getContentByUri(cleanUri(this.getIntent().getData()));

		if(content == null){
			Toast.makeText(this, "Article not available. Please contact technical support.", Toast.LENGTH_LONG).show();
			finish();
		}else{

			mWebView = (WebView) findViewById(RR.getID(this, "webview"));
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.setWebViewClient(new ArticleViewWebClient(this));
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			if(content instanceof Article){
				// Opening an article as a whole shows its first section.
				content = content.getChildren()[0];
			}

			this.setTitle(content.getParent().getName());
			this.setFeatureDrawableResource(Window.FEATURE_RIGHT_ICON, RR.getDrawableID(this, "ic_menu_edit_white"));

			// The navigation controller has to exist before setActiveSection, which hides its
			// controls and updates it.
			mSectionNavController = new SectionNavigationController(this, content);
			this.setActiveSection(content);

			ActivityHelper.recordEvent(this, content.getParent().getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		updateNotesIcon();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean eventHandled = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_SEARCH:
				// Only the first key-down of a held search key opens search, so holding the key
				// does not stack search screens.
				if(event.getRepeatCount() == 0)
				{
					startActivity(new Intent(this, Search.class));
					eventHandled = true;
				}
				break;
		}

		if(!eventHandled)
			eventHandled = super.onKeyDown(keyCode, event);

		return eventHandled;
	}

	private Uri cleanUri(Uri inUri) {
		// Resetting the anchor first keeps a link without a fragment from scrolling to the
		// previous link's anchor.
		mAnchor = null;
		String[] parts = inUri.toString().split("#");
		if (parts.length < 2) return inUri;
		mAnchor = parts[1];
		return Uri.parse(parts[0]);
	}

	private void scrollToAnchor() {
		if (mAnchor != null) {
			// The script adds up offsetTop along the offsetParent chain to get the element's
			// position in the page, then scrolls there minus a top margin.
			String javascript = "javascript:(function() {var e = document.getElementById('$1');var top = e.offsetTop;while(e = e.offsetParent){top+=e.offsetTop;}window.scroll(0,top - $2)})()";
			javascript = javascript.replace("$1", escapeJavaScriptString(mAnchor));
			// A larger margin of 60 pixels is used when the logo header is shown at the top of the
			// page; otherwise it is 6.
			javascript = javascript.replace("$2", showLogo() ? "60" : "6");
			mWebView.loadUrl(javascript);
		}
	}

	private static String escapeJavaScriptString(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private boolean showLogo() {
		// The logo shows only on the first section of an article that has more than one section.
		return (getActiveSection().getContentSiblingIndex() == 0 && getActiveSection().getSiblingCount() > 1);
	}

	private void loadActiveSection(){
		String path = Content.getDocDFAssetPath() + getActiveSection().getFileRelativePath();
		
		String data = IOHelper.getStringFromFileAsset(this, path);

		// The raw section HTML replaces the "[_CONTENT]" marker; the other markers below are then
		// filled in or left as HTML comments.
		data = Article.getArticleTemplate(this).replace("[_CONTENT]", data);

		// Insert logo into template if it is the first page in the article
		if (showLogo()) {
			data = data.replace("<!-- article header -->",
					"<div id=\"dfArticleFirstPageHeader\"><div id=\"logo\"></div></div>");
		}

		// Insert copyright footer if it's last page in the article
		if (getActiveSection().getNextSibling() == null) {
			data = data.replace("<!-- article footer -->",
					"<div id=\"dfArticleLastPageFooter\"><div class=\"copyright\">" +
					RR.getString(this, "footer_copyright") +
					"</div></div>");
		}

		// Insert continue link if there is a next page and the article doesn't have the hidden navigation flag or hidden continue link flag
		if (getActiveSection().getNextSibling() != null && 
				!((Article) getActiveSection().getParent()).hideNavigation() &&
				!((Article) getActiveSection().getParent()).hideContinueLink()) {
			data = data.replace("<!-- continue link -->",
					"<div id=\"dfArticlePageContinueLink\"><a href=\"browse://next\">Continue reading &#x00bb;</a></div>");
		}

		// If there are external images, replace link in article html to match local storage path
		if (RR.hasExternalImages(this)) {
			// Only quoted references that start with "Illustrations/" are pointed at the external
			// storage directory.
			data = data.replace("\"Illustrations/", "\"" + ExternalFile.getExternalDirectoryPath());
		}

		// Using the asset root as base URL lets relative links in the HTML resolve to bundled
		// files.
		mWebView.loadDataWithBaseURL(Content.getDocDFRootPath(), data, "text/html", "UTF-8", null);

		// Navigation and the notes icon follow the new section; the scroll here runs again from
		// onPageFinished once the page has loaded.
		mSectionNavController.updateSection(getActiveSection());
		updateNotesIcon();
		scrollToAnchor();
	}

	private void updateNotesIcon() {
		SharedPreferences prefs = this.getSharedPreferences(Notes.class.getName(), MODE_PRIVATE);
		// Notes live in preferences named after the Notes class and keyed by the section URI; an
		// empty or absent note hides the icon by making it fully transparent.
		String notes = prefs.getString(mActiveSection.getUri().toString(), "");
		if (notes.length() == 0) {
			setFeatureDrawableAlpha(Window.FEATURE_RIGHT_ICON, 0);
		} else {
			setFeatureDrawableAlpha(Window.FEATURE_RIGHT_ICON, 255);
		}
		// Redraw the right half of the title bar so the icon change shows
		View v = getWindow().getDecorView();
		v.invalidate(v.getWidth()/2, 0, v.getWidth(), 20);
	}

	public void setActiveSection(Content section){
		mActiveSection = (Section) section;
		// With only one section there is nothing to navigate to, so the navigation controls are
		// hidden.
		if (section.getSiblingCount() == 1 ){
			mSectionNavController.hideControls();
		}
		this.loadActiveSection();
	}

	public Section getActiveSection(){
		return mActiveSection;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Analytics sessions follow the activity's visible lifetime: they start in onStart and end
		// in onStop.
		ActivityHelper.onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityHelper.onStop(this);
	}

}
