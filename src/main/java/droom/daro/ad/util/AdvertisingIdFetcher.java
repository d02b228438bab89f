package droom.daro.ad.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import droom.daro.adapter.Zl.L;
import droom.daro.adapter.Zl.v;
import droom.daro.a.fm.f;
import droom.daro.a.gm.c;
import droom.daro.a.hm.m;
import droom.daro.a.qm.o;
import droom.daro.a.rm.t;

/**
 * Coroutine body that reads the advertising ID off the caller's thread of control; it takes two
 * arguments, scope and continuation.
 */
public final class AdvertisingIdFetcher extends m implements o {
    public final Context $context;

    public AdvertisingIdFetcher(Context context, f continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final f create(Object value, f continuation) {
        return new AdvertisingIdFetcher(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new AdvertisingIdFetcher(this.$context, (f) continuation).invokeSuspend(L.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        c.g();
        // rethrows if the previous step failed
        v.b(result);
        // Any failure from the Play services lookup yields an empty ID instead of propagating.
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.$context);
            t.i(advertisingIdInfo, "getAdvertisingIdInfo(...)");
            String id = advertisingIdInfo.getId();
            // A null ID is stored as an empty string, so AdvertisingInfo never holds null here.
            if (id == null) {
                id = "";
            }
            return new DeviceInfoUtil.AdvertisingInfo(id);
        } catch (Exception unused) {
            return new DeviceInfoUtil.AdvertisingInfo("");
        }
    }
}
