/*
 * Lists the visible children of a content node, taken from the intent's URI or from the root when
 * there is none. Children are sorted by grouping ID, with empty separator rows between groups.
 * When external files are missing, a tappable header offers to download them and then shows
 * progress and outcome text. Tapping a row opens http URIs in an outside viewer and all other URIs
 * through the app's own view action.
 */
package me.jive.docdf;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GuideList extends ListActivity
{
	/**
	 * Rows in display order; null slots are separator rows.
	 */
	private Content[] mContentWrapper;
	private final Context mContext = this;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Uri uri = this.getIntent().getData();

		Content content;
		if (uri == null)
		{
			content = Content.getRootContent(this);
		}
		else
		{
			content = Content.getContentByUri(uri);
		}

		if (content != null)
		{
			this.setTitle(content.getName());
			
			ArrayList<Content> items = new ArrayList<Content>();
			int maxSections = 0;
			// Hidden children are skipped, and the largest grouping ID among the rest sets how
			// many separator slots to reserve.
			for(int i = 0; i < content.getChildren().length; i++)
			{
				Content item = content.getChildren()[i];
				if(item.isHidden() == false)
				{
					maxSections = Math.max(maxSections, item.getGroupingID());
					items.add(item);
				}
			}
			
			// Sorting must come before placement, because each item's slot depends on its position
			// in the sorted list.
			Collections.sort(items, new Comparator<Content>() 
			{
				@Override
				public int compare(Content object1, Content object2)
				{
					return Integer.valueOf(object1.getGroupingID()).compareTo(Integer.valueOf(object2.getGroupingID()));
				}  
			});
			
			mContentWrapper = new Content[items.size() + maxSections];

			// Empty slots between groups become separator rows
			for(int i = 0; i < items.size(); i++)
			{
				Content item = items.get(i);
				// Adding the grouping ID to the index leaves one empty slot each time the ID rises
				// by one. IDs 0,0,1,2 fill slots 0,1,3,5 of six, leaving separators at 2 and 4.
				// IDs starting at 1 leave slot 0 empty as a leading separator.
				mContentWrapper[item.getGroupingID() + i] = item;
			}
			
			if (ExternalFile.isMissingFiles(this))
			{
				final TextView tv = new TextView(this);
				tv.setText(RR.getString(this, "download_files"));
				tv.setPadding(50, 20, 20, 20);
				tv.setTextSize(16);
				tv.setTextColor(Color.CYAN);
				// The header is added before setListAdapter. It shifts list positions by one,
				// which onListItemClick handles through getItemAtPosition.
				this.getListView().addHeaderView(tv);
				tv.setOnTouchListener(new View.OnTouchListener()
				{
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						if (event.getAction() == MotionEvent.ACTION_UP)
						{
							// Rechecking here avoids a second dialog once files are fetched or
							// while a download is running.
							if (ExternalFile.isMissingFiles(mContext) 
									&& !ExternalFile.downloaderIsActive())
							{
								ExternalFileDownloader.IDownloadComplete onComplete = new ExternalFileDownloader.IDownloadComplete()
								{
									public void onStart()
									{
										tv.setText(RR.getString(mContext, "downloading_files"));
									}
									public void onFinish(int result)
									{
										// A positive count means files were saved. A result of
										// zero, with nothing fetched and no error, leaves the text
										// unchanged.
										if(result > 0) tv.setText(RR.getString(mContext, "download_complete"));
										else if(result == ExternalFileDownloader.FILEIOERROR) tv.setText(RR.getString(mContext, "download_error_fileio"));
										else if(result == ExternalFileDownloader.NETWORKERROR) tv.setText(RR.getString(mContext, "download_error_networkio"));
										else if(result == ExternalFileDownloader.CANCELED) tv.setText(RR.getString(mContext, "download_canceled"));
									}
								};
								ExternalFile.showDialog(mContext, onComplete);
								
							}
						}
						return true;
					}
				});
			}
			
			this.setListAdapter(new GuideAdapter(this));
			
			ActivityHelper.recordEvent(this, content.getName());
		}
		else
		{
			// Reached when no content is found for the URI or the root; the list stays empty.
			Toast.makeText(this, "Content not available. Please contact technical support.", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Only the first press of the search key opens Search; auto-repeats fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0)
		{
			startActivity(new Intent(this, Search.class));
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The header row and separator rows both yield null here and are ignored.
		Content selectedContent = (Content) this.getListView().getItemAtPosition(position);
		if(selectedContent != null)
		{
			// http URIs go to whatever app handles ACTION_VIEW; all other URIs use the custom view
			// action, limited to this package.
			if(selectedContent.getUri().getScheme().equalsIgnoreCase("http"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, selectedContent.getUri());
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent("me.jive.docdf.action.VIEW", selectedContent.getUri());
				intent.setPackage(this.getPackageName());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		ActivityHelper.onStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		ActivityHelper.onStop(this);
	}
	
	private class GuideAdapter extends ArrayAdapter<Content>
	{
		GuideAdapter(Context context)
		{
			super(context, android.R.layout.simple_list_item_1, mContentWrapper);
		}

		@Override
		public int getViewTypeCount()
		{
			// Two view types, separator and content, so a recycled row is reused only for a row of
			// the same kind.
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Null slots in mContentWrapper are type 0, the separator.
			return this.getItem(position) == null ? 0 : 1;
		}

		@Override
		public View getView(int position, View row, ViewGroup parent)
		{
			if(this.getItemViewType(position) == 0)
			{
				if (row == null)
				{
					row = getLayoutInflater().inflate(RR.getLayoutID(this.getContext(), "guidegroupseparator"), parent, false);
				}
			}
			else
			{
				Content topic = this.getItem(position);
				if (row == null)
				{
					row = getLayoutInflater().inflate(RR.getLayoutID(this.getContext(), "guidecell"), parent, false);
				}
				
				TextView tv = (TextView) row.findViewById(RR.getID(this.getContext(), "contenttitle"));
				tv.setText(topic.getName());
				
				tv = (TextView) row.findViewById(RR.getID(this.getContext(), "contentsubtext"));
				tv.setText(topic.getDescription());
				
				ImageView iv = (ImageView) row.findViewById(RR.getID(this.getContext(), "guideicon"));
				// Topics without an icon path hide the icon so the text takes its space.
				if(topic.getIconPath() != null)
				{
					iv.setImageBitmap(IOHelper.getBitmapFromFileAsset(mContext, topic
							.getIconFileAssetPath()));
					iv.setVisibility(View.VISIBLE);
				}
				else
				{
					iv.setVisibility(View.GONE);
				}

				iv = (ImageView) row.findViewById(RR.getID(this.getContext(), "mediaicon"));
				// Visibility is reset because a recycled row may have had this icon hidden.
				iv.setVisibility(View.VISIBLE);
				// Both media flags select the combined icon, a single flag selects its own icon,
				// and neither hides the icon.
				if (topic.hasImages() & topic.hasVideo())
				{
					iv.setImageBitmap(IOHelper.getBitmapFromFileAsset(mContext, Content.getDocDFAssetPath() + "Icons/MediaCombined-GuideCell.png"));
				}
				else if (topic.hasImages())
				{
					iv.setImageBitmap(IOHelper.getBitmapFromFileAsset(mContext, Content.getDocDFAssetPath() + "Icons/MediaPicture-GuideCell.png"));
				}
				else if (topic.hasVideo())
				{
					iv.setImageBitmap(IOHelper.getBitmapFromFileAsset(mContext, Content.getDocDFAssetPath() + "Icons/MediaVideo-GuideCell.png"));
				}
				else
				{
					iv.setVisibility(View.GONE);
				}
			}
			return row;
		}
	}
}
