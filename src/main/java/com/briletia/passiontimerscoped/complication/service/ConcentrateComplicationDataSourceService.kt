/*
 * Supplies a Wear OS short-text complication that counts up the current study session, or the rest
 * time since the last stop for up to three hours, and opens MainActivity on tap. Activation and
 * deactivation keep a set of JSON-encoded ComplicationInfo entries under COMPLICATION_INFO_KEY in
 * yptDataStore, added and removed by instance id. Requests check the user repository's study state
 * first. If not studying, they fall back to the subject repository's total study time and last
 * stop time. Only SHORT_TEXT requests get data; any other type logs a warning and returns null.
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
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Hilt injects the two lateinit repositories when the service is created, so they are read only
 * from the callbacks below.
 */
@AndroidEntryPoint
class ConcentrateComplicationDataSourceService : Hilt_ConcentrateComplicationDataSourceService() {

    @Inject
    lateinit var yptWearSubjectRepository: YPTWearSubjectRepository

    @Inject
    lateinit var yptWearUserRepository: YPTWearUserRepository

    /**
     * SupervisorJob keeps one failed DataStore write from cancelling other writes launched on this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    companion object {
        private const val TAG = "ConcentrateComplicationDataSourceService"
    }

    // 有効化されたコンプリケーションの情報をDataStoreに登録する
    override fun onComplicationActivated(
        complicationInstanceId: Int,
        type: ComplicationType
    ) {
        // The package and class name of this service are stored with the instance id, so each
        // entry records which data source the complication uses.
        val provider = ComponentName(this, javaClass)

        scope.launch {
            applicationContext.yptDataStore.edit { prefs ->
                val complicationSet = prefs[COMPLICATION_INFO_KEY].orEmpty()
                val componentToAdd = ComplicationInfo(
                    provider.packageName,
                    provider.className,
                    complicationInstanceId
                )

                // Set addition does not duplicate a JSON string that is already stored.
                prefs[COMPLICATION_INFO_KEY] =
                    complicationSet + componentToAdd.toJson()
            }
        }
    }

    // 学習中は学習時間、休憩中は休憩時間（3時間まで）を表示する
    override suspend fun onComplicationRequest(
        request: ComplicationRequest
    ): ComplicationData? {
        // Every response shares this intent with request code 0; FLAG_IMMUTABLE means the receiver
        // cannot alter it.
        val complicationPendingIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )

        val currentStudy = yptWearUserRepository.currentStudy
        // The round trip through UTC returns the same instant; only its epoch millis are used for
        // the differences below.
        val currentTime = Instant.now().atZone(ZoneOffset.UTC).toInstant()

        var studyTime = 0L

        // Only an explicit true enters this branch; false or null falls through to the rest logic.
        if (yptWearUserRepository.isStudying.value == true) {
            // Elapsed time is clamped at zero. For example, if st is 1,000 ms after now, studyTime
            // stays 0 and the stopwatch starts from the current time. The !! operators throw if
            // currentStudy or its st is null while studying.
            if (currentTime.toEpochMilli() - currentStudy.value!!.st!! > 0L) {
                studyTime = currentTime.toEpochMilli() - currentStudy.value!!.st!!
            }
            // When elapsed is positive this equals st. CountUpTimeReference lets the watch face
            // advance the stopwatch on its own, without further requests.
            val studyStart = currentTime.minusMillis(studyTime)

            return when (request.complicationType) {
                ComplicationType.SHORT_TEXT ->
                    ShortTextComplicationData.Builder(
                        text = TimeDifferenceComplicationText.Builder(
                            TimeDifferenceStyle.STOPWATCH,
                            CountUpTimeReference(studyStart),
                        ).build(),
                        contentDescription = PlainComplicationText.Builder(
                            "Current Subject Studying Time"
                        ).build()
                    )
                        .setTitle(PlainComplicationText.Builder(
                            getString(R.string.concentration_title)
                        ).build())
                        .setTapAction(complicationPendingIntent)
                        .build()
                else -> {
                    if (Log.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                    }
                    null
                }
            }
        }

        // Each branch below assigns this exactly once before the final return reads it.
        val absentSubject: String

        var stopwatchFlag = false

        var restTime = 0L
        // With no recorded study time, the static text is "--:--".
        if (yptWearSubjectRepository.calculateTotalStudyTime > 0L) {
            // 最後の停止から3時間以内なら休憩時間をカウントアップ表示
            if (currentTime.toEpochMilli() - yptWearSubjectRepository.getLastStopStudyTime() < 10800000L) {
                restTime = currentTime.toEpochMilli() - yptWearSubjectRepository.getLastStopStudyTime()
                absentSubject =
                    ""
                stopwatchFlag = true
            } else {
                absentSubject =
                    getString(R.string.rest_description)
            }
        } else {
            absentSubject =
                "--:--"
        }

        // The flag is set only in the within-three-hours case, which returns a count-up rest
        // stopwatch.
        if (stopwatchFlag) {
            val restStart = currentTime.minusMillis(restTime)

            return when (request.complicationType) {
                ComplicationType.SHORT_TEXT ->
                    ShortTextComplicationData.Builder(
                        text = TimeDifferenceComplicationText.Builder(
                            TimeDifferenceStyle.STOPWATCH,
                            CountUpTimeReference(restStart),
                        ).build(),
                        contentDescription = PlainComplicationText.Builder(
                            "Current rest Time"
                        ).build()
                    )
                        .setTitle(PlainComplicationText.Builder(
                            getString(R.string.rest_title)
                        ).build())
                        .setTapAction(complicationPendingIntent)
                        .build()
                else -> {
                    if (Log.isLoggable(TAG, Log.WARN)) {
                        Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                    }
                    null
                }
            }
        }

        // Static text under the rest title, either rest_description or "--:--", shown when neither
        // stopwatch applies.
        return when (request.complicationType) {
            ComplicationType.SHORT_TEXT ->
                ShortTextComplicationData.Builder(
                    text = PlainComplicationText.Builder(
                        absentSubject
                    ).build(),
                    contentDescription = PlainComplicationText.Builder(
                        "Current Subject Studying Time"
                    ).build()
                )
                    .setTitle(PlainComplicationText.Builder(
                        getString(R.string.rest_title)
                    ).build())
                    .setTapAction(complicationPendingIntent)
                    .build()
            else -> {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                }
                null
            }
        }
    }

    // 無効化されたコンプリケーションの情報をDataStoreから削除する
    override fun onComplicationDeactivated(complicationInstanceId: Int) {
        Log.d(TAG, "onComplicationDeactivated(): $complicationInstanceId")

        scope.launch {
            applicationContext.yptDataStore.edit { prefs ->
                val complicationSet = prefs[COMPLICATION_INFO_KEY]?.toMutableSet()
                if (complicationSet != null) {
                    // Each stored string is parsed back into ComplicationInfo, and every entry
                    // with a matching id is dropped, duplicates included.
                    complicationSet.removeAll {
                        ComplicationInfo().fromJson(it).complicationId == complicationInstanceId
                    }
                    // The mutable copy is written back as a set, which replaces the stored value
                    // inside the same edit transaction.
                    prefs[COMPLICATION_INFO_KEY] = complicationSet.toSet()
                }
            }
        }
    }

    /**
     * The preview shows a fixed "00:00" under the concentration title with no tap action, whatever
     * type is asked for.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        return ShortTextComplicationData.Builder(
            text = PlainComplicationText.Builder("00:00").build(),
            contentDescription =
            PlainComplicationText.Builder("Current Subject Studying Time").build()
        )
            .setTitle(
                PlainComplicationText.Builder(
                    getString(R.string.concentration_title)
                ).build())
            .setTapAction(null)
            .build()
    }
}
