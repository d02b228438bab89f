/*
 * Immutable holder pairing a format id with an optional custom layout and an optional fullscreen
 * config; the constructor stores all three as given, so either part may be null and readers must
 * check before use.
 */
package com.elvovia.ad.internal.ad.format_config;

import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenConfig;

/**
 * 画面パーツ一式を構成情報として保持します。
 */
public final class FormatConfig {

    public final int formatId;

    @Nullable public final CustomLayout customLayout;

    @Nullable public final FullscreenConfig fullscreen;

    public FormatConfig(
            int formatId,
            @Nullable CustomLayout customLayout,
            @Nullable FullscreenConfig fullscreen
    ) {
        this.formatId = formatId;
        // 画面の構成パーツを保持します。
        this.customLayout = customLayout;
        this.fullscreen = fullscreen;
    }
}
