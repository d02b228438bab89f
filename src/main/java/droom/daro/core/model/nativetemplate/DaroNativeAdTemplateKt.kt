/*
 * Inflates a layout resource into a detached view with no parent, which the templates then style.
 */
package droom.daro.core.model.nativetemplate

import android.content.Context
import android.view.LayoutInflater
import android.view.View

internal fun inflate(context: Context, layoutId: Int): View =
    LayoutInflater.from(context)
        .cloneInContext(context)
        .inflate(layoutId, null)
