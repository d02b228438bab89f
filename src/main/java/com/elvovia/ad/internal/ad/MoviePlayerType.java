package com.elvovia.ad.internal.ad;

import java.util.List;

/** How a movie creative is played; code is its wire code. */
public enum MoviePlayerType {
    FULL_CACHE_PLAYER(1),
    STREAMING_PLAYER(2);

    public final int code;
    public static final List<MoviePlayerType> entries = List.of(values());

    MoviePlayerType(int code) {
        this.code = code;
    }
}
