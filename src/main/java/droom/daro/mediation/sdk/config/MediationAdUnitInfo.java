/*
 * Immutable description of one ad unit's mediation setup: the map of mediation ad unit IDs, the
 * routing policy, and an optional refresh interval, sequence ID, type and display config. equals
 * compares all six fields with null-safe equality. hashCode folds them in the same order with the
 * factor 31, and toString lists them under the label AdUnitInfo.
 */
package droom.daro.mediation.sdk.config;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.core.routing.RoutingPolicy;

import java.util.Map;

public final class MediationAdUnitInfo {
    public final Long adUnitSeqId;
    public final RoutingPolicy routingPolicy;
    public final Integer refreshInterval;
    /**
     * Raw map with no fixed key or value types. The constructor stores the caller's reference, so
     * later changes to that map show up here and change equals and hashCode.
     */
    public final Map mediationAdUnitIds;
    public final String type;
    public final DisplayConfig displayConfig;

    /**
     * A null ID map or routing policy throws; the other four arguments accept null.
     */
    public MediationAdUnitInfo(Map mediationAdUnitIds, RoutingPolicy routingPolicy, Integer refreshInterval, Long adUnitSeqId, String type, DisplayConfig displayConfig) {
        Intrinsics.checkNotNullParameter(mediationAdUnitIds, "mediationAdUnitIds");
        Intrinsics.checkNotNullParameter(routingPolicy, "routingPolicy");
        this.mediationAdUnitIds = mediationAdUnitIds;
        this.routingPolicy = routingPolicy;
        this.refreshInterval = refreshInterval;
        this.adUnitSeqId = adUnitSeqId;
        this.type = type;
        this.displayConfig = displayConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof droom.daro.mediation.sdk.config.MediationAdUnitInfo)) {
                return false;
            } else if (!Intrinsics.areEqual(this.mediationAdUnitIds, ((MediationAdUnitInfo) obj).mediationAdUnitIds)) {
                return false;
            } else if (!Intrinsics.areEqual(this.routingPolicy, ((MediationAdUnitInfo) obj).routingPolicy)) {
                return false;
            } else if (!Intrinsics.areEqual(this.refreshInterval, ((MediationAdUnitInfo) obj).refreshInterval)) {
                return false;
            } else if (!Intrinsics.areEqual(this.adUnitSeqId, ((MediationAdUnitInfo) obj).adUnitSeqId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.type, ((MediationAdUnitInfo) obj).type)) {
                return false;
            } else if (!Intrinsics.areEqual(this.displayConfig, ((MediationAdUnitInfo) obj).displayConfig)) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int displayConfigHash;
        int refreshIntervalHash;
        int typeHash;
        // The fold order matches the equals order, and each null field adds 0 before the next
        // multiply by 31. Example: with all four optional fields null, the result is (m*31 +
        // r)*31*31*31*31, where m and r are the map and policy hashes; int overflow wraps
        // silently.
        int result = (this.mediationAdUnitIds.hashCode() * 31 + this.routingPolicy.hashCode()) * 31;
        Integer refreshInterval = this.refreshInterval;
        // Set up front because it is assigned again only when displayConfig is non-null.
        displayConfigHash = 0;
        if (refreshInterval == null) {
            refreshIntervalHash = 0;
        } else {
            refreshIntervalHash = refreshInterval.hashCode();
        }
        result = (result + refreshIntervalHash) * 31;
        Long adUnitSeqId = this.adUnitSeqId;
        result = (result + (adUnitSeqId == null ? 0 : adUnitSeqId.hashCode())) * 31;
        String type = this.type;
        if (type == null) {
            typeHash = 0;
        } else {
            typeHash = type.hashCode();
        }
        result = (result + typeHash) * 31;
        DisplayConfig displayConfig = this.displayConfig;
        if (displayConfig != null) {
            displayConfigHash = displayConfig.hashCode();
        }
        return result + displayConfigHash;
    }

    @Override
    public final String toString() {
        Map mediationAdUnitIds = this.mediationAdUnitIds;
        RoutingPolicy routingPolicy = this.routingPolicy;
        Integer refreshInterval = this.refreshInterval;
        Long adUnitSeqId = this.adUnitSeqId;
        String type = this.type;
        DisplayConfig displayConfig = this.displayConfig;
        // The text starts with AdUnitInfo rather than the class name, so log searches must use
        // that prefix.
        return "AdUnitInfo(mediationAdUnitIds=" + mediationAdUnitIds + ", routingPolicy=" + routingPolicy + ", refreshInterval=" + refreshInterval + ", adUnitSeqId=" + adUnitSeqId + ", type=" + type + ", displayConfig=" + displayConfig + ")";
    }
}
