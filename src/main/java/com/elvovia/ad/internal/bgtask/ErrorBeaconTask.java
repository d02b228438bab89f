/*
 * Sends an error beacon as one background task: execute builds the URL from the BeaconEvent
 * through the RequestBuilder and POSTs the event's detailed error body through the HttpClient. It
 * returns true only for an HttpSuccess with status 200.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.RequestBuilder;
import com.elvovia.ad.internal.beacon.BeaconEvent;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;

import java.net.HttpURLConnection;

/** error beacon を送信するタスク。 */
public final class ErrorBeaconTask extends BgTask {

    @NonNull
    public final BeaconEvent beaconParam;

    @NonNull
    public final RequestBuilder requestBuilder;

    @NonNull
    public final HttpClient netUtil;

    public ErrorBeaconTask(
            @NonNull final BeaconEvent errorBeaconParam,
            @NonNull final RequestBuilder requestBuilder,
            @NonNull final HttpClient netUtil) {
        // No owner is passed, so the inherited dispatch methods return without touching any
        // manager.
        super(TaskType.ErrorBeaconRequest, null);
        this.beaconParam = errorBeaconParam;
        this.requestBuilder = requestBuilder;
        this.netUtil = netUtil;
    }

    @Override
    public final boolean execute() {
        String beaconUrl = requestBuilder.buildErrorBeaconUrl(beaconParam);
        // Any exception escaping execute is caught by the worker, which logs it and finishes the
        // entry without rescheduling it.
        HttpResult result =
                netUtil.request(
                        beaconUrl,
                        "POST",
                        beaconParam.detailedError.errorBody(),
                        null,
                        null);
        // Non-success results and statuses other than 200 return false, which sends the entry into
        // the worker's backoff.
        if (result instanceof HttpSuccess) {
            HttpResponse response = (HttpResponse) ((HttpSuccess) result).value;
            return (response.statusCode == HttpURLConnection.HTTP_OK);
        }
        return false;
    }
}
