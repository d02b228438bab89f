/*
 * Builds an AdResource from one JSON object, in which only "u" is required.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.ad.AdResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdResourceParser {
    public static @NotNull final AdResource parseAdResource(@NotNull final JSONObject o)
            throws JSONException {
        // getString throws JSONException when "u" is absent.
        final String url = o.getString("u");
        // An absent "i" gives a null name, and an absent "rr" gives false.
        final @Nullable String name;
        if (o.has("i")) {
            name = o.getString("i");
        } else {
            name = null;
        }
        final boolean isRewarded;
        if (o.has("rr")) {
            isRewarded = o.getBoolean("rr");
        } else {
            isRewarded = false;
        }
        return new AdResource(url, name, isRewarded);
    }
}
