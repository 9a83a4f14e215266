package com.melrovex.yueqiu.view.mine.usercenter;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Sections of a list made of consecutive runs: section i holds counts[i] rows after the rows of
 * the sections before it. (Plain form written in issue 8's tree for the challenge list to compile.)
 */
public class UserContactSectionIndexer implements SectionIndexer {
    private final String[] mSections;
    private final int[] mPositions;
    private final int mCount;

    public UserContactSectionIndexer(String[] sections, int[] counts) {
        mSections = sections;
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

    /** The first row of the section; past the last section, the row count. */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= mSections.length) {
            return section < 0 ? -1 : mCount;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        int index = Arrays.binarySearch(mPositions, position);
        // Empty sections share a start with the next one: the last of equal starts holds the row.
        if (index < 0) {
            return -index - 2;
        }
        while (index + 1 < mPositions.length && mPositions[index + 1] == position) {
            index++;
        }
        return index;
    }
}
