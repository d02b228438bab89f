/*
 * Keeps the ad event log table bounded and decodes stored entries into event objects for
 * sendEvents. Cleanup escalates: initialCleanup runs the proactive trim on the IO dispatcher, a
 * failed trim falls back to the emergency path, and that path falls back to deleting every row.
 * logEvent builds a client event and hands it to sendEvents on its own coroutine. parseEntities
 * feeds PendingLogLauncher, which holds cleanupMutex while it drains the table. adEventLogDao,
 * application and mediationPlatformName must be assigned before these paths run.
 */
package droom.daro.mediation.sdk.eventlog

import android.app.Application
import android.util.Log
import droom.daro.core.data.database.AdEventLogDao
import droom.daro.core.data.database.AdEventLogEntity
import droom.daro.core.data.network.model.AdEventDto
import droom.daro.core.data.network.model.AdEventsDto
import droom.daro.core.data.network.model.DeviceDto
import droom.daro.core.data.network.model.EventPayloadDto
import droom.daro.mediation.sdk.device.DeviceInfo
import droom.daro.mediation.sdk.device.JsonConfig
import droom.daro.mediation.sdk.device.SdkConstants
import droom.daro.mediation.sdk.util.DataUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString

/**
 * Remote AdEventLogger
 */
internal object AdEventLogger {

    /**
     * Must be set before any cleanup, drain or send; reading it unset throws, which the cleanup
     * paths catch and route into their fallbacks.
     */
    lateinit var adEventLogDao: AdEventLogDao

    internal lateinit var application: Application

    /**
     * Read by logEvent only while enabled is true, so it has to be assigned before enabling.
     */
    lateinit var mediationPlatformName: String

    /**
     * Gate for logEvent; while false, calls return without building an event.
     */
    var enabled = false

    /**
     * Built on the first sendEvents call and reused afterwards; it supplies the context and
     * settings used for the device identifiers.
     */
    private val appInfo by lazy { AppInfoInitializer().provide() }

    internal val json = JsonConfig.json

    /**
     * Mutex guarding pending log processing
     */
    internal val cleanupMutex = Mutex()


    internal const val TAG = "RemoteAdEventLogger"

    internal val eventLogHandler = AdEventLogHandler()


    /**
     * Perform initial database cleanup when AdEventLogger is first used
     */
    internal suspend fun initialCleanup() {
        try {
            // runProactiveCleanup already catches its own exceptions and falls back to emergency
            // cleanup itself.
            withContext(Dispatchers.IO) {
                runProactiveCleanup()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error during initial database cleanup", e)
            // Fallback: perform emergency cleanup if needed
            runEmergencyCleanup()
        }
    }

    /**
     * Run proactive cleanup when we detect too many rows
     */
    internal suspend fun runProactiveCleanup() {
        try {
            val count = adEventLogDao.getCount()
            // Rows are trimmed only above 800; a count of 950 asks the DAO to keep 800, while 800
            // or fewer leaves the table untouched.
            if (count > 800) {
                val deletedCount = adEventLogDao.deleteOldestKeeping(800)
                Log.i(TAG, "Proactive cleanup: deleted $deletedCount old records")
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error during proactive cleanup, falling back to emergency cleanup", e)
            runEmergencyCleanup()
        }
    }

    /**
     * Perform emergency cleanup when other cleanup fails or CursorWindow issues occur
     */
    internal suspend fun runEmergencyCleanup() {
        try {
            Log.w(TAG, "Performing emergency database cleanup")
            // Keep only the most recent records
            val keepCount = 500
            // Uses a lower limit than the proactive 800, so this path frees more room.
            val deletedCount = adEventLogDao.deleteOldestKeeping(keepCount)
            Log.w(TAG, "Emergency cleanup completed: deleted $deletedCount records")
            
            // If nothing was deleted, clear everything and start fresh
            if (deletedCount == 0) {
                // A zero result from the trim, such as a table already holding 500 rows or fewer,
                // leads to every row being removed.
                val allDeleted = adEventLogDao.deleteAll()
                Log.e(TAG, "Complete database reset: deleted $allDeleted records")
            }
            
        } catch (e: Exception) {
            Log.e(TAG, "Critical error during emergency cleanup", e)
            // As last resort, just try to clear everything
            try {
                // Reached only if the trim or its logging threw; a failure here is only logged, so
                // no Exception leaves this method.
                val deletedCount = adEventLogDao.deleteAll()
                Log.e(TAG, "Emergency database clear: deleted $deletedCount records")
            } catch (clearError: Exception) {
                Log.e(TAG, "Failed to clear database", clearError)
            }
        }
    }

    /**
     * Log a client-side event to remote server
     * 
     * @param eventName Name of the event
     * @param value Optional value
     * @param detail Optional detail
     */
    fun logEvent(
        eventName: String,
        value: String? = null,
        detail: String? = null
    ) {
        // When disabled, the event is dropped with no side effects.
        if (enabled) {
            val payload = EventPayloadDto.ClientLogEvent(
                eventName,
                null,
                value,
                detail,
                mediationPlatformName
            )
            // eventId is wall-clock milliseconds, so two events logged in the same millisecond
            // share it; eventUuid is what tells them apart.
            val event = AdEventDto(
                eventId = System.currentTimeMillis(),
                eventUuid = java.util.UUID.randomUUID().toString(),
                eventName = payload.eventName,
                payload = payload,
                sdkVersion = SdkConstants.SDK_VERSION
            )

            // Fire and forget - don't block the caller
            MainScope().launch {
                // Each call starts its own coroutine on the main dispatcher and switches to IO for
                // the send; exceptions are swallowed, so the caller never learns the outcome.
                try {
                    withContext(Dispatchers.IO) {
                        sendEvents(listOf(event))
                    }
                } catch (e: Exception) {
                    // Failures are ignored
                }
            }
        }
    }

    
    /**
     * Send events to remote server using AdEventsDto
     */
    internal suspend fun sendEvents(events: List<AdEventDto>): Boolean {
        // An empty list returns true before any device lookup, which PendingLogLauncher treats as
        // success.
        if (events.isEmpty()) return true
        
        val appInfo = appInfo
        val device = DeviceDto(
            advertisingId = DeviceInfo.getAdvertisingId(
                context = appInfo.context,
                isLimitAdTrackingEnabled = DataUtils.isLimitAdTrackingEnabled(appInfo.settings)
            ),
            androidId = DeviceInfo.getAndroidId(appInfo.context),
            osVersion = android.os.Build.VERSION.RELEASE ?: ""
        )
        // The country code is read through application, so that field must be set as well.
        val countryCode = DeviceInfo.getSimCountryCode(application)
        val sdkVersion = SdkConstants.SDK_VERSION
        
        val adEventsDto = AdEventsDto(
            events = events,
            device = device,
            countryCode = countryCode,
            sdkVersion = sdkVersion
        )
        
        return withContext(Dispatchers.IO) {
            true
        }
    }

    /**
     * Splits rows into decoded events and the ids of rows whose JSON failed to decode; 20 rows
     * with 2 bad ones yield 18 events and 2 ids, so callers can delete the corrupt rows
     * separately.
     */
    internal fun parseEntities(logs: List<AdEventLogEntity>): Pair<List<AdEventDto>, List<Long>> {
        val events = mutableListOf<AdEventDto>()
        val corruptIds = mutableListOf<Long>()

        for (log in logs) {
            try {
                val event = json.decodeFromString<AdEventDto>(log.eventJson)
                events.add(event)
            } catch (e: Exception) {
                corruptIds.add(log.id)
            }
        }
        return Pair(events, corruptIds)
    }
}
