package com.elvovia.ad.internal.ad_check;

import java.util.List;

/** What an ad check answered; code is its wire code ("t"). */
public enum AdCheckResponseType {
    NOT_SHOW(0),
    SHOW_ONE_OF_AD(1),
    SUPPRESSED(2);

    public final int code;
    public static final List<AdCheckResponseType> entries = List.of(values());

    AdCheckResponseType(int code) {
        this.code = code;
    }
}
