/*
 * Lazily walks a Context's ContextWrapper chain, yielding the context and then each base context.
 * An identity set ends the walk if any context repeats.
 */
package droom.daro.mediation.sdk.view

import android.content.Context
import android.content.ContextWrapper
import java.util.Collections
import java.util.IdentityHashMap

internal fun ActivityFinder(context: Context?): Sequence<Context> = sequence {
    if (context == null) return@sequence

    val visited = Collections.newSetFromMap(IdentityHashMap<Context, Boolean>())
    var current: Context? = context

    while (current != null && visited.add(current)) {
        yield(current)
        current = (current as? ContextWrapper)?.baseContext
    }
}
