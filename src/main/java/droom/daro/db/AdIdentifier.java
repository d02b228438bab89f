/*
 * Identifies an ad by unit id and optional format, with an optional label carried along; all three
 * are copied once from the source object and never change afterward. Equality and hashing use only
 * unit id and format, so two identifiers that differ only in label count as the same key.
 */
package droom.daro.db;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdFormat;

import droom.daro.db.Sg0;

import java.util.Locale;
import java.util.Objects;

public final class AdIdentifier {
    public final String unitId;
    @Nullable
    public final AdFormat format;
    @Nullable
    public final String label;

    public AdIdentifier(Sg0 source, byte[] unused) {
        this.unitId = source.b();
        this.format = source.c();
        this.label = source.d();
    }

    public final String getUnitId() {
        return this.unitId;
    }

    /**
     * Lowercasing with Locale.ENGLISH turns INTERSTITIAL into "interstitial" whatever the default
     * locale is; a null format gives "unknown".
     */
    public final String getFormatName() {
        if (this.format == null) {
            return "unknown";
        }
        return this.format.name().toLowerCase(Locale.ENGLISH);
    }

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AdIdentifier)) {
            return false;
        }
        AdIdentifier adIdentifier = (AdIdentifier) obj;
        return this.unitId.equals(adIdentifier.unitId) && Objects.equals(this.format, adIdentifier.format);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.unitId, this.format);
    }
}
