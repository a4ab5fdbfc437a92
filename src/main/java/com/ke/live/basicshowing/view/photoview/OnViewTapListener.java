package com.ke.live.basicshowing.view.photoview;

import android.view.View;

/**
 * A callback to be invoked when the ImageView is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView. You will only receive a callback if
	 * the user taps on the actual ImageView, tapping on 'whitespace' will be ignored.
	 *
	 * @param view - View the user has tapped.
	 * @param x    - where the user tapped from the of the ImageView, as percentage of the
	 *             view width.
	 * @param y    - where the user tapped from the top of the ImageView, as percentage of the
	 *             view height.
	 */
    void onViewTap(View view, float x, float y);
}
