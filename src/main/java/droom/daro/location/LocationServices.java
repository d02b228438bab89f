/*
 * Holds the static wiring for location access. CLIENT_KEY and CLIENT_BUILDER are bundled into API,
 * which LocationClient and LocationApiCall pass to their base classes; getLocationServiceClient
 * later uses the same key to fetch the built LocationClientImpl from an ApiClient. API must stay
 * below both fields, since it reads them during static initialization and would otherwise receive
 * nulls. The deprecated fields expose implementation objects through older interfaces.
 */
package droom.daro.location;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderApi;

import droom.daro.adapter.api.Api;
import droom.daro.app.api.ApiClient;
import droom.daro.adapter.common.Preconditions;
import droom.daro.adapter.internal.FusedLocationProviderImpl;
import droom.daro.adapter.internal.LegacyClientApiImpl;
import droom.daro.adapter.internal.LegacyLocationApiImpl;
import droom.daro.adapter.internal.LocationClientImpl;

/**
 * 구글 로케이션 서버 API
 */
public class LocationServices {

    /**
     * 로케이션 서비스 클라이언트 키.
     */
    public static final Api.ClientKey<LocationClientImpl> CLIENT_KEY = new Api.ClientKey<>();

    /**
     * 로케이션 서비스 클라이언트 빌더.
     */
    public static final Api.ClientBuilder<LocationClientImpl, Api.Options.NoOptions> CLIENT_BUILDER =
            new LocationServiceFactory();

    /**
     * LocationServices API
     */
    @NonNull
    public static final Api<Api.Options.NoOptions> API =
            new Api<>("LocationServices.API", CLIENT_BUILDER, CLIENT_KEY);

    /**
     * The Deprecated FusedLocationProviderApi.
     */
    @Deprecated
    @NonNull
    public static final FusedLocationProviderApi FUSED_LOCATION_API = new FusedLocationProviderImpl();

    /**
     * The Deprecated legacy API.
     */
    @Deprecated
    @NonNull
    public static final LegacyLocationApi LEGACY_LOCATION_API = new LegacyLocationApiImpl();

    /**
     * The Deprecated legacy client API.
     */
    @Deprecated
    @NonNull
    public static final LegacyClientApi LEGACY_CLIENT_API = new LegacyClientApiImpl();

    /**
     * Gets a LocationClient.
     *
     * @param context the context
     * @return a LocationClient
     */
    @NonNull
    public static LocationClient getLocationClient(@NonNull Context context) {
        // Each call constructs a new LocationClient; nothing is cached between calls.
        return new LocationClient(context);
    }

    public static LocationClientImpl getLocationServiceClient(ApiClient client) {
        // A null client is rejected before any lookup, so getClient is never called on null.
        Preconditions.checkArgument(client != null,
                "GoogleApiClient parameter is required.");
        // A null result means no client is registered under CLIENT_KEY; the state check below
        // turns that into a failure naming LocationServices.API.
        LocationClientImpl serviceClient = client.getClient(CLIENT_KEY);
        Preconditions.checkState(serviceClient != null,
                "GoogleApiClient is not configured to use the LocationServices.API Api. " +
                        "Pass thisinto GoogleApiClient.Builder#addApi() to use this feature."
        );
        return serviceClient;
    }
}
