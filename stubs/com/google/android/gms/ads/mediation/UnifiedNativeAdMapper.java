// Google Mobile Ads stand-in (mediation adapter API): the native ad a custom event hands back.
package com.google.android.gms.ads.mediation;

public abstract class UnifiedNativeAdMapper {
}
