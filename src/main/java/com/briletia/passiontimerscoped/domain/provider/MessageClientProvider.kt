/*
 * Sends a DataMap as a Wearable message to a reachable node that advertises the
 * ypt_capability_data_transfer capability. sendMessage first awaits the capability lookup and
 * takes the first node found. It then awaits the message send to a path made by prefixing
 * /ypt/cellphone to the caller's path. Failures at each step are logged and become a false result,
 * while coroutine cancellation is passed on.
 */
package com.briletia.passiontimerscoped.domain.provider

import android.content.Context
import android.util.Log
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await

class MessageClientProvider(
    private val context: Context
) {

    /**
     * Returns true only when the message task reports success. A capability lookup failure, no
     * reachable node or a send failure all return false instead of throwing; cancellation is
     * rethrown.
     */
    suspend fun sendMessage(path: String, dataMap: DataMap): Boolean {

        //phoneNodeId 구하기

        var result = false

        // FILTER_REACHABLE returns only nodes currently connected, so a paired but disconnected
        // phone yields no node.
        val capabilityInfo = try {
            Wearable.getCapabilityClient(context).getCapability("ypt_capability_data_transfer", CapabilityClient.FILTER_REACHABLE).await()
        } catch (cancellationException: CancellationException) {
            Log.e(TAG, "Capability request failed to return any results. : $cancellationException")
            throw cancellationException
        } catch (throwable: Throwable){
            Log.e(TAG, "Capability request failed to return any results. : $throwable")
            return result
        }

        val nodes = capabilityInfo.nodes
        // When several nodes share the capability, only the first in the set is used.
        val phoneNodeId = nodes.firstOrNull()?.id

        Log.d(TAG, "phoneNodeId: $phoneNodeId")

        if (phoneNodeId == null){
            Log.d(TAG, "No phone node available.")
            return false
        } else {
            try {
                // For example, a path of /status is sent as /ypt/cellphone/status, so the caller
                // must supply the leading slash.
                Wearable.getMessageClient(context)

                    .sendMessage(
                        phoneNodeId,
                        "/ypt/cellphone${path}",
                        dataMap.toByteArray()
                        )

                    .addOnSuccessListener {
                        Log.d(TAG, "sendMessage addOnSuccessListener: $it")
                        // These listeners only log and set result; the value returned is decided
                        // after await.
                        result = true
                    }
                    .addOnFailureListener {
                        Log.d(TAG, "sendMessage addOnFailureListener: $it")
                        result = false
                    }.await()
                // await returns only when the task succeeded, so result is true here; a failed
                // send throws instead and the catch blocks below return false.
                result = true

            } catch (cancellationException: CancellationException) {
                Log.e(TAG, "Capability request failed to return any results." + "$cancellationException")
                Log.e(TAG, "Message failed.")
                throw cancellationException
            } catch (e: Exception){
                Log.e(TAG, "Capability request failed to return any results." + "$e")
                Log.e(TAG, "Message failed.")
                return false
            } catch (e: Throwable){
                Log.e(TAG, "Capability request failed to return any results." + "$e")
                Log.e(TAG, "Message failed.")
                return false
            }
        }

        return result

    }

    companion object {
        private const val TAG = "MESSAGE_CLIENT_PROVIDER"
    }

}
