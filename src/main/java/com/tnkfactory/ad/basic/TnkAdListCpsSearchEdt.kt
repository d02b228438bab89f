/*
 * A header row with two tap targets that forward to the context's event handler: one for the
 * cps-my action and one for cps search. The item is also a LifecycleOwner whose state follows the
 * row. It is RESUMED while attached to the window and CREATED after detach, so observers bound to
 * it see it active only while the row is attached.
 */
package com.tnkfactory.ad.basic

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkContext
import androidx.lifecycle.LifecycleOwner
import droom.daro.adapter.recycler.BaseItem
import droom.daro.adapter.recycler.ViewHolder

class TnkAdListCpsSearchEdt(val tnkContext: TnkContext) : BaseItem<ViewHolder>(), LifecycleOwner {
    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_adlist_cps_search_edt
    }

    /**
     * The lazy delegate must be declared before lifecycle, which reads it during construction; the
     * other order would read an uninitialised delegate.
     */
    private val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }
    override val lifecycle: Lifecycle = lifecycleRegistry

    init {
        // From INITIALIZED, the first attach moves the registry up to RESUMED, passing through
        // CREATED and STARTED.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val mView = viewHolder.root
        var view = mView.findViewById<View>(R.id.com_tnk_off_curation_ll_cps_my)
        // The same local is reused for both views. Each listener is set only when its view exists
        // in the layout.
        view?.setOnClickListener { tnkContext.eventHandler.onCpsMyClick() }

        view = mView.findViewById(R.id.com_tnk_off_curation_ll_cps_search)
        view?.setOnClickListener { tnkContext.eventHandler.onCpsSearchClick() }
    }

    override fun onViewAttachedToWindow(viewHolder: ViewHolder) {
        super.onViewAttachedToWindow(viewHolder)
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onViewDetachedFromWindow(viewHolder: ViewHolder) {
        super.onViewDetachedFromWindow(viewHolder)
        // Detach drops the state to CREATED rather than DESTROYED, so a later attach can move it
        // back to RESUMED.
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }
}
