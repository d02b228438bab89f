/*
 * Immutable snapshot of where the ad sits on screen for viewability. It holds the main asset and
 * container frames, four lists of covering elements split by target and by friendliness, and a
 * reason for when viewability could not be calculated.
 */
package com.elvovia.ad.internal.beacon;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 広告の表示位置情報です。
 */
public final class ViewabilityPositions {

    /**
     * 広告の実体部分の枠です。
     */
    @NonNull public final ViewFrame mainAssetFrame;

    /**
     * 広告コンテナの枠です。
     */
    @NonNull public final ViewFrame adContainerFrame;

    /**
     * 実体部分を覆う広告以外の画面要素のリストです。
     */
    @NonNull public final List mainAssetObstructions;

    /**
     * 広告を覆う広告以外の画面要素のリストです。
     */
    @NonNull public final List adContainerObstructions;

    /**
     * フレンドリーな実体部分を覆う広告以外の画面要素のリストです。
     */
    @NonNull public final List mainAssetFriendlyObstructions;

    /**
     * フレンドリーな広告を覆う広告以外の画面要素のリストです。
     */
    @NonNull public final List adContainerFriendlyObstructions;

    /**
     * Viewability計算ができなかった理由です。
     */
    @NonNull public final ViewabilityUncalculatedReason viewabilityUncalculatedReason;

    public ViewabilityPositions(
            @NonNull ViewFrame mainAssetFrame,
            @NonNull ViewFrame adContainerFrame,
            @NonNull List mainAssetObstructions,
            @NonNull List adContainerObstructions,
            @NonNull List mainAssetFriendlyObstructions,
            @NonNull List adContainerFriendlyObstructions,
            @NonNull ViewabilityUncalculatedReason viewabilityUncalculatedReason
    ) {
        this.mainAssetFrame = mainAssetFrame;
        this.adContainerFrame = adContainerFrame;
        // The lists are raw List types assigned by reference, so their element type is not
        // enforced and later changes made through the caller's lists show here.
        this.mainAssetObstructions = mainAssetObstructions;
        this.adContainerObstructions = adContainerObstructions;
        this.mainAssetFriendlyObstructions = mainAssetFriendlyObstructions;
        this.adContainerFriendlyObstructions = adContainerFriendlyObstructions;
        this.viewabilityUncalculatedReason = viewabilityUncalculatedReason;
    }
}
