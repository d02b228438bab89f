/*
 * Turns a JSON text into an AdCheckResponse. The integer under "t" is matched against each
 * AdCheckResponseType code. Only SHOW_ONE_OF_AD reads a payload: each item of the "lad" array has
 * an "ad" object, which goes to AdParser.parseAd and is wrapped as an AdCheckFreshAd. An unmatched
 * code throws DetailedErrorCodeException carrying that code, and missing keys or wrong JSON types
 * surface as JSONException.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad_check.AdCheckFreshAd;
import com.elvovia.ad.internal.ad_check.AdCheckResponse;
import com.elvovia.ad.internal.ad_check.AdCheckResponseType;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdCheckParser {

    public static AdCheckResponse parseAdCheck(String content) throws DetailedErrorCodeException, JSONException {
        JSONObject o = new JSONObject(content);

        // Look up the response type by its numeric code.
        int typeCode = o.getInt("t");
        // Stays null when no entry has the code, so for example "t": 99 with no entry coded 99
        // reaches the throw below.
        AdCheckResponseType type = null;
        for (AdCheckResponseType candidate : AdCheckResponseType.entries) {
            if (candidate.code == typeCode) {
                type = candidate;
                break;
            }
        }
        if (type == null) {
            throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_AD_CHECK_RESPONSE_TYPE, typeCode);
        }

        switch (type) {
            case NOT_SHOW:
                // NOT_SHOW and SUPPRESSED carry no ad list, so null is passed and any "lad" key is
                // not read.
                return new AdCheckResponse(AdCheckResponseType.NOT_SHOW, null);
            case SUPPRESSED:
                return new AdCheckResponse(AdCheckResponseType.SUPPRESSED, null);
            case SHOW_ONE_OF_AD: {
                JSONArray ladArrayObj = o.getJSONArray("lad");
                int count = ladArrayObj.length();
                // An empty "lad" array yields an empty list rather than an error, and the list
                // keeps the array's order.
                ArrayList<AdCheckFreshAd> ads = new ArrayList<>();
                for (int x = 0; x < count; x++) {
                    JSONObject item = ladArrayObj.getJSONObject(x);
                    // An exception from any single item escapes the method, so no partial list is
                    // ever returned.
                    Ad ad = AdParser.parseAd(item.getJSONObject("ad"));
                    ads.add(new AdCheckFreshAd(ad));
                }
                return new AdCheckResponse(AdCheckResponseType.SHOW_ONE_OF_AD, ads);
            }
            default:
                // Reached only for an AdCheckResponseType constant that has no case above.
                throw new NoWhenBranchMatchedException();
        }
    }

}
