/*
 * Returns the Kotlin runtime version string, or null when Kotlin's classes are absent at runtime.
 */
package droom.daro.useragent;

import androidx.annotation.Nullable;

import kotlin.KotlinVersion;

public final class KotlinVersions {

    @Nullable
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
