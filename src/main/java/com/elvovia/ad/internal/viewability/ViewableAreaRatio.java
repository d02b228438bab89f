package com.elvovia.ad.internal.viewability;

/** The share (0 to 1) of an ad's main asset and of its container that is on screen. */
public final class ViewableAreaRatio {
    public final double mainAssetRatio;
    public final double adContainerRatio;

    public ViewableAreaRatio(double mainAssetRatio, double adContainerRatio) {
        this.mainAssetRatio = mainAssetRatio;
        this.adContainerRatio = adContainerRatio;
    }
}
