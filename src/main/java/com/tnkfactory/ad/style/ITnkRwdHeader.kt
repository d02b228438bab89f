/*
 * Base for a list header that lives in a recycler adapter and is also a LifecycleOwner, so
 * observers tied to it follow whether its views are on screen; subclasses build from a
 * TnkAdListModel and react to filter changes and messages.
 */
package com.tnkfactory.ad.style

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import androidx.lifecycle.LifecycleOwner
import droom.daro.adapter.recycler.BaseAdapter
import droom.daro.adapter.recycler.BaseViewHolder

abstract class ITnkRwdHeader(): BaseAdapter<BaseViewHolder>(), LifecycleOwner  {

    companion object {
        private fun createRegistry(owner: LifecycleOwner): LifecycleRegistry {
            return LifecycleRegistry(owner)
        }
    }

    /**
     * Lazy because the registry needs this as owner; init reads it at once, so it exists before
     * any lifecycle access.
     */
    private val registryLazy = lazy { createRegistry(this) }
    private val lifecycleRegistry: LifecycleRegistry by registryLazy

    init {
        registryLazy.value.currentState = Lifecycle.State.INITIALIZED
    }

    override val lifecycle: Lifecycle
        get() {
            return lifecycleRegistry
        }

    abstract fun onCreateViewHolder(adListModel: TnkAdListModel)

    abstract fun onChangeFilter(filter: TnkRwdFilter)

    abstract fun onReceiveMessage()

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Going from INITIALIZED to RESUMED makes the registry dispatch ON_CREATE, ON_START and
        // ON_RESUME in order.
        registryLazy.value.currentState = Lifecycle.State.RESUMED
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // From RESUMED this dispatches ON_PAUSE then ON_STOP, so observers stop but are not
        // destroyed.
        registryLazy.value.currentState = Lifecycle.State.CREATED
    }
}
