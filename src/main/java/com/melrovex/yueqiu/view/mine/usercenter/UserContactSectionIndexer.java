package com.melrovex.yueqiu.view.mine.usercenter;

import android.widget.SectionIndexer;

/**
 * Maps letter sections to list rows, from the row count of each section in list order.
 */
public class UserContactSectionIndexer implements SectionIndexer {
	private final String[] mSections;
	private final int[] mCounts;
	private final int[] mPositions;
	private final int mCount;

	public UserContactSectionIndexer(String[] sections, int[] counts) {
		mSections = sections;
		mCounts = counts;
		mPositions = new int[counts.length];
		int position = 0;
		for (int i = 0; i < counts.length; i++) {
			mPositions[i] = position;
			position += counts[i];
		}
		mCount = position;
	}

	@Override
	public Object[] getSections() {
		return mSections;
	}

	/** First row of the section, or -1 past the last section. */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= mSections.length) {
			return -1;
		}
		return mPositions[section];
	}

	/** The section that holds the row, or -1 outside the list. */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		for (int i = mPositions.length - 1; i >= 0; i--) {
			if (mPositions[i] <= position && mCounts[i] > 0) {
				return i;
			}
		}
		return -1;
	}
}
