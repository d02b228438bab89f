/*
 * Converts the revenue of a MaxAd into a paid event. The dollar revenue becomes whole micros and
 * the precision string becomes a numeric code. Both are logged when Logger is enabled and handed
 * to the listener, if one is given, with the currency fixed to USD. No state is kept between
 * calls.
 */
package droom.daro.mediation.sdk.revenue;

import com.applovin.mediation.MaxAd;

import droom.daro.a.bn.t;
import droom.daro.mediation.sdk.info.AdInfo;
import droom.daro.mediation.sdk.listener.RevenueListener;
import droom.daro.mediation.sdk.log.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class RevenueReporter {

    public static void report(MaxAd ad, RevenueListener listener, AdInfo adInfo) {
        t.j(ad, "ad");
        t.j(adInfo, "adInfo");
        double revenue = ad.getRevenue();
        // Revenue in micros, rounded half-up; stays 0 when the value is not finite.
        long valueMicros = 0;
        // This check fails for NaN and the infinities, which BigDecimal.valueOf would reject. For
        // example, 0.0012345 moves to 1234.5 and rounds half-up to 1235.
        if (Math.abs(revenue) <= Double.MAX_VALUE) {
            valueMicros = BigDecimal.valueOf(revenue).movePointRight(6).setScale(0, RoundingMode.HALF_UP).longValue();
        }
        String revenuePrecision = ad.getRevenuePrecision();
        t.i(revenuePrecision, "getRevenuePrecision(...)");
        t.j(revenuePrecision, "revenuePrecision");
        // Precision code: 1 estimated, 2 publisher_defined, 3 exact, 0 otherwise.
        int precision;
        // The hash only narrows the choice; equals confirms it, so a different string with a
        // matching hash still gets 0.
        int hashCode = revenuePrecision.hashCode();
        if (hashCode != -623607748) {
            if (hashCode != 96946943) {
                precision = (hashCode == 655944390 && revenuePrecision.equals("publisher_defined")) ? 2 : 0;
            } else {
                precision = revenuePrecision.equals("exact") ? 3 : 0;
            }
        } else {
            precision = revenuePrecision.equals("estimated") ? 1 : 0;
        }
        if (Logger.isEnabled()) {
            Logger.log("PaidEvent", "format=" + ad.getFormat().getLabel() + ", revenue=" + ad.getRevenue() + ", valueMicros=" + valueMicros + ", currency=USD, precision=" + ad.getRevenuePrecision() + "(" + precision + ")");
        }
        if (listener != null) {
            listener.onPaidEvent(valueMicros, "USD", precision, adInfo);
        }
    }
}
