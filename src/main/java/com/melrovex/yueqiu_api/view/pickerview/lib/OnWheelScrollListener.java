/*
 * Callbacks marking when a WheelView's scrolling starts and when it finishes.
 */
package com.melrovex.yueqiu_api.view.pickerview.lib;

public interface OnWheelScrollListener
{

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
