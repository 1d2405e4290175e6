// Stand-in for the android-wheel library's WheelViewAdapter.
package kankan.wheel.widget.adapters;

import android.view.View;

public interface WheelViewAdapter {
	int getItemsCount();

	/** The view for item index; convertView is a view this adapter gave before, or null. */
	View getItem(int index, View convertView);
}
