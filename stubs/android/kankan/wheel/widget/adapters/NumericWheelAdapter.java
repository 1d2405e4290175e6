// Stand-in for the android-wheel library's NumericWheelAdapter.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int mMinValue;
	private final int mMaxValue;

	/** Items are the numbers minValue to maxValue. */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(mMinValue + index);
	}
}
