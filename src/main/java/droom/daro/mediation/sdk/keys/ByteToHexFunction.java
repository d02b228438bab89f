/*
 * Function object that turns a Number into the two lowercase hex digits of its low byte. Masking
 * with 255 prints negative bytes unsigned, so -1 gives ff and 10 gives 0a.
 */
package droom.daro.mediation.sdk.keys;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class ByteToHexFunction extends Lambda implements Function1 {
    public static final ByteToHexFunction INSTANCE = new ByteToHexFunction();

    public ByteToHexFunction() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        String str = String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf(((Number) obj).byteValue() & 255)}, 1));
        Intrinsics.checkNotNullExpressionValue(str, "format(...)");
        return str;
    }
}
