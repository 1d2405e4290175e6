// Stand-in for the android-wheel library's AbstractWheelTextAdapter: items are TextViews.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	private final Context mContext;

	protected AbstractWheelTextAdapter(Context context) {
		mContext = context;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(mContext);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setText(getItemText(index));
		configureTextView(view, index);
		return view;
	}

	/** Styles the view of item index; called each time the item is shown. */
	protected void configureTextView(TextView view, int index) {
		view.setGravity(Gravity.CENTER);
		view.setTextSize(20);
		view.setTextColor(0xFF444444);
	}
}
