/*
 * Orders Friends so site members come first and nulls come last. Friends with the same site flag
 * compare equal, so a stable sort keeps their earlier order.
 */
package com.pelvazo.common.gigya;

import java.util.Comparator;

/**
 * Sort comparator that puts all friends with site uid first.
 */
public final class SiteUidFirstComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Friend f1, f2;
        f1 = (Friend) o1;
        f2 = (Friend) o2;

        if (f1 == null && f2 == null) {
            return 0;
        } else if (f1 == null && f2 != null) {
            return 1;
        } else if (f1 != null && f2 == null) {
            return -1;
        } else if (f1.isSiteUid() == f2.isSiteUid()) {
            return 0;
        } else if (f1.isSiteUid()) {
            return -1;
        } else {
            return 1;
        }
    }
}
