/*
 * Wraps AndroidBase64Codec.androidBase64UrlDecode as a one-argument function object, so
 * DuKeyDecryptor can hold its decoder as a Function1. The shared INSTANCE is the decoder that
 * every DuKeyDecryptor installs.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public final class Base64UrlDecodeFunction extends FunctionReferenceImpl implements Function1 {
    public static final Base64UrlDecodeFunction INSTANCE = new Base64UrlDecodeFunction();

    public Base64UrlDecodeFunction() {
        super(1, AndroidBase64Codec.class, "androidBase64UrlDecode", "androidBase64UrlDecode(Ljava/lang/String;)[B", 1);
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null String; any other type fails the cast.
        String string = (String) obj;
        Intrinsics.checkNotNullParameter(string, "p0");
        return AndroidBase64Codec.androidBase64UrlDecode(string);
    }
}
