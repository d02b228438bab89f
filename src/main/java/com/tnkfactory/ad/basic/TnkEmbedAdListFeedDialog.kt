/*
 * Shows the extra-list popup layout as a full-screen, title-less dialog fragment whose dialog is
 * built by createOfferwallThemedDialog and restyled by applyOfferwallStatusBarAppearance on each
 * start.
 */
package com.tnkfactory.ad.basic

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.TnkOfferwall
import com.tnkfactory.ad.applyOfferwallStatusBarAppearance
import com.tnkfactory.ad.createOfferwallThemedDialog

class TnkEmbedAdListFeedDialog() : DialogFragment(R.layout.com_tnk_offerwall_extra_list_popup) {
    lateinit var tnkOfferwall: TnkOfferwall

    /**
     * Only this constructor assigns tnkOfferwall; as a lateinit property it must be assigned
     * before any read.
     */
    constructor(tnkOfferwall: TnkOfferwall) : this() {
        this.tnkOfferwall = tnkOfferwall
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This has to run here, before onCreateDialog, because DialogFragment applies the style
        // when it creates the dialog.
        setStyle(
            DialogFragment.STYLE_NO_TITLE,
            R.style.tnk_full_screen_dialog
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        createOfferwallThemedDialog { super.onCreateDialog(savedInstanceState) }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.applyOfferwallStatusBarAppearance()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
