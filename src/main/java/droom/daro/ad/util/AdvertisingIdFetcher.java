/*
 * Reads the device's advertising ID from Google Play services inside a coroutine and wraps it in
 * DeviceInfoUtil.AdvertisingInfo. Both create and invoke build a fresh instance bound to the same
 * context. invokeSuspend has no suspension point, so it runs straight through in one step, and a
 * failed lookup yields an info with an empty ID instead of an exception.
 */
package droom.daro.ad.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class AdvertisingIdFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Context captured when the coroutine is built; create and invoke pass it on to each new
     * instance.
     */
    public final Context $context;

    public AdvertisingIdFetcher(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AdvertisingIdFetcher(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return new AdvertisingIdFetcher(this.$context, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // rethrows if the previous step failed
        ResultKt.throwOnFailure(result);
        try {
            // getAdvertisingIdInfo blocks while it talks to Google Play services, so the
            // dispatcher running this body bears that wait.
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.$context);
            Intrinsics.checkNotNullExpressionValue(advertisingIdInfo, "getAdvertisingIdInfo(...)");
            String id = advertisingIdInfo.getId();
            // A null ID and any thrown exception both end as an empty string, so the returned info
            // never carries a null ID.
            if (id == null) {
                id = "";
            }
            return new DeviceInfoUtil.AdvertisingInfo(id);
        } catch (Exception unused) {
            return new DeviceInfoUtil.AdvertisingInfo("");
        }
    }
}
