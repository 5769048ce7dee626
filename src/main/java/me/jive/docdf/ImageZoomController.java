/*
 * Zooms an ImageView by stepping its drawable through a fixed list of scale factors each time the
 * zoom-in or zoom-out button is clicked. The drawable's bounds are resized around their current
 * center. Both buttons must be set before any click or resetZoom call, since both methods use both
 * buttons. The drawable's bounds at the first click serve as the 1x reference for every later
 * step.
 */
package me.jive.docdf;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageZoomController implements View.OnClickListener {
    /**
     * Scale factors in ascending order; index 3 holds 1, the unzoomed size.
     */
    private final double[] ZOOMSTATES = { .35, .5, .7, 1, 1.4, 2, 2.8, 4 };

    private int mZoomDefaultPosition;

    private int mZoomPosition;

    private Context mContext;

    private Rect mOriginalBounds;

    private ImageView mImageView;

    private ImageButton mZoomInButton, mZoomOutButton;

    public ImageZoomController(Context context, ImageView activeImage) {
	mImageView = activeImage;
	// Finds the index whose factor is exactly 1, which is 3 here; if no entry matched, the default
	// would stay 0.
	for (int pos = 0; pos < ZOOMSTATES.length; pos++) {
	    if (ZOOMSTATES[pos] == 1) {
		mZoomDefaultPosition = pos;
	    }
	}
	mZoomPosition = mZoomDefaultPosition;
	mContext = context;
    }

    public void setZoomInButton(View zoomIn) {
	mZoomInButton = (ImageButton) zoomIn;
	mZoomInButton.setBackgroundResource(android.R.color.transparent);
	mZoomInButton.setImageResource(RR.getDrawableID(mContext, "zoom_in_state"));
	mZoomInButton.setOnClickListener(this);
    }

    public void setZoomOutButton(View zoomOut) {
	mZoomOutButton = (ImageButton) zoomOut;
	mZoomOutButton.setImageResource(RR.getDrawableID(mContext, "zoom_out_state"));
	mZoomOutButton.setBackgroundResource(android.R.color.transparent);
	mZoomOutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	// The reference bounds are captured once, lazily, so each step scales from them rather than
	// compounding on the current size.
	if (mOriginalBounds == null) {
	    mOriginalBounds = mImageView.getDrawable().copyBounds();
	}

	// Increase or decrease zoom position.
	boolean zoomIn = v == mZoomInButton;
	// Zoom-in only moves while below the last index, so extra clicks at 4x change nothing.
	zoomIn &= mZoomPosition < ZOOMSTATES.length - 1;
	if (zoomIn) {
	    mZoomPosition++;
	}
	boolean zoomOut = (v == mZoomOutButton);
	zoomOut &= mZoomPosition > 0;
	if (zoomOut) {
	    mZoomPosition--;
	}

	// For example, 200x100 original bounds at position 4 (factor 1.4) give 280x140.
	int newWidth = (int) Math.round(mOriginalBounds.width() * ZOOMSTATES[mZoomPosition]);
	int newHeight = (int) Math.round(mOriginalBounds.height() * ZOOMSTATES[mZoomPosition]);
	int curWidth = mImageView.getDrawable().getBounds().width();
	int curHeight = mImageView.getDrawable().getBounds().height();
	// Shifts left and top by half the size change to keep the center fixed: going from width 200
	// to 280 moves left by 40.
	int newLeft = mImageView.getDrawable().getBounds().left - (newWidth - curWidth) / 2;
	int newTop = mImageView.getDrawable().getBounds().top - (newHeight - curHeight) / 2;
	mImageView.getDrawable().setBounds(newLeft, newTop, newLeft + newWidth, newTop + newHeight);
	mImageView.invalidate();

	// Disables whichever button has reached its end of the list.
	mZoomInButton.setEnabled(mZoomPosition < ZOOMSTATES.length - 1);
	mZoomOutButton.setEnabled(mZoomPosition > 0);
    }

    /**
     * Only the position and the buttons are reset; the drawable is resized on the next click, and
     * mOriginalBounds is kept from the first click.
     */
    public void resetZoom() {
	mZoomPosition = mZoomDefaultPosition;
	mZoomInButton.setEnabled(true);
	mZoomOutButton.setEnabled(true);
    }

}
