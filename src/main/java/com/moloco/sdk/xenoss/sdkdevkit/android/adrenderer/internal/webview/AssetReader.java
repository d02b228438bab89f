/*
 * Reads a file from the app's assets and returns its whole content as a UTF-8 string. The reader
 * is closed on both success and failure.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.content.Context;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.jetbrains.annotations.NotNull;

public final class AssetReader implements AssetLoader {
    public static final int BUFFER_SIZE = 8;
    @NotNull
    public final Context context;

    public AssetReader(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    @NotNull
    public String readAsset(@NotNull String fileName) throws IOException {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        InputStream open = this.context.getAssets().open(fileName);
        Intrinsics.checkNotNullExpressionValue(open, "open(...)");
        // Decodes the stream as UTF-8 through a buffered reader with an 8192-character buffer.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192);
        String text;
        try {
            text = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            // Close the reader while keeping the read failure as the primary exception.
            try {
                throw th;
            } finally {
                // Because the read failure is passed in, a failure during close is added to it
                // rather than replacing it.
                CloseableKt.closeFinally(bufferedReader, th);
            }
        }
        // On the success path there is no pending exception, so a failure in close propagates
        // directly.
        CloseableKt.closeFinally(bufferedReader, null);
        return text;
    }
}
