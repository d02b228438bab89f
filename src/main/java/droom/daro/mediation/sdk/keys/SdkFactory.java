/*
 * Reads the app key from the application's manifest meta-data and wires the key-resolution objects
 * around it. The key's bytes feed a DuKeyDecryptor. A lookup key derived from the app key with '-'
 * through zm.C.s1 selects legacy entries from AppKeyRegistry. The result is a CompositeKeyResolver
 * that also holds the cache, those legacy entries, and an AwaitInitReference for waiting on the
 * given InitCoordinator.
 */
package droom.daro.mediation.sdk.keys;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.BaseBundle;

import droom.daro.mediation.sdk.cache.AdUnitCache;
import droom.daro.mediation.sdk.resolver.CacheAdUnitResolver;
import droom.daro.mediation.sdk.resolver.LegacyAdUnitResolver;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * Assembles a [CompositeKeyResolver] for the app key declared in the DARO_APP_KEY meta-data.
 */
public abstract class SdkFactory {

    public static CompositeKeyResolver create(
            Context context,
            AdUnitCache cache,
            InitCoordinator initializer
    ) {
        try {
            droom.daro.a.rm.t.j(context, "context");
            droom.daro.a.rm.t.j(cache, "cache");
            droom.daro.a.rm.t.j(initializer, "initializer");
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 128);
            droom.daro.a.rm.t.i(applicationInfo, "getApplicationInfo(...)");
            BaseBundle metaData = applicationInfo.metaData;
            String appKey = metaData != null ? metaData.getString("DARO_APP_KEY") : null;
            // A missing meta-data bundle or a missing key yields an empty app key instead of
            // failing here.
            if (appKey == null) {
                appKey = "";
            }
            Object defaultSource = DuKeyDecryptor.defaultSource;
            // A UUID app key is used as its 16 raw bytes, any other key as its string bytes.
            Object uuidBytes;
            // UUID.fromString throws on text that is not a UUID, and the failure is captured
            // rather than propagated. A parsed UUID is written big-endian, most significant half
            // first, because ByteBuffer defaults to that order.
            try {
                droom.daro.adapter.Zl.u.a companion = droom.daro.adapter.Zl.u.d;
                UUID uuid = UUID.fromString(appKey);
                ByteBuffer buffer = ByteBuffer.allocate(16);
                buffer.putLong(uuid.getMostSignificantBits());
                buffer.putLong(uuid.getLeastSignificantBits());
                uuidBytes = droom.daro.adapter.Zl.u.b(buffer.array());
            } catch (Throwable e) {
                droom.daro.adapter.Zl.u.a companion = droom.daro.adapter.Zl.u.d;
                uuidBytes = droom.daro.adapter.Zl.u.b(droom.daro.adapter.Zl.v.a(e));
            }
            // Encoded with the charset held in zm.c.a, and computed even when the UUID parse
            // succeeded.
            byte[] stringBytes = appKey.getBytes(droom.daro.a.zm.c.a);
            droom.daro.a.rm.t.i(stringBytes, "getBytes(...)");
            byte[] appKeyBytes = (byte[]) (droom.daro.adapter.Zl.u.h(uuidBytes) ? stringBytes : uuidBytes);
            DuKeyDecryptor keyDecryptor = new DuKeyDecryptor(appKeyBytes);
            String registryTag = AppKeyRegistry.TAG;
            Map entriesByAppKey = (Map) AppKeyRegistry.entriesByAppKey.getValue();
            Map entries = (Map) entriesByAppKey.get(droom.daro.a.zm.C.s1(appKey, '-', null, 2, null));
            // When the registry has no entry for the derived key, am.V.l() supplies the map
            // instead of null.
            Map legacyEntries = entries == null ? droom.daro.a.am.V.l() : entries;
            RoutingPolicyResolver policyResolver = RoutingPolicyResolver.INSTANCE;
            // Both resolvers get the same decryptor, cache and policy resolver. The same legacy
            // map goes to both the legacy resolver and the composite.
            return new CompositeKeyResolver(
                    new CacheAdUnitResolver(keyDecryptor, cache, policyResolver),
                    new LegacyAdUnitResolver(keyDecryptor, cache, legacyEntries, policyResolver),
                    cache,
                    new AwaitInitReference(initializer),
                    legacyEntries
            );
        } catch (Throwable thrown) {
            // The try covers the whole body, so argument checks, the package lookup and the
            // registry read all fail the same way: the throwable propagates without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows the checked package lookup failure unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is unchecked at runtime, so a checked throwable
        // leaves without being declared. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
