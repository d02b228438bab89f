/*
 * Value object holding a popup style and an optional auto-close delay in seconds. Its equality,
 * hash and string form are built from both fields, so two configs with the same style and delay
 * compare equal.
 */
package droom.daro.mediation.sdk.config;

import kotlin.jvm.internal.Intrinsics;

public final class LightPopupConfig implements DisplayConfig {
    /**
     * Null when no auto-close value is given; equals treats null as its own value and hashCode
     * counts it as 0.
     */
    public final Integer autoCloseSeconds;
    public final PopupStyle uiOption;

    public LightPopupConfig(PopupStyle uiOption, Integer autoCloseSeconds) {
        Intrinsics.checkNotNullParameter(uiOption, "uiOption");
        this.uiOption = uiOption;
        this.autoCloseSeconds = autoCloseSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof droom.daro.mediation.sdk.config.LightPopupConfig)) {
                return false;
            } else if (this.uiOption != ((LightPopupConfig) obj).uiOption) {
                return false;
            } else if (!Intrinsics.areEqual(this.autoCloseSeconds, ((LightPopupConfig) obj).autoCloseSeconds)) {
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
        int hashCode;
        // Example: with a null delay the result is the style's hash times 31, plus 0.
        int result = this.uiOption.hashCode() * 31;
        Integer autoCloseSeconds = this.autoCloseSeconds;
        if (autoCloseSeconds == null) {
            hashCode = 0;
        } else {
            hashCode = autoCloseSeconds.hashCode();
        }
        return result + hashCode;
    }

    @Override
    public final String toString() {
        PopupStyle uiOption = this.uiOption;
        Integer autoCloseSeconds = this.autoCloseSeconds;
        return "LightPopup(uiOption=" + uiOption + ", autoCloseSeconds=" + autoCloseSeconds + ")";
    }
}
