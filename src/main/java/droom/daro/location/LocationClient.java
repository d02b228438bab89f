package droom.daro.location;

import android.content.Context;

import androidx.annotation.NonNull;

import droom.daro.adapter.api.Api;
import droom.daro.adapter.api.GoogleApi;

/**
 * 구글 로케이션 클라이언트
 */
public class LocationClient extends GoogleApi<Api.Options.NoOptions> {

    /**
     * 구글API 클라이언트를 생성한다.
     *
     * @param context the context.
     */
    public LocationClient(@NonNull Context context) {
        // Every client built here uses LocationServices.API, so it gets its service client from
        // LocationServiceFactory with no options.
        super(context, LocationServices.API, Api.Options.NO_OPTIONS, new droom.daro.adapter.settings.ApiSettings());
    }
}
