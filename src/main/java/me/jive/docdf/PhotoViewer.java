/*
 * Activity that shows the illustration named by the intent's URI, with drag, zoom buttons and a
 * caption. When the illustration has siblings, a gallery of thumbnails is also shown. Picking a
 * thumbnail swaps mActiveIllustration and cross-fades. displaySelectedImage uses the image view's
 * visibility to choose a path: it fades out first if the view is visible, and the fade-in's start
 * then loads the new bitmap and resets the zoom.
 */
package me.jive.docdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class PhotoViewer extends Activity {
    private Illustration mActiveIllustration;

    private ImageView mActiveImage;

    private ImageZoomController izc;

    private Context mContext = this;

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Retrieve the image as a Content object.
	Intent intent = getIntent();
	final Uri uri = intent.getData();
	// When the URI resolves to nothing, only a toast is shown and no layout is set.
	mActiveIllustration = (Illustration) Content.getContentByUri(uri);
	if (mActiveIllustration == null) {
	    Toast.makeText(this, "Image not available. Please contact technical support.", Toast.LENGTH_LONG).show();
	} else {
	    setContentView(RR.getLayoutID(this, "illustration"));

	    mActiveImage = (ImageView) findViewById(RR.getID(this, "illustrationimage"));
	    mActiveImage.setOnTouchListener(new DragableImageViewListener());
	    // Starting invisible makes the first displaySelectedImage fade in directly without a
	    // fade-out.
	    mActiveImage.setVisibility(View.INVISIBLE);
	    izc = new ImageZoomController(this, mActiveImage);
	    izc.setZoomInButton(findViewById(RR.getID(this, "zoominbutton")));
	    izc.setZoomOutButton(findViewById(RR.getID(this, "zoomoutbutton")));

	    // After the image view is set up, since a host may report the selection at once.
	    // Initialize the siblings image gallery.
	    if (mActiveIllustration.getSiblingCount() > 1) {
		Gallery gallery = (Gallery) findViewById(RR.getID(this, "gallerypicker"));
		gallery.setVisibility(View.VISIBLE);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(gallerySelect);
		gallery.setSelection(mActiveIllustration.getContentSiblingIndex());
	    }
	    // This also runs when there is a single illustration and no gallery is shown.
	    displaySelectedImage();
	    ActivityHelper.recordEvent(this, mActiveIllustration.getName());
	}
    }

    private AdapterView.OnItemSelectedListener gallerySelect = new AdapterView.OnItemSelectedListener() {
	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	    // Positions index the same sibling array the adapter serves, so the gallery slot maps to
	    // the matching illustration.
	    mActiveIllustration = (Illustration) mActiveIllustration.getSiblings()[position];
	    displaySelectedImage();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
    };

    private void displaySelectedImage() {
	if (mActiveImage.getVisibility() == View.INVISIBLE) {
	    transitionInImage();
	} else {
	    transitionOutImage();
	}
    }

    private void transitionOutImage() {
	AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
	fadeAnimation.setDuration(300);
	// Fill-after holds the view at alpha 0 until the fade-in replaces this animation.
	fadeAnimation.setFillAfter(true);
	fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
	    @Override
	    public void onAnimationEnd(Animation animation) {
		// Chains the fade-in after the fade-out, so a switch takes two 300 ms phases, about 600 ms
		// in all.
		transitionInImage();
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
	    }
	});
	mActiveImage.startAnimation(fadeAnimation);
    }

    private void transitionInImage() {
	AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
	fadeAnimation.setDuration(300);
	fadeAnimation.setFillAfter(true);
	fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
	    @Override
	    public void onAnimationEnd(Animation animation) {
		// Keeps the view visible after it has faded in, so the next call to displaySelectedImage
		// takes the fade-out path first.
		mActiveImage.setVisibility(View.VISIBLE);
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {
	    }

	    @Override
	    public void onAnimationStart(Animation animation) {
		// The bitmap is swapped at the start of the fade-in, while the view is still transparent,
		// so the old image never shows at full alpha after the switch.
		mActiveImage.setImageBitmap(mActiveIllustration.getImage(mContext));
		mActiveImage.setVisibility(View.VISIBLE);
		// Each newly shown image starts at the default zoom step.
		izc.resetZoom();
	    }
	});
	mActiveImage.startAnimation(fadeAnimation);

	// The caption changes immediately, before the fade-in finishes.
	TextView tv = (TextView) findViewById(RR.getID(this, "captiontext"));
	tv.setBackgroundColor(0);
	tv.setText(mActiveIllustration.getDescription());
	// Eight radii, given as x and y pairs for the four corners, all 12 pixels.
	float[] roundedCorners = new float[] { 12, 12, 12, 12, 12, 12, 12, 12 };
	ShapeDrawable textBack = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
	// An alpha of 0x96 (150 of 255) gives black at about 59 percent opacity behind the caption.
	textBack.getPaint().setColor(Color.argb(0x96, 0x00, 0x00, 0x00));
	tv.setBackgroundDrawable(textBack);
    }

    /**
     * Supplies gallery thumbnails by building a new ImageView for each position; both the item and
     * its id are the position itself.
     */
    public class ImageAdapter extends BaseAdapter {
	private Context context;

	private int itemBackground;

	public ImageAdapter(Context ctx) {
	    context = ctx;
	    // Reads the theme's gallery item background; when the attribute is absent, the resource id
	    // falls back to 0.
	    TypedArray a = obtainStyledAttributes(new int[] { android.R.attr.galleryItemBackground });
	    itemBackground = a.getResourceId(RR.getStyleableID(ctx, RR.styleable.Gallery1_android_galleryItemBackground),
		    0);
	    a.recycle();
	}

	public int getCount() {
	    return mActiveIllustration.getSiblingCount();
	}

	public Object getItem(int position) {
	    return position;
	}

	public long getItemId(int position) {
	    return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
	    Illustration active = (Illustration) mActiveIllustration.getSiblings()[position];
	    ImageView imageView = new ImageView(context);
	    imageView.setImageBitmap(active.getImage(mContext));
	    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    // Converts a 100 by 80 dp thumbnail to pixels; at density 2 this gives 200 by 160.
	    float densityMultiplier = mContext.getResources().getDisplayMetrics().density;
	    imageView.setLayoutParams(new Gallery.LayoutParams((int) (densityMultiplier * 100),
		    (int) (densityMultiplier * 80)));
	    imageView.setBackgroundResource(itemBackground);

	    return imageView;
	}
    }

    @Override
    public void onStart() {
	super.onStart();
	ActivityHelper.onStart(this);
    }

    @Override
    public void onStop() {
	super.onStop();
	ActivityHelper.onStop(this);
    }
}
