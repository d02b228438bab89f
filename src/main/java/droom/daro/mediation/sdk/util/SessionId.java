/*
 * A random UUID string created once when the class initializes, so it stays the same for as long
 * as the class stays loaded.
 */
package droom.daro.mediation.sdk.util;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public abstract class SessionId {
    public static final String sessionId;

    static {
        String string = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        sessionId = string;
    }
}
