/*
 * Fires a VAST beacon as one background task: execute issues a GET to the given URL through the
 * HttpClient, passing the optional user agent along. It returns true only for an HttpSuccess whose
 * status is exactly 200.
 */
package com.elvovia.ad.internal.bgtask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;

import java.net.HttpURLConnection;

/** VAST beacon を送信するタスク。 */
public final class VastBeaconTask extends BgTask {

    @NonNull
    public final String beaconUrl;

    @Nullable
    public final String userAgent;

    @NonNull
    public final HttpClient netUtil;

    public VastBeaconTask(
            @NonNull final String beaconURL,
            @Nullable final String userAgent,
            @NonNull final HttpClient netUtil) {
        // The null owner means the dispatch calls made after each run return immediately.
        super(TaskType.VastBeaconRequest, null);
        this.beaconUrl = beaconURL;
        this.userAgent = userAgent;
        this.netUtil = netUtil;
    }

    @Override
    public final boolean execute() {
        HttpResult result =
                netUtil.request(beaconUrl, "GET", null, null, userAgent);
        if (result instanceof HttpSuccess) {
            HttpResponse response = (HttpResponse) ((HttpSuccess) result).value;
            // Any other status, such as 204, makes the worker back off and retry the beacon.
            return (response.statusCode == HttpURLConnection.HTTP_OK);
        }
        return false;
    }
}
