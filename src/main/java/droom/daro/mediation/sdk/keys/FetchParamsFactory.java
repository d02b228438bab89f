/*
 * Collects the SDK version, device id, OS release, ad id, country and current session id into a
 * FetchParams. It holds no state and reads every value at the moment of the call.
 */
package droom.daro.mediation.sdk.keys;

import android.content.Context;
import android.os.Build;

import droom.daro.DaroCoreSDK;
import droom.daro.mediation.sdk.util.DeviceInfo;
import droom.daro.mediation.sdk.util.SessionId;

/** Builds a [FetchParams] from a [Context] using device identity. */
public abstract class FetchParamsFactory {

    public static FetchParams create(Context context) {
        droom.daro.a.rm.t.j(context, "<this>");
        // A null Build.VERSION.RELEASE becomes an empty string, so osVersion is never null. The
        // DeviceInfo and SessionId values are passed through without checks.
        return new FetchParams(
                DaroCoreSDK.sdkVersion,
                DeviceInfo.getDeviceId(context),
                Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "",
                DeviceInfo.getAdId(context),
                DeviceInfo.getCountry(context),
                SessionId.current
        );
    }
}
