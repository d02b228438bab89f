/*
 * getClass throws NullPointerException on the first null of the five strings, checked in argument
 * order; empty strings pass.
 */
package com.tnkfactory.ad.callback;

public abstract class ParamChecks {

    public static void checkNotNulls(String key, String adId, String keyword,
                                     String couponTitle, String extraParams) {
        key.getClass();
        adId.getClass();
        keyword.getClass();
        couponTitle.getClass();
        extraParams.getClass();
    }
}
