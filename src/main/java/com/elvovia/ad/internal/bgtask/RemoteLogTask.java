/*
 * Uploads one remote log record as a background task: execute derives the endpoint from the
 * RequestBuilder's base URL with the method path "rlog", serializes the RemoteLogParam into a JSON
 * object, and POSTs it as UTF-8 JSON through the HttpClient. It returns true only for an
 * HttpSuccess with status 200, and the worker retries other results.
 */
package com.elvovia.ad.internal.bgtask;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.RequestBuilder;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.logger.RemoteLogParam;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/** リモートログを送信するタスク。 */
public final class RemoteLogTask extends BgTask {

    @NonNull
    public final RemoteLogParam logParam;

    @NonNull
    public final RequestBuilder requestBuilder;

    @NonNull
    public final HttpClient netUtil;

    public RemoteLogTask(
            @NonNull final RemoteLogParam remoteLogParam,
            @NonNull final RequestBuilder requestBuilder,
            @NonNull final HttpClient netUtil) {
        // With a null owner, the dispatch calls made after each run do nothing.
        super(TaskType.RemoteLogRequest, null);
        this.logParam = remoteLogParam;
        this.requestBuilder = requestBuilder;
        this.netUtil = netUtil;
    }

    @Override
    public final boolean execute() throws JSONException {

        Uri.Builder rlogUri = requestBuilder.baseUrl.buildRemoteLogMethodPath("rlog");
        String postUrl = rlogUri.toString();

        // A JSONException here leaves execute before any request is sent; the worker logs it and
        // drops the entry instead of backing off.
        JSONObject postBody =
                requestBuilder.buildRemoteLogPostBody(logParam);

        String body = postBody.toString();
        HttpResult result =
                netUtil.request(
                        postUrl,
                        "POST",
                        body,
                        "application/json;charset=utf-8",
                        null
                );
        if (result instanceof HttpSuccess) {
            HttpResponse response = (HttpResponse) ((HttpSuccess) result).value;
            return (response.statusCode == HttpURLConnection.HTTP_OK);
        }
        return false;
    }
}
