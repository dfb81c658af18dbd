/*
 * Checks that VersionComparator orders dot-separated versions part by part as numbers. It also
 * checks the VersionUtils update rules, where the first argument is the newer version and the
 * second the one compared with it. isTooOldVersion is expected to fire only on a major or minor
 * gap, while isOldVersion also counts a patch gap.
 */
package com.ixletia.util.comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixletia.util.VersionUtils;

import org.junit.Test;

public class VersionComparatorTest {

    @Test
    public void ordersPartsAsNumbers() {
        VersionComparator comparator = new VersionComparator();
        // Compared as text, "10" would sort before "9"; as numbers, 10 > 9.
        assertTrue(comparator.compare("1.2.10", "1.2.9") > 0);
        assertTrue(comparator.compare("1.9", "1.10") < 0);
        // A missing trailing part counts as 0, so "2.1" equals "2.1.0".
        assertEquals(0, comparator.compare("2.1", "2.1.0"));
    }

    @Test
    public void onlyAMajorOrMinorLagForcesTheUpdate() {
        assertTrue(VersionUtils.isTooOldVersion("2.0.0", "1.9.9"));
        assertTrue(VersionUtils.isTooOldVersion("1.3.0", "1.2.5"));
        assertFalse(VersionUtils.isTooOldVersion("1.2.6", "1.2.5"));
        assertTrue(VersionUtils.isOldVersion("1.2.6", "1.2.5"));
        assertFalse(VersionUtils.isOldVersion("1.2.5", "1.2.5"));
        // A second version above the first is never too old.
        assertFalse(VersionUtils.isTooOldVersion("1.2.5", "2.0.0"));
    }
}
