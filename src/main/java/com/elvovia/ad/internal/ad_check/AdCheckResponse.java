/*
 * Pairs an ad check outcome type with the list of ads it returned; the list is nullable, and
 * AdSelector reads it only for the SUCCESS type, where it requires it to be non-null.
 */
package com.elvovia.ad.internal.ad_check;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 広告判定の応答結果を表現します。
 */
public final class AdCheckResponse {

    @NonNull
    public final AdCheckResponseType responseType;

    @Nullable
    public final ArrayList<AdCheckFreshAd> adCheckList;

    public AdCheckResponse(
            @NonNull AdCheckResponseType adCheckResponseType,
            @Nullable ArrayList<AdCheckFreshAd> adCheckList
    ) {
        this.responseType = adCheckResponseType;
        this.adCheckList = adCheckList;
    }
}
