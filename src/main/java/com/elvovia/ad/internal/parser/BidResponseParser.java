/*
 * Decodes a Base64 string into a SlotAd and reports failures as a Failure result instead of
 * throwing. The decoded bytes are read as text and parsed as JSON; "sl" becomes the request id,
 * "ld" the signature, and "ad" the ad via AdParser.parseAd. Each kind of failure maps to its own
 * AdError2, which carries the original input and the cause.
 */
package com.elvovia.ad.internal.parser;

import android.util.Base64;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.SlotAd;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;
import com.elvovia.ad.internal.util.Failure;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.util.Success;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BidResponseParser {

    public static Result<SlotAd, AdError2> parseBidResponse(String
            base64EncodedJson) {
        byte[] bidResponseBytes;
        try {
            // Flag 0 is Base64.DEFAULT; malformed input such as bad padding throws
            // IllegalArgumentException, which is caught below.
            bidResponseBytes = Base64.decode(base64EncodedJson, 0);
        } catch (IllegalArgumentException iae) {
            AdError2 errorInfo = new AdError2(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_DECODE_ERROR,
                    "Input: " + base64EncodedJson, iae);
            return new Failure<>(errorInfo);
        }

        try {
            // Kotlin's decodeToString reads the bytes as UTF-8, replacing malformed sequences
            // rather than throwing.
            String respStr = StringsKt.decodeToString(bidResponseBytes);

            JSONObject o = new JSONObject(respStr);
            String requestId = o.getString("sl");
            String signature = o.getString("ld");
            Ad bidAd = AdParser.parseAd(o.getJSONObject("ad"));
            return new Success<>(new SlotAd(requestId, signature, bidAd));
        } catch (JSONException je) {
            AdError2 errorInfo = new AdError2(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_PARSE_ERROR,
                    "Input: " + base64EncodedJson, je);
            return new Failure<>(errorInfo);
        } catch (DetailedErrorCodeException ie) {
            AdError2 errorInfo = new AdError2(ie.errorCode,
                    "Input: " + base64EncodedJson, ie);
            return new Failure<>(errorInfo);
        }
    }

}
