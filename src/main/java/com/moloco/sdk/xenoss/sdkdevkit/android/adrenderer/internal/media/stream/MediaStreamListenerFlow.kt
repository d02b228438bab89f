/*
 * Turns download listener events into a stream of statuses while keeping the latest one in
 * `status`. Each listener method first updates `status`, then calls whatever callback the current
 * flow collection has set. The four callback fields are shared, so a new collection replaces them
 * and only the newest collector gets events. Events sent before a collection starts are not
 * replayed through the flow; they can only be read from `status`.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus.DownloadProgress
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus.DownloadingStatus
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus.StreamError
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media.stream.StreamStatus.StreamResult
import java.io.File
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MediaStreamListenerFlow(initialStatus: StreamStatus) : MediaStreamListener {
    private var fileStartedCallback: ((File) -> Unit)? = null
    private var progressCallback: ((File, DownloadProgress) -> Unit)? = null
    private var resultCallback: ((StreamResult) -> Unit)? = null
    private var errorCallback: ((StreamError) -> Unit)? = null

    override var status: StreamStatus = initialStatus
        private set

    // Forwards listener events to the collector; the callbacks are cleared once the flow closes.
    val streamStatusFlow: Flow<StreamStatus> = callbackFlow {
        // A start event is reported as downloading with `DownloadProgress(0, 0)`, the same value
        // `onFileStarted` stores.
        fileStartedCallback = { file ->
            trySend(DownloadingStatus(file, DownloadProgress(0, 0)))
        }

        progressCallback = { file, progress ->
            trySend(DownloadingStatus(file, progress))
        }

        resultCallback = { result ->
            trySend(result)
        }
        // This reference identifies this collection's callbacks, so the close step can tell
        // whether a later collection has replaced them.
        val ownResultCallback = resultCallback

        errorCallback = { error ->
            trySend(error)
        }

        awaitClose {
            // If a later collection has replaced the callbacks, this one leaves them in place, so
            // closing an older collector does not cut off the newer one.
            if (resultCallback === ownResultCallback) {
                fileStartedCallback = null
                progressCallback = null
                resultCallback = null
                errorCallback = null
            }
        }
    }

    override fun onFileStarted(file: File) {
        // `status` is updated even when no collector is active.
        status = DownloadingStatus(file, DownloadProgress(0, 0))
        fileStartedCallback?.invoke(file)
    }

    override fun onProgress(file: File, progress: DownloadProgress) {
        status = DownloadingStatus(file, progress)
        progressCallback?.invoke(file, progress)
    }

    override fun onResult(result: StreamResult) {
        status = result
        resultCallback?.invoke(result)
    }

    override fun onError(error: StreamError) {
        status = error
        errorCallback?.invoke(error)
    }
}
