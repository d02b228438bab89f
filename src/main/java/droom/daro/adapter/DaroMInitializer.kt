/*
 * Registers the native layout ids as the shared resource set when the adapter is initialized.
 */
package droom.daro.adapter

import androidx.annotation.Keep

import droom.daro.mediation.sdk.initializer.AdapterInitializer
import droom.daro.mediation.sdk.nativelayout.NativeLayoutIds
import droom.daro.mediation.sdk.resources.ResourceRegistry

@Keep
class DaroMInitializer : AdapterInitializer() {
    override fun initialize() {
        ResourceRegistry.resources = NativeLayoutIds
    }
}
