/*
 * Supplies a short-text watch face complication that shows a title and a day-count label for one
 * of the user's saved dates, and keeps track of which complication instances are active. The
 * activation and deactivation callbacks add or remove a JSON record of each instance in a
 * DataStore string set. They do this on a coroutine scope owned by the service, so the callbacks
 * return at once. Each update request reads a JSON array of dates and a main id from
 * SharedPreferences opened in onCreate, picks one entry, and formats its millisecond difference
 * from now through DateTimeUtil.
 */
package com.briletia.passiontimerscoped.complication.service

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.wear.watchface.complications.data.ComplicationData
import androidx.wear.watchface.complications.data.ComplicationType
import androidx.wear.watchface.complications.data.PlainComplicationText
import androidx.wear.watchface.complications.data.ShortTextComplicationData
import androidx.wear.watchface.complications.datasource.ComplicationRequest
import com.briletia.passiontimerscoped.domain.models.ComplicationInfo
import com.briletia.passiontimerscoped.domain.models.TheDay
import com.briletia.passiontimerscoped.domain.repository.YPTWearSubjectRepository
import com.briletia.passiontimerscoped.domain.repository.YPTWearUserRepository
import com.briletia.passiontimerscoped.presentation.MainActivity
import com.briletia.passiontimerscoped.service.data.COMPLICATION_INFO_KEY
import com.briletia.passiontimerscoped.service.data.yptDataStore
import com.briletia.passiontimerscoped.utils.DateTimeUtil
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray

@AndroidEntryPoint
class DDayComplicationDataSourceService: Hilt_DDayComplicationDataSourceService() {

    @Inject
    lateinit var yptWearUserRepository: YPTWearUserRepository

    @Inject
    lateinit var yptWearSubjectRepository: YPTWearSubjectRepository

    private lateinit var sharedPreferences: SharedPreferences

    /**
     * SupervisorJob keeps one failed DataStore edit from cancelling the scope and later launches,
     * and Main.immediate starts work without an extra dispatch when already on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        super.onCreate()
        // onComplicationRequest reads this field, so onCreate must run before any request arrives.
        sharedPreferences = this.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    }

    override fun onComplicationActivated(
        complicationInstanceId: Int,
        type: ComplicationType
    ) {
        val complicationComponentName = ComponentName(this, this::class.java)
        scope.launch {
            // The read and write happen in one edit transaction, so two activations close together
            // cannot overwrite each other's additions.
            applicationContext.yptDataStore.edit { preferences ->
                val complicationInfoSet = preferences[COMPLICATION_INFO_KEY]
                val complicationInfo =
                    ComplicationInfo(
                        complicationComponentName.packageName,
                        complicationComponentName.className,
                        complicationInstanceId
                    )
                // The set holds JSON strings, so an identical record for an instance that is
                // already stored is not added a second time.
                preferences[COMPLICATION_INFO_KEY] = (complicationInfoSet ?: mutableSetOf()) + complicationInfo.toJson()
            }
        }
    }

    /**
     * Gives the complication picker a fixed sample with no tap action, and reads no stored data.
     */
    override fun getPreviewData(type: ComplicationType): ComplicationData? {
        return ShortTextComplicationData.Builder(
            text = PlainComplicationText.Builder("D-1").build(),
            contentDescription = PlainComplicationText.Builder("D-Day").build()
        )
            .setTitle(PlainComplicationText.Builder("Title").build())
            .setTapAction(null)
            .build()
    }

    override suspend fun onComplicationRequest(request: ComplicationRequest): ComplicationData? {
        // Tapping the complication opens MainActivity, and the immutable flag keeps the receiver
        // from changing the wrapped intent.
        val activity = PendingIntent.getActivity(
            this,
            0,
            Intent(applicationContext, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE)

        // These defaults stay as the title and text when nothing is stored or no entry qualifies.
        var tmpDDayDay: String = "D-Day"
        var tmpShortText: String = "-"
        val jsonDDays = sharedPreferences.getString("D_DAYS", "")
        // -1 means no main entry is chosen, and the id checks below are skipped.
        var myMainDDays = sharedPreferences.getLong("MAIN_D_DAYS", -1)
        // Nothing stored yet is treated as an empty list
        var jsonArray = JSONArray(if (jsonDDays.isNullOrEmpty()) "[]" else jsonDDays)
        var todayDDayList = ArrayList<TheDay>()

        var closestPastDDay: TheDay? = null
        var closestFutureDDay: TheDay? = null
        // Starts at the most negative value, so the first entry with a negative diff always
        // replaces it.
        var closestPastDDayDays: Long = Long.MIN_VALUE
        var closestFutureDDayDays: Long = Long.MAX_VALUE

        var myMainDDay: TheDay? = null


        val today = Calendar.getInstance()
        // The pattern has no time part, so each parsed date is midnight local time on that day.
        val dformat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (jsonArray.length() > 0) {
            (0 until jsonArray.length()).forEach {
                val tmpDDayDder = TheDay().fromJson(jsonArray.getJSONObject(it))
                todayDDayList.add(tmpDDayDder)

                // The main entry is set aside and never takes part in the closest comparisons
                // below.
                if (myMainDDays != -1L && tmpDDayDder.id != null && tmpDDayDder.id!! == myMainDDays) {
                    myMainDDay = tmpDDayDder
                } else {
                    // diff is now minus that date's midnight in ms. If it is now 10:00, a date two
                    // days ahead gives about -38h and yesterday gives about +34h.
                    val diff = today.time.time - dformat.parse(tmpDDayDder.strDateTime).time
                    if (diff < 0) {
                        // Keeps the negative diff closest to zero, which is the entry whose
                        // midnight is soonest after now.
                        if (closestPastDDayDays < diff) {
                            closestPastDDay = tmpDDayDder
                            closestPastDDayDays = diff
                        }
                    } else if (diff > 0) {
                        // Keeps the smallest positive diff, which is the most recently passed
                        // midnight. Today's own date lands here unless the time is exactly
                        // midnight, and a diff of exactly 0 is skipped by both branches.
                        if (closestFutureDDayDays > diff) {
                            closestFutureDDay = tmpDDayDder
                            closestFutureDDayDays = diff
                        }
                    }
                }
            }

            // Priority is the main entry first, then the nearest upcoming date, then the most
            // recently passed one, and only one branch sets the output.
            if (myMainDDays != -1L && myMainDDay != null) {
                tmpDDayDay = myMainDDay!!.title!!
                val endDate = Calendar.getInstance()
                endDate.time = dformat.parse(myMainDDay!!.strDateTime)
                // Compares calendar fields rather than the diff, because today's date still gives
                // a positive diff of several hours.
                val isSameDay = (today.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH))
                tmpShortText = DateTimeUtil.getDDayString(today.time.time - dformat.parse(myMainDDay!!.strDateTime).time, isSameDay)
            } else if (closestPastDDay != null) {
                tmpDDayDay = closestPastDDay!!.title!!
                val endDate = Calendar.getInstance()
                endDate.time = dformat.parse(closestPastDDay!!.strDateTime)
                val isSameDay = (today.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH))
                tmpShortText = DateTimeUtil.getDDayString(today.time.time - dformat.parse(closestPastDDay!!.strDateTime).time, isSameDay)
            } else if (closestFutureDDay != null) {
                tmpDDayDay = closestFutureDDay!!.title!!
                val endDate = Calendar.getInstance()
                endDate.time = dformat.parse(closestFutureDDay!!.strDateTime)
                val isSameDay = (today.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)
                        && today.get(Calendar.MONTH) == endDate.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH))
                tmpShortText = DateTimeUtil.getDDayString(today.time.time - dformat.parse(closestFutureDDay!!.strDateTime).time, isSameDay)
            }
        }

        // Only SHORT_TEXT is built. The service never returns other types, so the watch face gets
        // null for them.
        return when (request.complicationType) {
            ComplicationType.SHORT_TEXT -> {
                ShortTextComplicationData.Builder(
                    text = PlainComplicationText.Builder(text = "$tmpShortText").build(),
                    contentDescription = PlainComplicationText.Builder(text = "D-Day").build()
                )
                    .setTitle(PlainComplicationText.Builder("$tmpDDayDay").build())
                    .setTapAction(activity)
                    .build()
            }
            else -> {
                // The null return is logged with the type that was requested.
                Log.w(TAG, "Unexpected complication type ${request.complicationType}")
                null
            }
        }
    }

    override fun onComplicationDeactivated(complicationInstanceId: Int) {
        scope.launch {
            // Removal runs in a single edit transaction, like activation, so it cannot lose a
            // concurrent addition.
            applicationContext.yptDataStore.edit { preferences ->
                val complicationInfoSet = preferences[COMPLICATION_INFO_KEY]
                // If no set is stored yet, nothing is written.
                if (complicationInfoSet != null) {
                    // The stored set is read-only, so the code copies it and then removes entries
                    // from the copy.
                    val currentComplicationInfoSet = complicationInfoSet.toMutableSet()

                    // Iterate the stored set so removing from the copy is safe
                    complicationInfoSet.forEach { complication ->
                        val obj = ComplicationInfo().fromJson(complication)
                        // Every record with this instance id is removed, even if more than one is
                        // stored, and records for other instances are kept.
                        if (obj.complicationId != null && obj.complicationId!! == complicationInstanceId) {
                            currentComplicationInfoSet.remove(complication)
                        }
                    }
                    // The result is written back even when no record matched, which leaves the
                    // contents the same.
                    preferences[COMPLICATION_INFO_KEY] = currentComplicationInfoSet.toSet()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DDayComplicationDataSourceService"
    }
}
