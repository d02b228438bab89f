/*
 * Sends an ad beacon as one background task: execute builds the beacon URL from the BeaconData
 * through the RequestBuilder, issues a GET with no body through the HttpClient, and reports
 * success only for an HttpSuccess carrying status 200.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.RequestBuilder;
import com.elvovia.ad.internal.beacon.BeaconData;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;

import java.net.HttpURLConnection;

/** ad beacon を送信するタスク。 */
public final class AdBeaconTask extends BgTask {

    @NonNull
    public final BeaconData beaconParam;

    @NonNull
    public final RequestBuilder requestBuilder;

    @NonNull
    public final HttpClient netUtil;

    public AdBeaconTask(
            @NonNull final BeaconData beaconParam,
            @NonNull final RequestBuilder requestBuilder,
            @NonNull final HttpClient netUtil) {
        // Passing no owner makes the inherited dispatch methods return at once, so a finished
        // beacon touches no manager state.
        super(TaskType.AdBeaconRequest, null);
        this.beaconParam = beaconParam;
        this.requestBuilder = requestBuilder;
        this.netUtil = netUtil;
    }

    @Override
    public final boolean execute() {
        String beaconUrl = requestBuilder.buildBeaconUrl(beaconParam);
        HttpResult result = netUtil.request(beaconUrl, "GET", null, null, null);
        if (result instanceof HttpSuccess) {
            HttpResponse response = (HttpResponse) ((HttpSuccess) result).value;
            // Only exactly 200 counts: a 204 returns false, which the worker treats as a failure
            // and retries.
            return (response.statusCode == HttpURLConnection.HTTP_OK);
        }
        return false;
    }
}
