/*
 * Three text size presets for the small list, each with a stored id and dp sizes for the header,
 * the items and each item's vertical padding.
 */
package com.briletia.passiontimerscoped.widgets.smallList;

enum ListTextSize {

    SMALL(0, 12, 13, 3),
    NORMAL(1, 13, 14, 4),
    LARGE(2, 15, 16, 6);

    final int id;
    final float headerSizeDp;
    final float itemSizeDp;
    final float itemVerticalPaddingDp;

    ListTextSize(int id, float headerSizeDp, float itemSizeDp, float itemVerticalPaddingDp) {
        this.id = id;
        this.headerSizeDp = headerSizeDp;
        this.itemSizeDp = itemSizeDp;
        this.itemVerticalPaddingDp = itemVerticalPaddingDp;
    }

    /**
     * Unknown ids, such as 5, fall back to NORMAL.
     */
    public static ListTextSize fromId(int id) {
        for (ListTextSize size : ListTextSize.values()) {
            if (size.id == id) {
                return size;
            }
        }

        return NORMAL;
    }
}
