package com.ixrotec.jdlcapp.views;

import java.util.Comparator;

/**
 * Orders page infos by position.
 */
final class ItemOffsetComparator implements Comparator<LazyViewPager.ItemInfo> {
    public int compare(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
        // Sorts ascending by position. The subtraction needs both positions small enough not to
        // overflow int.
        return lhs.position - rhs.position;
    }
}
