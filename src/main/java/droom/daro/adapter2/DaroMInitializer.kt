/*
 * Defines a content provider subclass whose initialize step stores the shared native view ids in
 * the SDK-wide resources holder.
 */
package droom.daro.adapter2

import androidx.annotation.Keep
import droom.daro.mediation.sdk.provider.InitContentProvider
import droom.daro.mediation.sdk.nativeads.NativeViewIds
import droom.daro.mediation.sdk.resources.ResourcesHolder

/**
 * Keep stops code shrinkers from removing or renaming this class.
 */
@Keep
class DaroMInitializer : InitContentProvider() {
    override fun initialize() {
        // Hands this adapter's resources to the mediation SDK
        ResourcesHolder.resources = NativeViewIds.instance
    }
}
