/*
 * Checks CityListAdapter's pinned-header states for every row of a five-row list and for one
 * position beyond each end.
 */
package com.melrovex.yueqiu.adapter;

import static org.junit.Assert.assertEquals;

import com.melrovex.yueqiu.bean.response.data.CityBean;
import com.melrovex.yueqiu.view.mine.usercenter.UserContactSectionIndexer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

public class CityListAdapterTest {

    @Test
    public void theHeaderIsPushedOnTheLastRowOfALetterThatAnotherFollowsAndGoneWithoutRows() {
        // B: rows 0-1, C: row 2, S: rows 3-4
        int[] counts = new int[27];
        counts[2] = 2;
        counts[3] = 1;
        counts[19] = 2;
        // Splits between characters into 27 one-letter sections, so index 2 is B, 3 is C and 19 is
        // S.
        String[] sections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("(?!^)");
        CityListAdapter adapter = new CityListAdapter(new ArrayList<>(Collections.nCopies(5, new CityBean())),
                new UserContactSectionIndexer(sections, counts), null);
        int[] states = new int[7];
        for (int p = -1; p < 6; p++) {
            states[p + 1] = adapter.getPinnedHeaderState(p);
        }
        // Positions -1 and 5 lie outside the rows, giving 0. Rows 1 and 2 end B and C with a
        // letter after, giving 2. Row 4 ends S with none after, giving 1.
        assertEquals("[0, 1, 2, 2, 1, 1, 0]", java.util.Arrays.toString(states));
    }
}
