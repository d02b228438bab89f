/*
 * Converts an AppLovin MAX ad's revenue into whole micros and a numeric precision code. It logs
 * them when logging is enabled and passes them in USD to the tracker if one is given.
 */
package droom.daro.mediation.sdk.revenue;

import com.applovin.mediation.MaxAd;

import droom.daro.core.model.DaroAdInfo;
import droom.daro.mediation.sdk.log.DaroLogger2;
import droom.daro.mediation.sdk.revenue2.AdRevenueTracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class PaidEventReporter {
    public static void reportRevenue(MaxAd ad, AdRevenueTracker tracker, DaroAdInfo adInfo) {
        // Example: 0.0012345 becomes 1234.5 after the point moves six places, then rounds half up
        // to 1235 micros.
        double revenue = ad.getRevenue();
        // Infinite or NaN revenue is reported as zero micros
        long valueMicros =
                Math.abs(revenue) <= Double.MAX_VALUE
                        ? BigDecimal.valueOf(revenue)
                                .movePointRight(6)
                                .setScale(0, RoundingMode.HALF_UP)
                                .longValue()
                        : 0L;
        int precision;
        // Maps the three known precision strings to 1, 2 or 3, and any other string to 0. A null
        // precision would throw in the switch.
        switch (ad.getRevenuePrecision()) {
            case "estimated":
                precision = 1;
                break;
            case "publisher_defined":
                precision = 2;
                break;
            case "exact":
                precision = 3;
                break;
            default:
                precision = 0;
                break;
        }
        if (DaroLogger2.isEnabled()) {
            DaroLogger2.log(
                    "PaidEvent",
                    "format=" + ad.getFormat().getLabel() + ", revenue=" + ad.getRevenue() + ", valueMicros=" + valueMicros
                            + ", currency=USD, precision=" + ad.getRevenuePrecision() + "(" + precision + ")");
        }
        // A null tracker skips reporting, but the log line above is still written.
        if (tracker != null) {
            tracker.reportRevenue(valueMicros, "USD", precision, adInfo);
        }
    }
}
