/*
 * Immutable value holding a fullscreen ad's format name and optional width and height, exposed
 * through DaroAdType. Equality, hashing and the string form all use the three fields together, so
 * two instances with the same name and sizes act as the same key in maps and comparisons.
 */
package droom.daro.a.bid.tracking;

import kotlin.jvm.internal.Intrinsics;
import droom.daro.ad.core.model.DaroAdType;

public final class FullscreenAdType implements DaroAdType {
    public final String formatName;
    public final Integer width;
    public final Integer height;

    public FullscreenAdType(String formatName, Integer width, Integer height) {
        this.formatName = formatName;
        this.width = width;
        this.height = height;
    }

    @Override 
    public final String getFormatName() {
        return this.formatName;
    }

    @Override 
    public final Integer getWidth() {
        return this.width;
    }

    @Override 
    public final Integer getHeight() {
        return this.height;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FullscreenAdType)) {
            return false;
        }
        FullscreenAdType fullscreenAdType = (FullscreenAdType) object;
        // Intrinsics.areEqual is null-safe, so two null widths or two null heights compare equal.
        if (!Intrinsics.areEqual(this.formatName, fullscreenAdType.formatName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.width, fullscreenAdType.width)) {
            return false;
        }
        return Intrinsics.areEqual(this.height, fullscreenAdType.height);
    }

    @Override
    public final int hashCode() {
        // formatName must be non-null here or this throws; a null width or height adds 0, e.g.
        // width null and height 480 gives (formatName.hashCode()*31 + 0)*31 + 480, wrapping on int
        // overflow.
        int hash = this.formatName.hashCode() * 31;
        Integer widthValue = this.width;
        int combined = (hash + (widthValue == null ? 0 : widthValue.hashCode())) * 31;
        Integer heightValue = this.height;
        return combined + (heightValue != null ? heightValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        String formatNameValue = this.formatName;
        Integer widthValue = this.width;
        Integer heightValue = this.height;
        return "FullscreenAdType(formatName=" + formatNameValue + ", width=" + widthValue + ", height=" + heightValue + ")";
    }
}
