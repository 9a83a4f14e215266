package com.melrovex.yueqiu.view.mine.usercenter;

import android.widget.SectionIndexer;

/**
 * Sections of a list from their row counts (scaffold so the team screens compile; the owning issue's version replaces it).
 */
public class UserContactSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public UserContactSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
        mPositions = new int[counts.length];
        int pos = 0;
        for (int i = 0; i < counts.length; i++) {
            mPositions[i] = pos;
            pos += counts[i];
        }
        mCount = pos;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int s = 0;
        for (int i = 0; i < mPositions.length; i++) {
            if (mPositions[i] <= position) {
                s = i;
            }
        }
        return s;
    }
}
