package com.ixletia.util.comparator;

import java.util.Comparator;

/**
 * Compares dotted version names part by part as numbers ("1.10" is above "1.9"; a missing part
 * counts as 0). The result's sign orders them; its size is the position of the first differing
 * part: 1 for the major part, 2 for the minor one, and so on.
 */
public class VersionComparator implements Comparator<String> {

    @Override
    public int compare(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int p1 = i < parts1.length ? number(parts1[i]) : 0;
            int p2 = i < parts2.length ? number(parts2[i]) : 0;
            if (p1 != p2) {
                return p1 < p2 ? -(i + 1) : i + 1;
            }
        }
        return 0;
    }

    /** true when compare found the first version behind in its major or minor part. */
    public boolean isTooOld(int compare) {
        return compare == -1 || compare == -2;
    }

    /** The leading digits of a part, so "3rc1" counts as 3. */
    private static int number(String part) {
        String digits = part.trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
