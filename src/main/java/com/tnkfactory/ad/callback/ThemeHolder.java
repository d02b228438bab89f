/*
 * Pairs any value with an offerwall theme in two final fields that are set once in the
 * constructor.
 */
package com.tnkfactory.ad.callback;

import com.tnkfactory.ad.TnkOfferwallTheme;

public final class ThemeHolder {
    public final Object value;
    public final TnkOfferwallTheme theme;

    public ThemeHolder(Object value, TnkOfferwallTheme theme) {
        this.value = value;
        this.theme = theme;
    }
}
