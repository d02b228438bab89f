/*
 * Shows the failure message as a short toast, then runs NewsFailureUpdater for the news dialog on
 * the main dispatcher.
 */
package com.tnkfactory.ad.task

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.tnkfactory.ad.basic.AdDetailNewsDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showNewsFailure(
    activity: FragmentActivity,
    msg: String,
    dialog: AdDetailNewsDialog
) {
    // The toast is built before switching to Main, on the caller's thread.
    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    withContext(Dispatchers.Main) {
        NewsFailureUpdater(dialog, msg, null).invokeSuspend(Unit)
    }
}
