/*
 * Declares setters for a list's empty view.
 */
package com.ci123.baby.slidingmenu.view;

import android.view.View;

public interface EmptyViewMethodAccessor {

	 public void setEmptyView(View emptyView);

	 public void setEmptyViewInternal(View emptyView);
}
