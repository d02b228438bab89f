/*
 * Interface with no methods, implemented by DefaultRevenueReporter.
 */
package droom.daro.mediation.sdk.revenue2;

public interface RevenueReporter {
}
