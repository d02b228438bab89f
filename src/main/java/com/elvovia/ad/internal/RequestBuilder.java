/*
 * Each URL is the base URL plus one method path segment, followed by the app and user query
 * parameters and, once a sync has set it, "ses". Beacon and error URLs add their own parameters
 * onto that builder. Sync and remote-log requests instead send JSON bodies. DataSyncTask writes
 * sessionId after each successful sync, so URLs built afterwards carry the new session.
 */
package com.elvovia.ad.internal;

import android.net.Uri;

import com.elvovia.ad.internal.beacon.BeaconData;
import com.elvovia.ad.internal.beacon.BeaconEvent;
import com.elvovia.ad.internal.context.DataSyncRequest;
import com.elvovia.ad.internal.logger.RemoteLogParam;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the URLs and bodies of the SDK's requests to the ad server (sync, beacons, logs). */
public final class RequestBuilder {
    public final ServerBaseUrl baseUrl;
    public final String appId;
    public final String userId;
    // The session the last data sync gave; null before it.
    public volatile String sessionId;

    public RequestBuilder(ServerBaseUrl baseUrl, String appId, String userId) {
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.userId = userId;
    }

    /**
     * For example, method "beacon" appends a "beacon" path segment, then app and user. Before the
     * first sync nothing else is added; afterwards "ses" is added as well.
     */
    private Uri.Builder common(String method) {
        Uri.Builder uri = baseUrl.buildRemoteLogMethodPath(method)
                .appendQueryParameter("app", appId)
                .appendQueryParameter("user", userId);
        // The volatile field is read once here. Null, as before any sync or after a sync without a
        // session, leaves out the parameter.
        if (sessionId != null) uri.appendQueryParameter("ses", sessionId);
        return uri;
    }

    public String buildDataSyncUrl() {
        return common("sync").build().toString();
    }

    public JSONObject buildDataSyncPostBody(DataSyncRequest request) throws JSONException {
        // With org.json, putting a null value removes the key, so a request without a session
        // sends no "ses" field.
        return new JSONObject().put("reason", request.reason.name()).put("ses", request.sessionId)
                .put("t", request.createdAt);
    }

    public String buildBeaconUrl(BeaconData beacon) {
        Uri.Builder uri = common("beacon")
                .appendQueryParameter("t", String.valueOf(beacon.beaconType.code))
                .appendQueryParameter("slot", beacon.loadContext.slotId)
                .appendQueryParameter("load", beacon.loadContext.loadId)
                .appendQueryParameter("ss", beacon.soundState.name())
                .appendQueryParameter("player", beacon.playerType.name())
                .appendQueryParameter("ratio", String.valueOf(beacon.ratio))
                .appendQueryParameter("st", String.valueOf(beacon.startTime))
                .appendQueryParameter("la", String.valueOf(beacon.loadedAt));
        // The "ots" parameter is added only when the ad carries a token; every other beacon
        // parameter is always present.
        if (beacon.ad.otsToken != null) uri.appendQueryParameter("ots", beacon.ad.otsToken);
        return uri.build().toString();
    }

    public String buildErrorBeaconUrl(BeaconEvent event) {
        return common("error")
                .appendQueryParameter("slot", event.context.slotId)
                .appendQueryParameter("load", event.context.loadId)
                .appendQueryParameter("code", String.valueOf(event.detailedError.code.value))
                .build().toString();
    }

    public JSONObject buildRemoteLogPostBody(RemoteLogParam log) throws JSONException {
        // The app id goes into the JSON body here, since this method does not build a URL through
        // common().
        JSONObject body = new JSONObject().put("app", appId).put("level", log.logLevel.name()).put("message", log.message);
        // Slot and load ids are added only for logs tied to an ad load.
        if (log.loadContext != null) body.put("slot", log.loadContext.slotId).put("load", log.loadContext.loadId);
        return body;
    }
}
