/*
 * Drives the section bar of an ArticleViewer: a title with a page counter, back and forward
 * buttons, and a drop-down list of sibling sections that slides in and out. Each navigation action
 * calls ArticleViewer.setActiveSection. updateSection refreshes the bar for a new active section
 * and slides the list shut. mSectionHasChanged links the two: updateSection sets it, and the list
 * rows are redrawn, moving the bold row, only when the selector is next hidden.
 */
package me.jive.docdf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SectionNavigationController 
{
	/**
	 * Duration in milliseconds of each slide, both in and out.
	 */
	private final int SLIDETIME = 350;
	
	private final ArticleViewer mArticleViewer;
	private RelativeLayout mSectionNavBar;
	private RelativeLayout mSectionTextArea;
	private ListView mSectionSelector;
	private TextView mSectionTitle;
	private TextView mSectionToggleText;
	private ImageButton mBackButton;
	private ImageButton mForwardButton;
	private boolean mSectionHasChanged;
	
	
	public SectionNavigationController(ArticleViewer articleViewer, Content section)
	{
		mArticleViewer = articleViewer;

		mSectionSelector = (ListView) mArticleViewer.findViewById(RR.getID(articleViewer, RR.id.sectionselector)); 
		// Rows are built once from the siblings of the section passed here, while a click indexes
		// the siblings of the active section at that moment, so both arrays must keep the same
		// order.
		mSectionSelector.setAdapter(new SectionListAdapter(articleViewer, section));
		mSectionSelector.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					mArticleViewer.setActiveSection(mArticleViewer.getActiveSection().getSiblings()[position]);
				}
			}
		);

		mSectionNavBar = (RelativeLayout) mArticleViewer.findViewById(RR.getID(articleViewer, RR.id.sectionnavigationbar));
		
		int colors[] = { Color.argb(255, 110, 110, 110), Color.argb(255, 40, 40, 40) };
		float scale = articleViewer.getResources().getDisplayMetrics().density;
		// Vertical gradient from grey 110 down to grey 40 over 50 dp. On a density-2 screen that
		// spans 100 pixels, and REPEAT restarts it if the bar is taller.
		LinearGradient lg = new LinearGradient(0, 0, 0, 50 * scale, colors, null, Shader.TileMode.REPEAT);
		ShapeDrawable sd = new ShapeDrawable();
		sd.getPaint().setShader(lg);
		mSectionNavBar.setBackgroundDrawable(sd);
		// Puts the bar above the other views that share its parent in drawing order.
		mSectionNavBar.bringToFront();
		
		mSectionTextArea = (RelativeLayout) mArticleViewer.findViewById(RR.getID(articleViewer, RR.id.sectionnavigationbartextarea));
		mSectionTextArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mSectionSelector.getVisibility() == View.VISIBLE)
				{
					hideSelector();
				}
				else
				{
					showSelector();
				}
			}
		});

		
		mSectionTitle = (TextView)mSectionTextArea.findViewById(RR.getID(articleViewer, RR.id.sectiontitle));
		mSectionToggleText = (TextView)mSectionTextArea.findViewById(RR.getID(articleViewer, RR.id.sectiontoggletext));

		mBackButton = (ImageButton) mSectionNavBar.findViewById(RR.getID(articleViewer, RR.id.backbutton));
		mBackButton.setImageResource(RR.getDrawableID(articleViewer, RR.drawable.toolbar_back_state));
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (arg0.isEnabled())
					mArticleViewer.setActiveSection(mArticleViewer.getActiveSection().getPreviousSibling());
			}
		});

		mForwardButton = (ImageButton) mSectionNavBar.findViewById(RR.getID(articleViewer, RR.id.forwardbutton));
		mForwardButton.setImageResource(RR.getDrawableID(articleViewer, RR.drawable.toolbar_forward_state));
		mForwardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (arg0.isEnabled())
					mArticleViewer.setActiveSection(mArticleViewer.getActiveSection().getNextSibling());
			}
		});

	}
	
	public void updateSection(Section activeSection)
	{
		// Marks the list rows stale. updateSelectedSectionText redraws them once, when the hide
		// animation starts or ends, or at once if the list is already hidden.
		mSectionHasChanged = true;
		
		// The 800 ms start offset keeps an open list on screen briefly before it slides up.
		hideSelector(800);
		
		mSectionTitle.setText(activeSection.getName());
        // The sibling index is zero-based, so index 2 of 5 reads "Page 3 of 5 (touch to toggle)".
        mSectionToggleText.setText("Page " + 
				String.valueOf(activeSection.getContentSiblingIndex() + 1) + 
				" of " + String.valueOf(activeSection.getSiblingCount()) + 
				" (touch to toggle)");
		
        // The buttons are enabled only when a sibling exists in that direction, which their click
        // handlers check before moving.
        mBackButton.setEnabled(activeSection.getPreviousSibling() != null);
        mForwardButton.setEnabled(activeSection.getNextSibling() != null);
	}
	
	public void hideSelector()
	{
		hideSelector(0);
	}
	
	public void hideSelector(int delay)
	{
		// Slides the list up by its own height, fully out of view, over SLIDETIME, starting after
		// delay ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 0-mSectionSelector.getHeight());
		ta.setDuration(SLIDETIME);

		ta.setStartOffset(delay);
		ta.setAnimationListener(new Animation.AnimationListener() {
		
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				updateSelectedSectionText();
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE is set only once the slide ends; until then the list stays visible while it
				// moves.
				mSectionSelector.setVisibility(View.GONE);
				updateSelectedSectionText();
			}
			});

		
		if (mSectionSelector.getVisibility() == View.VISIBLE)
		{
			mSectionSelector.startAnimation(ta);
		}
		else
		{
			updateSelectedSectionText();
		}
	}
	
	public void showSelector()
	{
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0 - mSectionSelector.getHeight(), 0);
		ta.setDuration(SLIDETIME);

		// Made visible before the animation starts so the slide-in is drawn.
		mSectionSelector.setVisibility(View.VISIBLE);
		mSectionSelector.startAnimation(ta);
	}
	
	public void hideControls()
	{
		mSectionNavBar.setVisibility(View.GONE);
	}
	
	private void updateSelectedSectionText()
	{
		if (mSectionHasChanged)
		{
			// Redraws the visible rows so getView re-checks which row is bold. Clearing the flag
			// makes the second call from the same hide do nothing.
			mSectionSelector.invalidateViews();
			mSectionHasChanged = false;
		}
	}
	
	private class SectionListAdapter extends ArrayAdapter<Content>
	{
		SectionListAdapter(Context context, Content section) 
		{
			// getView inflates its own sectioncell rows, so this layout id is not used for
			// drawing.
			super(context, android.R.layout.simple_list_item_1, section.getSiblings());
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			if (v == null) 
			{
				LayoutInflater li = ((Activity) getContext()).getLayoutInflater();
				v = li.inflate(RR.getLayoutID(getContext(), RR.layout.sectioncell), parent, false);
			}
			
			Content topic = getItem(position);
			TextView tv = (TextView) v.findViewById(RR.getID(getContext(), RR.id.sectiontitle));
			// Rows read "1. name", "2. name" and so on; the row at the active section's sibling
			// index is bold.
			tv.setText(Integer.toString(position + 1) + ". " + topic.getName());
			tv.setTypeface( position == mArticleViewer.getActiveSection().getContentSiblingIndex() ? 
					Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			ImageView mediaIcon = (ImageView) v.findViewById(RR.getID(getContext(), RR.id.mediaicon));
			// Reset to visible first, because a recycled row may have been left GONE by a section
			// with no media.
			mediaIcon.setVisibility(View.VISIBLE);
			
			// Both flags set picks the combined icon, one flag picks its own icon, and neither
			// hides the icon. & evaluates both calls, with the same result as &&.
			if (topic.hasImages() & topic.hasVideo())
			{
				mediaIcon.setImageBitmap(IOHelper.getBitmapFromFileAsset(getContext(), Content.getDocDFAssetPath()
						+ "Icons/MediaCombined-SectionCell.png"));
			}
			else if (topic.hasImages())
			{
				mediaIcon.setImageBitmap(IOHelper.getBitmapFromFileAsset(getContext(), Content.getDocDFAssetPath()
						+ "Icons/MediaPicture-SectionCell.png"));
			}
			else if (topic.hasVideo())
			{
				mediaIcon.setImageBitmap(IOHelper.getBitmapFromFileAsset(getContext(), Content.getDocDFAssetPath()
						+ "Icons/MediaVideo-SectionCell.png"));
			}
			else
			{
				mediaIcon.setVisibility(View.GONE);
			}
			
			return v;
		}
	}
	
}
