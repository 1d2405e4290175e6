/*
 * setZoomState subscribes the view to a ZoomState, and any notifyObservers on it calls update,
 * which schedules onDraw. onDraw maps the state's zoom and pan to a source rectangle of the bitmap
 * and a destination rectangle of the view. It trims both where the source runs past the bitmap's
 * edges.
 */
package com.ci123.baby.imgzoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the part of a bitmap that its ZoomState selects, and redraws when the state changes.
 */
public class ImageZoomView extends View implements Observer {

	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect mRectSrc = new Rect();
	private final Rect mRectDst = new Rect();
	private Bitmap mBitmap;
	private ZoomState mState;

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	/**
	 * Detaching from the old state stops it from triggering redraws of this view.
	 */
	public void setZoomState(ZoomState state) {
		if (mState != null) {
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null || mState == null) {
			return;
		}
		int vw = getWidth();
		int vh = getHeight();
		int bw = mBitmap.getWidth();
		int bh = mBitmap.getHeight();
		// Example: an 800x600 bitmap in a 400x600 view gives aspect (800/600)/(400/600) = 2; at
		// zoom 1, zoomX = 1*400/800 = 0.5 and zoomY = 0.5*600/600 = 0.5, so the image fits the
		// width.
		float aspect = ((float) bw / bh) / ((float) vw / vh);
		// view pixels per bitmap pixel
		float zoomX = mState.getZoomX(aspect) * vw / bw;
		float zoomY = mState.getZoomY(aspect) * vh / bh;

		mRectSrc.left = (int) (mState.getPanX() * bw - vw / (zoomX * 2));
		mRectSrc.top = (int) (mState.getPanY() * bh - vh / (zoomY * 2));
		mRectSrc.right = (int) (mRectSrc.left + vw / zoomX);
		mRectSrc.bottom = (int) (mRectSrc.top + vh / zoomY);
		mRectDst.set(0, 0, vw, vh);

		// Continuing the example at pan 0.5, the source spans rows -300 to 900; these checks cut
		// it to 0..600 and move the destination to rows 150..450, leaving empty bands above and
		// below.
		if (mRectSrc.left < 0) {
			mRectDst.left += -mRectSrc.left * zoomX;
			mRectSrc.left = 0;
		}
		if (mRectSrc.right > bw) {
			mRectDst.right -= (mRectSrc.right - bw) * zoomX;
			mRectSrc.right = bw;
		}
		if (mRectSrc.top < 0) {
			mRectDst.top += -mRectSrc.top * zoomY;
			mRectSrc.top = 0;
		}
		if (mRectSrc.bottom > bh) {
			mRectDst.bottom -= (mRectSrc.bottom - bh) * zoomY;
			mRectSrc.bottom = bh;
		}
		canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
	}
}
