package com.ci123.baby.imgzoom;

import java.util.Observable;

/**
 * Zoom and pan of an image; pan is the visible centre as a fraction of the image (0.5 is centred).
 */
public class ZoomState extends Observable {

	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	/** Horizontal zoom for an image whose aspect ratio divided by the view's is aspect. */
	public float getZoomX(float aspect) {
		return Math.min(mZoom, mZoom * aspect);
	}

	public float getZoomY(float aspect) {
		return Math.min(mZoom, mZoom / aspect);
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
