/*
 * Forwards a suspend reload request to the view's view model.
 */
package com.tnkfactory.ad.callback

import com.tnkfactory.ad.AdListViewImpl

class AdListReloader(private val view: AdListViewImpl) {

    suspend fun reload() {
        view.getViewModel().reload()
    }
}
