package droom.daro.location;

import droom.daro.app.api.ApiClient;
import droom.daro.app.api.ApiResult;
import droom.daro.adapter.internal.LocationClientImpl;

/**
 * LocationServices API 호출의 기본 추상 클래스입니다.
 *
 * @param <R> 호출 결과 타입
 */
public abstract class LocationApiCall<R extends ApiResult> extends com.google.android.gms.common.api.internal.a<R, LocationClientImpl> {
    /**
     * LocationApiCall을 구성합니다.
     *
     * @param client ApiClient 객체
     */
    public LocationApiCall(ApiClient client) {
        // Binds every call to LocationServices.API, so the client must have been built with that
        // API.
        super(LocationServices.API, client);
    }
}
