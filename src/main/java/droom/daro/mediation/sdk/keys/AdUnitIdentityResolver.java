/*
 * Works out which ad unit id and which SDK key to log for a key that is either a du-prefixed SDK
 * key or a UUID ad unit id. resolveIdentity fills in the missing half from cached ad unit info or
 * the bundled map. It accepts only UUID-shaped ad unit ids and du-prefixed SDK keys, and isUuid
 * supplies the UUID check.
 */
package droom.daro.mediation.sdk.keys;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt__StringsJVMKt;
import droom.daro.mediation.sdk.cache.CachedAdUnitInfo;

import java.util.Map;
import java.util.UUID;

public abstract class AdUnitIdentityResolver {
    public static AdUnitLogIdentity resolveIdentity(String key, CachedAdUnitInfo cachedInfo, Map bundledSdkKeys) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bundledSdkKeys, "bundledSdkKeys");
        String str = null;
        if (StringsKt__StringsJVMKt.startsWith$default(key, "du", false, 2, null)) {
            // An SDK key was given; the ad unit id comes from the cache if it is a valid UUID
            String cachedAdUnitId = cachedInfo != null ? cachedInfo.daroAdUnitId : null;
            if (cachedAdUnitId != null && isUuid(cachedAdUnitId)) {
                str = cachedAdUnitId;
            }
            return new AdUnitLogIdentity(str, key);
        }
        // A key that is neither du-prefixed nor a UUID yields an identity with both fields null.
        if (!isUuid(key)) {
            return new AdUnitLogIdentity(null, null);
        }
        // For a UUID key, a du-prefixed cached SDK key takes precedence over the bundled map; a
        // cached key without the prefix is discarded, so the bundled map is consulted instead.
        String cachedSdkKey = cachedInfo != null ? cachedInfo.sdkKey : null;
        if (cachedSdkKey != null && !StringsKt__StringsJVMKt.startsWith$default(cachedSdkKey, "du", false, 2, null)) {
            cachedSdkKey = null;
        }
        if (cachedSdkKey != null) {
            str = cachedSdkKey;
        } else {
            String bundledSdkKey = (String) bundledSdkKeys.get(key);
            if (bundledSdkKey != null && StringsKt__StringsJVMKt.startsWith$default(bundledSdkKey, "du", false, 2, null)) {
                str = bundledSdkKey;
            }
        }
        return new AdUnitLogIdentity(key, str);
    }

    /**
     * True only for the canonical form: UUID.fromString accepts 1-2-3-4-5, but its toString is
     * zero-padded, so the comparison fails. Case is ignored, so upper-case hex passes, and strings
     * that fromString rejects give false.
     */
    public static boolean isUuid(String str) {
        Object obj;
        try {
            Result.Companion companion = Result.Companion;
            obj = Result.b(StringsKt__StringsJVMKt.equals(UUID.fromString(str).toString(), str, true));
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            obj = Result.b(ResultKt.createFailure(th));
        }
        return (Boolean) (Result.h(obj) ? Boolean.FALSE : obj);
    }
}
