/*
 * Builds the LocationClientImpl behind LocationServices.API. It reorders the builder's arguments
 * into that constructor, tags the client "locationServices" and ignores the options object, which
 * is always NoOptions here.
 */
package droom.daro.location;

import android.content.Context;
import android.os.Looper;

import droom.daro.adapter.api.Api;
import droom.daro.app.api.ApiClient;
import droom.daro.adapter.common.ClientSettings;
import droom.daro.adapter.internal.LocationClientImpl;

public final class LocationServiceFactory extends Api.ClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        return new LocationClientImpl(context, looper, connectionCallbacks, onConnectionFailedListener, "locationServices", clientSettings);
    }

}
