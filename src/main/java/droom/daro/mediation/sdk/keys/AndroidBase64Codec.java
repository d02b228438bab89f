/*
 * Decodes URL-safe Base64 text to bytes with Android's Base64, where flags 11 are URL_SAFE |
 * NO_WRAP | NO_PADDING.
 */
package droom.daro.mediation.sdk.keys;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

public abstract class AndroidBase64Codec {
    public static final byte[] androidBase64UrlDecode(String str) {
        // Malformed input makes Base64.decode throw IllegalArgumentException.
        byte[] bArrDecode = Base64.decode(str, 11);
        Intrinsics.checkNotNullExpressionValue(bArrDecode, "decode(...)");
        return bArrDecode;
    }
}
