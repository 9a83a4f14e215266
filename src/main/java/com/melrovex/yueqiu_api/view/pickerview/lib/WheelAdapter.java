package com.melrovex.yueqiu_api.view.pickerview.lib;

/**
 * Supplies wheel items as text by index. Indexes run from 0 to getItemsCount() minus one.
 */
public interface WheelAdapter
{

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
