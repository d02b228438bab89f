/*
 * Parses a JSON text into a DataSyncResponse by passing its required "mcfg" object to
 * MediaConfigParser and reading "ses" as an optional string. Malformed text or a missing or
 * non-object "mcfg" throws JSONException from org.json.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.DataSyncResponse;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdConfigParser {
    public static @NotNull final DataSyncResponse parseAdConfig(@NotNull final String json)
            throws DetailedErrorCodeException, JSONException {
        try {
            final JSONObject obj = new JSONObject(json);
            final JSONObject mediaConfig = obj.getJSONObject("mcfg");
            // A missing "ses" key gives the fallback null instead of throwing.
            return new DataSyncResponse(MediaConfigParser.parseMediaConfig(mediaConfig), obj.optString("ses", null));
        } catch (final @NotNull NullPointerException e) {
            // a NullPointerException raised while parsing is reported as a `JSONException`.
            throw new JSONException(e.getMessage());
        }
    }
}
