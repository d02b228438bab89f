/*
 * Turns one ad's JSON object from the server into an Ad, mapping its numeric codes to enums and
 * gathering its resources and extra tracking beacons. Resource and beacon objects go to
 * AdResourceParser and BeaconParser, and fields the JSON does not carry are left null or given
 * empty lists and defaults.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.MoviePlayerType;
import com.elvovia.ad.internal.ad.RedirectionInfo;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingEventType;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCondition;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class AdParser {

    /**
     * Parses one ad object. "ct", "ots", "mr", "ib" and "vib" are required; the texts, the sub and
     * end-card resources, the session, the duration and the extra tracking URLs ("etb") are
     * optional. An unknown creative, movie player or tracking event code throws
     * DetailedErrorCodeException.
     */
    public static Ad parseAd(JSONObject o) throws DetailedErrorCodeException, JSONException {
        int creativeCode = o.getInt("ct");
        CreativeType creativeType = null;
        // Scans every entry without stopping early, so if two entries shared a code the last one
        // would win; no match leaves null, which is reported with the code that was read.
        for (CreativeType candidate : CreativeType.entries) {
            if (candidate.value == creativeCode) creativeType = candidate;
        }
        if (creativeType == null) {
            throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_CREATIVE_TYPE, creativeCode);
        }
        // A missing "mpt" falls back to the streaming player, so only a code that is present but
        // unknown fails.
        int playerCode = o.optInt("mpt", MoviePlayerType.STREAMING_PLAYER.code);
        MoviePlayerType moviePlayerType = null;
        for (MoviePlayerType candidate : MoviePlayerType.entries) {
            if (candidate.code == playerCode) moviePlayerType = candidate;
        }
        if (moviePlayerType == null) {
            throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_MOVIE_PLAYER_TYPE, playerCode);
        }
        // getJSONObject throws JSONException when "mr" is missing, so an ad without a main
        // resource cannot be parsed.
        AdResource mainResource = AdResourceParser.parseAdResource(o.getJSONObject("mr"));
        AdResource subResource = o.has("sr") ? AdResourceParser.parseAdResource(o.getJSONObject("sr")) : null;
        AdResource endCardResource = o.has("er") ? AdResourceParser.parseAdResource(o.getJSONObject("er")) : null;
        // Resources are listed main first, then sub, then end card, skipping absent ones; for
        // example an ad with "mr" and "er" only gives a two-element list.
        List<AdResource> allResources = new ArrayList<>();
        allResources.add(mainResource);
        if (subResource != null) allResources.add(subResource);
        if (endCardResource != null) allResources.add(endCardResource);
        ArrayList<ExtraTrackingBeacon> extraTrackingBeacons = new ArrayList<>();
        JSONArray etb = o.optJSONArray("etb");
        // A missing "etb" leaves the list empty, and one unknown event code in any entry fails the
        // whole ad, not just that beacon.
        for (int i = 0; etb != null && i < etb.length(); i++) {
            JSONObject b = etb.getJSONObject(i);
            int eventCode = b.getInt("t");
            ExtraTrackingEventType eventType = null;
            for (ExtraTrackingEventType candidate : ExtraTrackingEventType.entries) {
                if (candidate.code == eventCode) eventType = candidate;
            }
            if (eventType == null) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_EXTRA_TRACKING_EVENT_TYPE, eventCode);
            }
            // Each entry needs "t" and "u"; "tag" is optional and becomes null when absent.
            extraTrackingBeacons.add(new ExtraTrackingBeacon(eventType, b.getString("u"),
                    BeaconParser.parseClickBeacon(b), b.optString("tag", null)));
        }
        // The ad keeps its raw JSON text and is stamped with the wall-clock time of parsing; "dms"
        // becomes a boxed Long only when present, and "ib" and "vib" must both be objects or the
        // parse throws.
        return new Ad(
                o.toString(),
                creativeType,
                o.getString("ots"),
                System.currentTimeMillis(),
                moviePlayerType,
                null,
                new RedirectionInfo(),
                o.optString("ses", null),
                mainResource,
                o.has("dms") ? o.getLong("dms") : null,
                subResource,
                endCardResource,
                null,
                o.optString("lp", null),
                o.optString("tt", null),
                o.optString("ds", null),
                o.optString("ic", null),
                o.optString("an", null),
                new ArrayList<>(),
                new ArrayList<>(),
                extraTrackingBeacons,
                ViewabilityCondition.DEFAULT,
                BeaconParser.parseBeacon(o.getJSONObject("ib")),
                BeaconParser.parseBeacon(o.getJSONObject("vib")),
                null,
                null,
                null,
                allResources,
                null);
    }
}
