/*
 * Posts the request as a UTF-8 JSON body to the sync URL and keeps the parsed reply. A failed
 * transport, a status other than 200 or a missing body ends the run with false and leaves response
 * unset. A reply the parser rejects surfaces as a JSONException. After a successful parse, the
 * RequestBuilder takes the reply's session id, so every later URL carries it.
 */
package com.elvovia.ad.internal;

import com.elvovia.ad.internal.bgtask.BgTask;
import com.elvovia.ad.internal.bgtask.TaskType;
import com.elvovia.ad.internal.context.DataSyncRequest;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;
import com.elvovia.ad.internal.http.HttpClient;
import com.elvovia.ad.internal.http.HttpResponse;
import com.elvovia.ad.internal.parser.AdConfigParser;
import com.elvovia.ad.internal.util.HttpResult;
import com.elvovia.ad.internal.util.HttpSuccess;

import org.json.JSONException;

import java.net.HttpURLConnection;

/**
 * Syncs the SDK's context with the ad server: posts the request and keeps the parsed response,
 * which BgTask.dispatchDataSync hands to the hub's listeners.
 */
public final class DataSyncTask extends BgTask {
    public final DataSyncRequest request;
    public final RequestBuilder requestBuilder;
    public final HttpClient netUtil;
    // Set by a successful run.
    public volatile DataSyncResponse response;

    public DataSyncTask(TaskManager owner, DataSyncRequest request, RequestBuilder requestBuilder, HttpClient netUtil) {
        super(TaskType.DataSyncRequest, owner);
        this.request = request;
        this.requestBuilder = requestBuilder;
        this.netUtil = netUtil;
    }

    @Override
    public boolean execute() throws JSONException {
        HttpResult result = netUtil.request(requestBuilder.buildDataSyncUrl(), "POST",
                requestBuilder.buildDataSyncPostBody(request).toString(), "application/json;charset=utf-8", null);
        // Any result other than HttpSuccess is a transport failure, so the run fails before any
        // status is looked at.
        if (!(result instanceof HttpSuccess)) return false;
        HttpResponse httpResponse = ((HttpSuccess) result).value;
        String body = httpResponse.getContentAsString();
        // A reply must be exactly 200 and have a body. For example, a 204 reply or a 200 reply
        // with no content both return false.
        if (httpResponse.statusCode != HttpURLConnection.HTTP_OK || body == null) return false;
        try {
            response = AdConfigParser.parseAdConfig(body);
        } catch (DetailedErrorCodeException e) {
            // The parser's exception is rewrapped because execute declares only JSONException; its
            // toString becomes the message.
            throw new JSONException(e.toString());
        }
        // This runs only after a successful parse. A null session from the server clears the
        // builder's field, so common() then leaves out "ses".
        requestBuilder.sessionId = response.sessionId;
        return true;
    }
}
