/*
 * Starts a news-list load through TnkCore and routes its success or error to a TnkResultListener.
 * Each outcome is launched on the main dispatcher within the given lifecycle scope.
 */
package com.tnkfactory.ad.callback

import androidx.lifecycle.LifecycleCoroutineScope
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.TnkResultListener
import com.tnkfactory.ad.rwd.TnkCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsListLoader(
    private val scope: LifecycleCoroutineScope,
    private val listener: TnkResultListener
) {

    companion object {

        fun setOnEndLoadNews(
            scope: LifecycleCoroutineScope,
            listener: TnkResultListener,
            newsList: ArrayList<*>
        ) {
            // The listener call is launched rather than made directly, so it runs on the main
            // thread whatever thread the success callback arrives on.
            scope.launch(Dispatchers.Main) {
                SuccessCallbackAction(listener, null).invokeSuspend(Unit)
            }
        }

        fun setOnEndPref(
            scope: LifecycleCoroutineScope,
            listener: TnkResultListener,
            error: TnkError
        ) {
            // The error reaches the listener through FailNotifier on the main dispatcher.
            scope.launch(Dispatchers.Main) {
                FailNotifier(listener, error, null).invokeSuspend(Unit)
            }
        }
    }

    suspend fun load() {
        TnkCore.loadWithNews()
            .setOnSuccess { setOnEndLoadNews(scope, listener, it) }
            .setOnError { setOnEndPref(scope, listener, it) }
            .execute()
    }
}
