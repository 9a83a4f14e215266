/*
 * Checks the contacts section indexer, built from section titles and per-section row counts. A
 * section starts at the sum of the counts before it, and a row maps back to the non-empty section
 * holding it, with -1 past the end.
 */
package com.melrovex.yueqiu.view.mine.usercenter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserContactSectionIndexerTest {

    // rows: 0-1 in A, none in B, 2-4 in C, none in D
    private final UserContactSectionIndexer indexer =
            new UserContactSectionIndexer(new String[]{"A", "B", "C", "D"}, new int[]{2, 0, 3, 0});

    @Test
    public void eachSectionStartsAfterTheRowsBeforeItAndSectionsPastTheEndGiveMinusOne() {
        assertEquals(0, indexer.getPositionForSection(0));
        assertEquals("an empty section points at the next one", 2, indexer.getPositionForSection(1));
        assertEquals(2, indexer.getPositionForSection(2));
        // D is empty and last, so its prefix sum of 5 equals the row count and yields -1; section
        // 4 does not exist and also yields -1.
        assertEquals(-1, indexer.getPositionForSection(3));
        assertEquals(-1, indexer.getPositionForSection(4));
    }

    @Test
    public void eachRowBelongsToTheNonEmptySectionThatHoldsIt() {
        // Row 1 is the last of A's two rows; because B holds no rows, no row maps to section 1.
        assertEquals(0, indexer.getSectionForPosition(1));
        assertEquals(2, indexer.getSectionForPosition(2));
        assertEquals(2, indexer.getSectionForPosition(4));
        assertEquals(-1, indexer.getSectionForPosition(5));
    }
}
