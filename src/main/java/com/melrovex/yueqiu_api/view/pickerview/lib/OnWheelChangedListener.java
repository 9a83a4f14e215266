/*
 * Callback for a WheelView whose value changes, given the old and new values.
 */
package com.melrovex.yueqiu_api.view.pickerview.lib;

public interface OnWheelChangedListener
{

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
