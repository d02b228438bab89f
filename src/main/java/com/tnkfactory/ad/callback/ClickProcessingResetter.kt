/*
 * Waits one second, then sets the model's click-processing flag back to false.
 */
package com.tnkfactory.ad.callback

import com.tnkfactory.ad.TnkAdListModel
import kotlinx.coroutines.delay

class ClickProcessingResetter(private val model: TnkAdListModel) {

    suspend fun reset() {
        delay(1000)
        model.setClickProcessing(false)
    }
}
