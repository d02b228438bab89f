/*
 * Lists three incident types; each string value is private, so only code inside the enum can read
 * it.
 */
package com.quarilin.ads.quality.base.model

public enum class AdQualityVerificationIncidentType(private val value: String) {
    TIME_LIMIT("time_limit"),
    CLICKS_THRESHOLD("clicks_threshold"),
    INCIDENT_REPORT("incident_report")
}
