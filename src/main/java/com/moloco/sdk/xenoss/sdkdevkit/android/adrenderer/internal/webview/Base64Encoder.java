/*
 * Returns the Base64 form of the UTF-8 bytes of the string that `StringsKt.n` returns for the
 * input content.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class Base64Encoder implements ContentEncoder {
    public static final int DEFAULT_FLAGS = 0;

    @Override
    @NotNull
    public String encodeBase64(@NotNull String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        byte[] bytes = StringsKt.n(content).getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Flag 1 is Android's `Base64.NO_PADDING`, so the output has no trailing '=' characters.
        String encodeToString = Base64.encodeToString(bytes, 1);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "encodeToString(...)");
        return encodeToString;
    }
}
