package com.melrovex.yueqiu.view.mine.usercenter;

import android.widget.SectionIndexer;

/**
 * Maps list positions to sections and back for a list sorted by section, given each section's
 * row count (e.g. the cities or contacts under each initial letter).
 */
public class UserContactSectionIndexer implements SectionIndexer {

    private String[] mSections;
    /** First list position of each section. */
    private int[] mPositions;
    private int[] mCounts;
    /** Number of rows in all sections. */
    private int mCount;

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

    /**
     * The first position of a section; an empty section gives the next one's. -1 for a section
     * out of range or one that starts past the last row.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mPositions.length || mPositions[section] >= mCount) {
            return -1;
        }
        return mPositions[section];
    }

    /**
     * The section that holds a position, -1 for a position outside the list.
     */
    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        for (int i = 0; i < mPositions.length; i++) {
            if (position >= mPositions[i] && position < mPositions[i] + mCounts[i]) {
                return i;
            }
        }
        return -1;
    }
}
