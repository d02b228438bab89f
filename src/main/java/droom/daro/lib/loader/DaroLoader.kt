/*
 * Wraps a subclass-supplied InternalDaroLoader: load passes the context and both callbacks
 * straight through, and cancel destroys that loader.
 */
package droom.daro.lib.loader

import android.content.Context
import droom.daro.lib.model.DaroError

abstract class DaroLoader<R> {

    fun cancel() = getInternalLoader().destroy()

    fun load(
        context: Context,
        onSuccess: (ad: R) -> Unit,
        onFailure: (error: DaroError) -> Unit
    ) = getInternalLoader().load(
        context = context,
        onSuccess = onSuccess,
        onFailure = onFailure
    )

    internal abstract fun getInternalLoader(): InternalDaroLoader<R>
}
