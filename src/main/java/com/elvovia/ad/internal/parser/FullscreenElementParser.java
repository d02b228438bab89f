/*
 * Parses one fullscreen element from JSON by first matching the position code "p" against
 * EnumOptionUtil.values(10). Only after a match does it read the scroll ratios from "s" and the
 * opening target from "o", so an unknown position fails with ENUM_UNKNOWN_ELEMENT_POSITION even
 * when "s" or "o" is missing or malformed. The opening resource is delegated to AdResourceParser,
 * and its optional element id becomes null when absent. The returned element stores the matched
 * enum value rather than the raw code.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.EnumOptionUtil;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdResource;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenElement;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenScrollRatio;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenTarget;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FullscreenElementParser {
    /**
     * @throws DetailedErrorCodeException
     * @throws JSONException
     */
    public static @NotNull FullscreenElement parseFullscreenElement(@NotNull final JSONObject obj)
            throws DetailedErrorCodeException, JSONException {
        final int elementPositionCode = obj.getInt("p");
        for (final int elementPosition : EnumOptionUtil.values(10)) {
            if (EnumOptionUtil.ordinal(elementPosition) == elementPositionCode) {
                // This branch returns, so only the first value whose ordinal matches is ever used.
                final JSONObject screen = obj.getJSONObject("s");
                // All four ratios are required doubles. They are passed as portrait width ("pw"),
                // portrait height ("pr"), landscape width ("lw") and landscape height ("lr").
                final double scrollRatioWidthPortrait = screen.getDouble("pw");
                final double scrollRatioHeightPortrait = screen.getDouble("pr");
                final double scrollRatioWidthLandscape = screen.getDouble("lw");
                final double scrollRatioHeightLandscape = screen.getDouble("lr");
                final @NotNull FullscreenScrollRatio scrollRatio = new FullscreenScrollRatio(scrollRatioWidthPortrait,
                        scrollRatioHeightPortrait, scrollRatioWidthLandscape, scrollRatioHeightLandscape);

                final JSONObject opening = obj.getJSONObject("o");
                // The resource is nested in "o" under "iu", and its "u" key is required by
                // AdResourceParser.
                final JSONObject openingUrl = opening.getJSONObject("iu");
                final AdResource resource = AdResourceParser.parseAdResource(openingUrl);

                final @Nullable String id;
                if (opening.has("elemid")) {
                    id = opening.getString("elemid");
                } else {
                    id = null;
                }
                final FullscreenTarget opening2 = new FullscreenTarget(resource, id);

                return new FullscreenElement(elementPosition, scrollRatio, opening2);
            }
        }
        // This line is reached only after the loop has checked every position value without a
        // match.
        throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_ELEMENT_POSITION, elementPositionCode);
    }
}
