/*
 * Builds a Google Mobile Ads request that carries extras bundles for each mediation network.
 * buildRequest makes one class-and-bundle pair per entry in extrasProviders, then attaches every
 * pair to a single AdRequest builder and returns the built request.
 */
package droom.daro.mediation.sdk.admob;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.android.gms.ads.AdRequest;

import droom.daro.adapter.Zl.s;
import droom.daro.a.am.u;
import droom.daro.core.adunit.DaroDefaultAdUnit;

import java.util.ArrayList;
import java.util.List;

public final class AdRequestFactory {
    /**
     * Built once at class load; its size sets how many pairs are added to each request.
     */
    public static final List extrasProviders = u.e(AppLovinRequestConfig.INSTANCE);
    public static final AdRequestFactory instance = new AdRequestFactory();

    public static AdRequest buildRequest(Context context, DaroDefaultAdUnit adUnit) {
        AdRequest.Builder builder = new AdRequest.Builder();
        ArrayList<s> extrasPairs = new ArrayList<>();

        // Runs once per provider, so a list of N providers yields N pairs.
        for (AdRequestConfig extrasProvider : (List<AdRequestConfig>) extrasProviders) {
            // Each registered config contributes AppLovin extras with muted audio.
            extrasPairs.add(new s(ApplovinAdapter.class, new AppLovinExtras.Builder().setMuteAudio(true).build()));
        }

        // Pairs are attached in list order after all of them have been collected.
        for (s extras : extrasPairs) {
            builder.addNetworkExtrasBundle((Class) extras.d(), (Bundle) extras.g());
        }

        return builder.build();
    }
}
