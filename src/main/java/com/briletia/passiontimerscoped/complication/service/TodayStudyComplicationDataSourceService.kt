/*
 * Backs a Wear OS complication that shows today's study time, either as a live stopwatch while a
 * session is running or as a fixed formatted total otherwise. The activation and deactivation
 * callbacks keep a set of JSON-encoded ComplicationInfo strings under COMPLICATION_INFO_KEY in
 * yptDataStore, editing it inside coroutines on a main-thread scope. onComplicationRequest reads
 * the subject repository's total together with the user repository's studying flag and current
 * study. It builds ShortTextComplicationData whose tap action opens MainActivity. Only SHORT_TEXT
 * requests get data; any other type logs a warning and returns null.
 */
package com.briletia.passiontimerscoped.complication.service

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.CountUpTimeReference
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.data.TimeDifferenceComplicationText
import androidx.wear.watchface.complications.data.TimeDifferenceStyle
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.domain.models.ComplicationInfo
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import com.briletia.passiontimerscoped.presentation.MainActivity
import com.briletia.passiontimerscoped.service.data.COMPLICATION_INFO_KEY
import com.briletia.passiontimerscoped.service.data.yptDataStore
import com.briletia.passiontimerscoped.utils.FormatUtil
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A complication data source that shows today's total study time.
 */
@AndroidEntryPoint
class TodayStudyComplicationDataSourceService : Hilt_TodayStudyComplicationDataSourceService() {

    companion object {
        private const val TAG = "TodayStudyComplicationDataSourceService"
    }

    @Inject
    lateinit var yptWearSubjectRepository: YPTWearSubjectRepository

    @Inject
    lateinit var yptWearUserRepository: YPTWearUserRepository

    /**
     * The SupervisorJob keeps one failed DataStore edit from cancelling edits launched later on
     * the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onComplicationActivated(complicationInstanceId: Int, type: ComplicationType) {

        // The package and class of the concrete service class are stored together with the
        // instance id, so each saved entry identifies this data source.
        val componentName = ComponentName(this, this::class.java)

        scope.launch {
            // Save complication info
            applicationContext.yptDataStore.edit { preferences ->
                val complicationInfo = ComplicationInfo(
                    componentName.packageName,
                    componentName.className,
                    complicationInstanceId
                )

                // A missing key starts from an empty set. Because the value is a set, adding a
                // JSON string identical to one already stored leaves the set unchanged.
                val complicationsSet = preferences[COMPLICATION_INFO_KEY] ?: emptySet()
                preferences[COMPLICATION_INFO_KEY] = complicationsSet + complicationInfo.toJson()
            }
        }
    }

    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        // The preview shows fixed placeholder text and has no tap action, so it needs neither
        // repository.
        return ShortTextComplicationData.Builder(
            PlainComplicationText.Builder("00:00").build(),
            PlainComplicationText.Builder("Show Today Studying Time").build()
        ).setTitle(PlainComplicationText.Builder(getString(R.string.TODAY)).build())
            .setTapAction(null).build()
    }

    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData? {
        // Request code 0 and the same explicit Intent are used on every call, so each response
        // carries an equivalent immutable PendingIntent.
        val tapPendingIntent =
            PendingIntent.getActivity(applicationContext, 0, Intent(applicationContext, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)

        // The total is treated as milliseconds: it is subtracted with minusMillis below.
        val totalTodayStudyTime = yptWearSubjectRepository.calculateTotalStudyTime
        // A null studying value counts as not studying.
        val isStudying = yptWearUserRepository.isStudying.value == true
        if (isStudying) {
            val currentStudy = yptWearUserRepository.currentStudy
            // Converting through UTC and back yields the same instant; only epoch milliseconds are
            // used afterwards.
            val currentTime = Instant.now().atZone(ZoneOffset.UTC).toInstant()

            // The session length is the time since the start stamp st, clamped to 0 if st lies in
            // the future. The double-bang operators throw if the current study or its st is null.
            // For example, with now = 10,000,000 and st = 9,400,000 the session is 600,000 ms.
            // With a total of 3,600,000 ms, the reference falls 4,200,000 ms before now, so the
            // stopwatch reads 1:10:00.
            val sessionTimeDiff = if (currentTime.toEpochMilli() - (currentStudy.value!!.st!!) > 0) {
                currentTime.toEpochMilli() - (currentStudy.value!!.st!!)
            } else {
                0L
            }
            // Shift the reference back so the stopwatch counts up from today's total
            val startTimeReference =
                currentTime.minusMillis(totalTodayStudyTime + sessionTimeDiff)

            // STOPWATCH text counts up from the reference by itself, so the display keeps
            // advancing between requests.
            return when (request.complicationType) {
                ComplicationType.SHORT_TEXT -> {
                    ShortTextComplicationData.Builder(
                        TimeDifferenceComplicationText.Builder(
                            TimeDifferenceStyle.STOPWATCH,
                            CountUpTimeReference(startTimeReference)
                        ).build(),
                        PlainComplicationText.Builder("Show Today Studying Time").build()
                    ).setTitle(PlainComplicationText.Builder(getString(R.string.TODAY)).build())
                        .setTapAction(tapPendingIntent).build()
                }
                else -> {
                    // The warning is written only when the WARN level is loggable for this tag.
                    if (Log.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                    }
                    null
                }
            }
        } else {

            // A total of zero or less shows the "--:--" placeholder instead of a formatted time.
            val timeString = if (totalTodayStudyTime > 0L) {
                FormatUtil.formatShortTime(totalTodayStudyTime)
            } else {
                "--:--"
            }

            return when (request.complicationType) {
                ComplicationType.SHORT_TEXT -> {
                    ShortTextComplicationData.Builder(
                        PlainComplicationText.Builder(timeString).build(),
                        PlainComplicationText.Builder("Show Today Studying Time").build()
                    ).setTitle(PlainComplicationText.Builder(getString(R.string.TODAY)).build())
                        .setTapAction(tapPendingIntent).build()
                }
                else -> {
                    if (Log.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                    }
                    null
                }
            }
        }
    }

    override fun onComplicationDeactivated(complicationInstanceId: Int) {
        // This debug line is logged without an isLoggable check, unlike the warnings above.
        Log.d(TAG, "onComplicationDeactivated(): $complicationInstanceId")

        scope.launch {
            // Remove complication info
            applicationContext.yptDataStore.edit { preferences ->
                val complicationSet =
                    preferences[COMPLICATION_INFO_KEY]

                // If nothing was ever saved under the key, the preferences are left untouched.
                if (complicationSet != null) {
                    // Removals go to a copy, so the set being iterated is never modified during
                    // the loop.
                    val complicationList = complicationSet.toMutableSet()
                    complicationSet.forEach { infoJson ->
                        val complicationId =
                            ComplicationInfo().fromJson(infoJson).complicationId
                        // Only the instance id is compared, so every stored entry with this id is
                        // removed, whatever package or class it records.
                        if (complicationId != null && complicationId == complicationInstanceId) {
                            complicationList.remove(infoJson)
                        }
                    }
                    // Save the remaining complication list
                    preferences[COMPLICATION_INFO_KEY] = complicationList.toSet()
                }
            }
        }
    }
}
