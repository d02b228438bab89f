/*
 * Wraps one non-null Ad returned by an ad check, as a single entry of the response list.
 */
package com.elvovia.ad.internal.ad_check;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.ad.Ad;

/**
 * 広告判定で返却された広告を表現します。
 */
public final class AdCheckFreshAd {

    @NonNull
    public final Ad freshAd;

    public AdCheckFreshAd(@NonNull Ad freshAd) {
        this.freshAd = freshAd;
    }
}
