/*
 * Builds beacon objects from JSON. parseBeacon resolves "t" to a BeaconType and pairs it with
 * whatever parseClickBeacon reads from the optional "c" object. Inside "c", the clock type "clkt",
 * strategy "str" and time "tms" are required. The viewability type "vty", check target "vct" and
 * ratio "ar" are optional and fall back to the matching fields of ViewabilityCondition.DEFAULT.
 * Each enum code is found by a linear scan over entries, and an unmatched code throws
 * DetailedErrorCodeException with a specific ErrorCode and the raw code.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.beacon.MeasurementBeacon;
import com.elvovia.ad.internal.ad.beacon.EventClockType;
import com.elvovia.ad.internal.ad.beacon.MeasurementStrategy;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCheckTarget;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCondition;
import com.elvovia.ad.internal.ad.beacon.ViewabilityType;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BeaconParser {

    public static Beacon parseBeacon(JSONObject o) throws DetailedErrorCodeException, JSONException {
        // Look up the beacon type by its numeric code.
        int typeCode = o.getInt("t");
        BeaconType type = null;
        for (BeaconType candidate : BeaconType.entries) {
            if (candidate.code == typeCode) {
                type = candidate;
                break;
            }
        }
        if (type == null) {
            throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_BEACON_TYPE, typeCode);
        }

        // When the object has no "c" key, parseClickBeacon returns null, so the Beacon is built
        // with a null measurement part.
        return new Beacon(type, BeaconParser.parseClickBeacon(o));
    }

    /**
     * Returns null only when "c" is absent; otherwise it builds a MeasurementBeacon or throws. A
     * present "c" lacking "clkt", "str" or "tms" throws JSONException from the getter.
     */
    public static MeasurementBeacon parseClickBeacon(JSONObject o)
            throws DetailedErrorCodeException, JSONException {
        if (!o.has("c")) {
            return null;
        } else {
            JSONObject c = o.getJSONObject("c");
            int clockTypeCode = c.getInt("clkt");
            EventClockType clockType = null;
            for (EventClockType candidate : EventClockType.entries) {
                if (candidate.code == clockTypeCode) {
                    clockType = candidate;
                    break;
                }
            }
            if (clockType == null) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_EVENT_CLOCK_TYPE, clockTypeCode);
            }
            int measurementStrategyCode = c.getInt("str");
            MeasurementStrategy measurementStrategy = null;
            for (MeasurementStrategy candidate : MeasurementStrategy.entries) {
                if (candidate.code == measurementStrategyCode) {
                    measurementStrategy = candidate;
                    break;
                }
            }
            if (measurementStrategy == null) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_MEASUREMENT_STRATEGY,
                        measurementStrategyCode);
            }
            // No range check is made here, so the value goes unchanged into the MeasurementBeacon.
            long measurementTimeMs = c.getLong("tms");
            // Starts from the default and is replaced only when "vty" is present.
            ViewabilityType viewabilityType = ViewabilityCondition.DEFAULT.viewabilityType;
            if (c.has("vty")) {
                int viewabilityTypeCode = c.getInt("vty");
                // Reset to null so the check after the loop can tell an unmatched code from the
                // default. Without it, an unknown "vty" would silently keep the default instead of
                // throwing.
                viewabilityType = null;
                for (ViewabilityType candidate : ViewabilityType.entries) {
                    if (candidate.code == viewabilityTypeCode) {
                        viewabilityType = candidate;
                        break;
                    }
                }
                if (viewabilityType == null) {
                    throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_VIEWABILITY_TYPE,
                            viewabilityTypeCode);
                }
            }
            ViewabilityCheckTarget viewabilityCheckTarget =
                    ViewabilityCondition.DEFAULT.viewabilityCheckTarget;
            if (c.has("vct")) {
                int viewabilityCheckTargetCode = c.getInt("vct");
                // Reset to null for the same reason as the viewability type, so an unknown "vct"
                // throws rather than keeping the default.
                viewabilityCheckTarget = null;
                for (ViewabilityCheckTarget candidate : ViewabilityCheckTarget.entries) {
                    if (candidate.code == viewabilityCheckTargetCode) {
                        viewabilityCheckTarget = candidate;
                        break;
                    }
                }
                if (viewabilityCheckTarget == null) {
                    throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_VIEWABILITY_CHECK_TARGET,
                            viewabilityCheckTargetCode);
                }
            }
            // Not range-checked; for example "ar": 0.5 replaces the default, while a missing "ar"
            // keeps DEFAULT.ratio.
            double ratio = ViewabilityCondition.DEFAULT.ratio;
            if (c.has("ar")) {
                ratio = c.getDouble("ar");
            }
            // A new ViewabilityCondition is built even when all three values are the defaults.
            ViewabilityCondition viewabilityConfig =
                    new ViewabilityCondition(viewabilityType, viewabilityCheckTarget, ratio);
            return new MeasurementBeacon(clockType, measurementStrategy, measurementTimeMs,
                    viewabilityConfig);
        }
    }

}
