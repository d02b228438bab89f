package com.elvovia.ad;

import java.util.List;

/** Kind of an ad's main creative; value is its wire code. */
public enum CreativeType {
    IMAGE(1),
    MOVIE(2);

    public final int value;
    public static final List<CreativeType> entries = List.of(values());

    CreativeType(int value) {
        this.value = value;
    }
}
