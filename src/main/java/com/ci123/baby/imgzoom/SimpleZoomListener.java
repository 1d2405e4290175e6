/*
 * Turns a drag into a change of pan on the ZoomState. Each move shifts the pan by the finger's
 * travel as a fraction of the view, divided by zoom, then notifies observers so views redraw.
 */
package com.ci123.baby.imgzoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pans the zoom state as a finger drags over the view.
 */
public class SimpleZoomListener implements View.OnTouchListener {

	private ZoomState mZoomState;
	private float mX;
	private float mY;

	public void setZoomState(ZoomState state) {
		mZoomState = state;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float zoom = mZoomState.getZoom();
			// Example: a 100-pixel drag to the right on a 400-pixel view at zoom 2 lowers panX by
			// 0.125, so the image follows the finger.
			mZoomState.setPanX(mZoomState.getPanX() - (x - mX) / v.getWidth() / zoom);
			mZoomState.setPanY(mZoomState.getPanY() - (y - mY) / v.getHeight() / zoom);
			mZoomState.notifyObservers();
			mX = x;
			mY = y;
			break;
		}
		return true;
	}
}
