/*
 * Sets ResourcesHolder's resources to NativeViewIds.instance whenever initialize runs.
 */
package droom.daro.adapter

import androidx.annotation.Keep
import droom.daro.mediation.sdk.provider.InitContentProvider
import droom.daro.mediation.sdk.nativeads.NativeViewIds
import droom.daro.mediation.sdk.resources.ResourcesHolder

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
internal class DaroAInitializer : InitContentProvider() {
	override fun initialize() {
		ResourcesHolder.resources = NativeViewIds.instance
	}
}
