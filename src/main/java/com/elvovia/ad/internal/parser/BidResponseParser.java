package com.elvovia.ad.internal.parser;

import android.util.Base64;

import com.elvovia.ad.internal.ErrorInfo;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.LoadedAd;
import com.elvovia.ad.internal.exception.AdException;
import com.elvovia.ad.internal.util.Failure;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.util.Success;

import droom.daro.a.jn.z;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BidResponseParser {

    /**
     * Decode, JSON and AdException failures all come back as a Failure whose message includes the
     * raw input, instead of being thrown.
     */
    public static Result<LoadedAd, ErrorInfo> parseBidResponse(String
            base64EncodedJson) {
        byte[] bidResponseBytes;
        try {
            // Flag 0 is Base64.DEFAULT. Malformed input raises IllegalArgumentException, which is
            // reported as a decode error.
            bidResponseBytes = Base64.decode(base64EncodedJson, 0);
        } catch (IllegalArgumentException iae) {
            ErrorInfo errorInfo = new ErrorInfo(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_DECODE_ERROR,
                    "Input: " + base64EncodedJson, iae, 8, 0);
            return new Failure<>(errorInfo);
        }

        try {
            String respStr = z.E(bidResponseBytes);

            JSONObject o = new JSONObject(respStr);
            // "sl", "ld" and "ad" are all required. A missing key becomes a parse error.
            String requestId = o.getString("sl");
            String signature = o.getString("ld");
            Ad bidAd = AdParser.parseAd(o.getJSONObject("ad"));
            return new Success<>(new LoadedAd(requestId, signature, bidAd));
        } catch (JSONException je) {
            ErrorInfo errorInfo = new ErrorInfo(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_PARSE_ERROR,
                    "Input: " + base64EncodedJson, je, 8, 0);
            return new Failure<>(errorInfo);
        } catch (AdException ie) {
            ErrorInfo errorInfo = new ErrorInfo(ie.errorCode,
                    "Input: " + base64EncodedJson, ie, 8, 0);
            return new Failure<>(errorInfo);
        }
    }

}
