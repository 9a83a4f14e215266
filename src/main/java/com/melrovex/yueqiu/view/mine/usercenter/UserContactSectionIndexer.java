package com.melrovex.yueqiu.view.mine.usercenter;

import android.widget.SectionIndexer;

/**
 * Section indexer over a list whose rows come in consecutive runs: section i holds counts[i] rows,
 * starting right after the rows of section i-1.
 */
public class UserContactSectionIndexer implements SectionIndexer {

    private final String[] mSections;
    private final int[] mCounts;
    /** First position of each section. */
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

    /** First position of the section, or -1 for a section outside the list. */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mPositions.length) {
            return -1;
        }
        return mPositions[section];
    }

    /** Section that holds the position, or -1 for a position outside the list. */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        for (int i = mPositions.length - 1; i >= 0; i--) {
            if (mCounts[i] > 0 && mPositions[i] <= position) {
                return i;
            }
        }
        return -1;
    }
}
