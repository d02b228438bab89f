/*
 * Records client ad events and sends them to the backend. logEvent builds an event stamped with
 * time, a random id and the session id, and hands it to AdEventLogSaver on a main-thread
 * coroutine. Stored rows are later decoded by splitPendingLogs and posted by sendEvents, with
 * LockedSendJob running that loop under mutex. The cleanup functions limit the table size and fall
 * back from trimming to clearing it.
 */
package droom.daro.mediation.sdk.adevents

import android.app.Application
import android.os.Build
import android.util.Log
import droom.daro.DaroCoreSDK
import droom.daro.core.data.database.AdEventLogDao
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.DeviceDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.mediation.sdk.device.DeviceInfo
import droom.daro.mediation.sdk.util.JsonHolder
import droom.daro.mediation.sdk.util.SessionId
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object RemoteAdEventLogger {
    internal const val TAG = "RemoteAdEventLogger"
    private const val MAX_CACHE_COUNT = 1000

    /**
     * sendEvents reads it for device ids and the country code. It is lateinit, so reading it
     * before it is assigned throws.
     */
    private lateinit var application: Application
    /**
     * LockedSendJob holds this lock so that only one send loop runs at a time.
     */
    internal val mutex = Mutex()
    internal val json: Json = JsonHolder.json
    internal val sessionTracker = DefaultRetryPolicy()
    @JvmField
    internal var enabled = false
    /**
     * logEvent reads it once logging is enabled, so it must be set before that point.
     */
    internal lateinit var mediationPlatformName: String
    internal lateinit var adEventLogDao: AdEventLogDao

    fun logEvent(
        eventName: String,
        eventParam1: String? = null,
        eventParam2: String? = null,
    ) {
        if (!enabled) {
            return
        }
        val payload = EventPayloadDto.ClientLogEvent(
            eventName,
            null,
            eventParam1,
            eventParam2,
            mediationPlatformName,
        )

        val adEventLog = AdEventDto(
            System.currentTimeMillis(),
            UUID.randomUUID().toString(),
            payload.eventName,
            payload,
            SessionId.sessionId
        )
        // Each call launches on a new MainScope, so the save is not tied to the caller's
        // lifecycle, and nothing here cancels it.
        MainScope().launch {
            AdEventLogSaver(adEventLog)(this)
        }
    }

    /**
     * Each row is decoded on its own, so one bad row does not drop the batch. For rows 1, 2 and 3
     * where row 2 holds malformed JSON, it returns two DTOs and [2].
     */
    internal fun splitPendingLogs(pendingLogs: List<AdEventLogEntity>): Pair<List<AdEventDto>, List<Long>> {
        val toSend = mutableListOf<AdEventDto>()
        val invalidIds = mutableListOf<Long>()
        pendingLogs.forEach { entity ->
            try {
                toSend.add(json.decodeFromString<AdEventDto>(entity.eventJson))
            } catch (e: Exception) {
                invalidIds.add(entity.id)
            }
        }
        return toSend to invalidIds
    }

    /** Saves one ad event; the batch is sent once enough are waiting. */
    internal suspend fun sendEvent(event: AdEventDto) = coroutineScope { AdEventLogSaver(event)(this) }

    internal suspend fun sendEvents(events: List<AdEventDto>): Boolean {
        if (events.isEmpty()) {
            // An empty list counts as success and makes no network call.
            return true
        }
        val deviceInfo = DeviceDto(
            DeviceInfo.getAdvertisingId(application, false),
            DeviceInfo.getAndroidId(application),
            osVersion = Build.VERSION.RELEASE ?: "",
        )
        val countryCode = DeviceInfo.getSimCountryCode(application)
        val dto = AdEventsDto(events, deviceInfo, countryCode, DaroCoreSDK.sdkVersion)
        return withContext(Dispatchers.IO) {
            // LockedSendJob uses this Boolean result to decide whether to delete the batch.
            SendLogEventsTask(dto)()
        }
    }

    suspend fun initialCleanup() {
        try {
            withContext(Dispatchers.IO) {
                AdEventLogLimitCheck()()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error during initial database cleanup", e)
            // If the limit check throws, emergency trimming runs instead.
            emergencyCleanup()
        }
    }

    internal suspend fun emergencyCleanup() {
        try {
            Log.w(TAG, "Performing emergency database cleanup")
            // Asks the DAO to keep MAX_CACHE_COUNT / 2, which is 500 rows.
            val deletedCount = adEventLogDao.deleteOldestKeeping(MAX_CACHE_COUNT / 2)
            Log.w(TAG, "Emergency cleanup completed: deleted $deletedCount records")

            // If trimming deleted nothing, the whole table is cleared.
            if (deletedCount == 0) {
                val clearedCount = adEventLogDao.deleteAll()
                Log.e(TAG, "Complete database reset: deleted $clearedCount records")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Critical error during emergency cleanup", e)
            try {
                // This is the last resort after the trim itself threw. If it also fails, the error
                // is only logged.
                val clearedCount = adEventLogDao.deleteAll()
                Log.e(TAG, "Emergency database clear: deleted $clearedCount records")
            } catch (clearException: Exception) {
                Log.e(TAG, "Failed to clear database", clearException)
            }
        }
    }

    internal suspend fun proactiveCleanup() {
        try {
            val currentCount = adEventLogDao.getCount()
            // The Int count is compared with 800.0. With 850 rows the DAO is asked to keep 800,
            // and with exactly 800 rows nothing is deleted.
            if (currentCount > MAX_CACHE_COUNT * 0.8) {
                val deletedCount = adEventLogDao.deleteOldestKeeping((MAX_CACHE_COUNT * 0.8).toInt())
                Log.i(TAG, "Proactive cleanup: deleted $deletedCount old records")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error during proactive cleanup, falling back to emergency cleanup", e)
            emergencyCleanup()
        }
    }
}
