package droom.daro.mediation.sdk.cache;

import droom.daro.mediation.sdk.config.DisplayConfig;

import java.util.Map;
import java.util.Objects;

/**
 * In-memory copy of one ad-unit row, used by the synchronous resolvers.
 *
 * @param mediationAdUnitId Server-provided mediation ad-unit id (may be empty).
 * @param refreshInterval   Refresh interval; {@code null} means no value was stored.
 * @param adUnitKey         Opaque encrypted key related to the ad unit.
 * @param type              Server-assigned ad unit type string.
 * @param displayConfig     Decoded display config, or {@code null} if absent / malformed.
 */
public final class CachedAdUnitInfo {
    public final String mediationAdUnitId;
    public final Integer refreshInterval;
    public final String adUnitKey;
    public final String type;
    public final DisplayConfig displayConfig;
    public final String daroAdUnitId;
    /**
     * Null when the stored JSON is absent or malformed; null makes MediationIdResolver use
     * mediationAdUnitId instead.
     */
    public final Map mediationAdUnitIds;

    public CachedAdUnitInfo(String mediationAdUnitId, Integer refreshInterval, String adUnitKey, String type,
            DisplayConfig displayConfig, String daroAdUnitId, Map mediationAdUnitIds) {
        this.mediationAdUnitId = mediationAdUnitId;
        this.refreshInterval = refreshInterval;
        this.adUnitKey = adUnitKey;
        this.type = type;
        this.displayConfig = displayConfig;
        this.daroAdUnitId = daroAdUnitId;
        this.mediationAdUnitIds = mediationAdUnitIds;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedAdUnitInfo)) {
            return false;
        }
        CachedAdUnitInfo other = (CachedAdUnitInfo) o;
        // Compares all seven fields, with the map and config compared by their own equals. A field
        // added to the class must be added here and in hashCode, or equal objects could hash
        // differently.
        return Objects.equals(mediationAdUnitId, other.mediationAdUnitId)
                && Objects.equals(refreshInterval, other.refreshInterval)
                && Objects.equals(adUnitKey, other.adUnitKey)
                && Objects.equals(type, other.type)
                && Objects.equals(displayConfig, other.displayConfig)
                && Objects.equals(daroAdUnitId, other.daroAdUnitId)
                && Objects.equals(mediationAdUnitIds, other.mediationAdUnitIds);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. This order must cover the same
        // fields that equals compares.
        int result = mediationAdUnitId.hashCode() * 31;
        result = (result + (refreshInterval == null ? 0 : refreshInterval.hashCode())) * 31;
        result = (result + (adUnitKey == null ? 0 : adUnitKey.hashCode())) * 31;
        result = (result + (type == null ? 0 : type.hashCode())) * 31;
        result = (result + (displayConfig == null ? 0 : displayConfig.hashCode())) * 31;
        result = (result + (daroAdUnitId == null ? 0 : daroAdUnitId.hashCode())) * 31;
        return result + (mediationAdUnitIds != null ? mediationAdUnitIds.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, including the map as a whole.
        return "CachedAdUnitInfo(mediationAdUnitId=" + mediationAdUnitId + ", refreshInterval=" + refreshInterval
                + ", adUnitKey=" + adUnitKey + ", type=" + type + ", displayConfig=" + displayConfig
                + ", daroAdUnitId=" + daroAdUnitId + ", mediationAdUnitIds=" + mediationAdUnitIds + ")";
    }
}
