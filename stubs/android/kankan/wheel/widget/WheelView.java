// Stand-in for the android-wheel library's WheelView.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Draws the current item in the middle row between its neighbours; a vertical drag moves it. */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int CENTER = VISIBLE_ITEMS / 2;

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final View[] mRows = new View[VISIBLE_ITEMS];
	private final Paint mCenterPaint = new Paint();
	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCenterPaint.setColor(0x22000000);
	}

	/** The current item stays, clamped to the new adapter's items; no listener is told. */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		mViewAdapter = viewAdapter;
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, viewAdapter.getItemsCount() - 1));
		Arrays.fill(mRows, null);
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Moves to index and tells the changing listeners. Does nothing with no adapter, with an index
	 * out of range or when index is the current item.
	 */
	public void setCurrentItem(int index) {
		if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		invalidate();
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	/** As setCurrentItem(index): the change is applied at once, not animated. */
	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;
		for (int i = 0; mViewAdapter != null && i < mViewAdapter.getItemsCount(); i++) {
			View item = mRows[0] = mViewAdapter.getItem(i, mRows[0]);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = Math.max(width, item.getMeasuredWidth());
			height = Math.max(height, item.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mViewAdapter == null) {
			return;
		}
		int rowHeight = getHeight() / VISIBLE_ITEMS;
		canvas.drawRect(0, CENTER * rowHeight, getWidth(), (CENTER + 1) * rowHeight, mCenterPaint);
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			int index = mCurrentItem - CENTER + row;
			if (index < 0 || index >= mViewAdapter.getItemsCount()) {
				continue;
			}
			View item = mRows[row] = mViewAdapter.getItem(index, mRows[row]);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), rowHeight);
			canvas.save();
			canvas.translate(0, row * rowHeight);
			item.draw(canvas);
			canvas.restore();
		}
	}

	/** Dragging up by one row height moves to the next item, dragging down to the previous one. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mViewAdapter == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			int rowHeight = Math.max(1, getHeight() / VISIBLE_ITEMS);
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mLastY -= steps * rowHeight;
				setCurrentItem(Math.max(0, Math.min(mViewAdapter.getItemsCount() - 1, mCurrentItem + steps)));
			}
		}
		return true;
	}
}
