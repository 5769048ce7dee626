/*
 * Lets a finger drag the image inside an ImageView by moving its drawable's bounds on each touch
 * movement, keeping the last touch point between events.
 */
package me.jive.docdf;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class DragableImageViewListener implements View.OnTouchListener
{
	int mTouchdownX;
	int mTouchdownY;
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		ImageView iv = (ImageView) v;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mTouchdownX = x;
			mTouchdownY = y;
			break;
		// Offsets the bounds by the change since the previous event, then re-anchors at the
		// current point, so steps of 5 px and 3 px move the image 8 px.
		case MotionEvent.ACTION_MOVE:
			Rect bounds = iv.getDrawable().getBounds();
			int xDist = x - mTouchdownX;
			int yDist = y - mTouchdownY;
			
			iv.getDrawable().setBounds(
					bounds.left + xDist,
					bounds.top + yDist,
					bounds.right + xDist,
					bounds.bottom + yDist);
			
			iv.invalidate();
			
			mTouchdownX = x;
			mTouchdownY = y;
			break;
		}

		return true;
	}
}
