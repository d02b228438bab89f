package com.elvovia.ad.internal.tracking_data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Value type compared on both fields, so a refresh that reads unchanged stored values is
 * recognised as no change.
 */
public final class TcfConsentData {
    // Null when no TC string is stored.
    @Nullable
    public final String tcString;
    // Null when the key is not stored, which is kept apart from 0.
    @Nullable
    public final Integer gdprApplies;

    public TcfConsentData(@Nullable Integer gdprApplies, @Nullable String tcString) {
        this.gdprApplies = gdprApplies;
        this.tcString = tcString;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof TcfConsentData) {
            return Objects.equals(gdprApplies, ((TcfConsentData) obj).gdprApplies) &&
                    Objects.equals(tcString, ((TcfConsentData) obj).tcString);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals; null fields hash without error.
        return Objects.hash(gdprApplies, tcString);
    }
}
