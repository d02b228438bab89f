// Google Mobile Ads stand-in: native request options (where the AdChoices icon goes).
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final int adChoicesPlacement;

    NativeAdOptions(int adChoicesPlacement) { this.adChoicesPlacement = adChoicesPlacement; }

    public int getAdChoicesPlacement() { return adChoicesPlacement; }

    /**
     * Keeps only the AdChoices placement; the public builder also takes media and video options.
     */
    public static final class Builder {
        private int placement = ADCHOICES_TOP_RIGHT;

        public Builder setAdChoicesPlacement(int placement) { this.placement = placement; return this; }
        public NativeAdOptions build() { return new NativeAdOptions(placement); }
    }
}
