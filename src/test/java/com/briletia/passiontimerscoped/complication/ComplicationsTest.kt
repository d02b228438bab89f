/*
 * Checks the three complications that a simulated watch face shows after a phone sync reply
 * reaches the watch over a local wearable connection. Each test sends a reply through phoneSyncs,
 * which waits until the watch's preferences hold the sent ddays and main d-day id. The shown
 * method then binds and activates the data sources through WatchFaceHost and reads each one's
 * title and text at the fixed instant now. Because now is taken once per test instance, the
 * stopwatch texts come out as exact durations. The local node is connected before each test and
 * disconnected after it.
 */
package com.briletia.passiontimerscoped.complication

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.briletia.passiontimerscoped.complication.receiver.YPTComplicationBroadcastReceiver
import com.briletia.passiontimerscoped.complication.service.DDayComplicationDataSourceService
import com.briletia.passiontimerscoped.presentation.BaseApplication
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.Wearable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** The three complications as the watch face shows them, after the phone's sync reached the watch. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ComplicationsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * These are the watch-side preferences that phoneSyncs polls and that the rest test edits
     * directly.
     */
    private val prefs get() = app.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    /**
     * Taken once, so the start time in the payload and the time passed to request are the same
     * instant.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun connect() = Wearable.connect("local", "Watch", emptySet(), app)

    @After
    fun disconnect() = Wearable.disconnect("local")

    /** The phone's sync reply, sent to the watch's node. */
    private fun phoneSyncs(response: String, ddays: String = "", mainDday: Long = -1) {
        // mainDday defaults to -1 and ddays to an empty string, and both are the values the wait
        // loop below compares against.
        val reply = DataMap().apply {
            putInt("status", 200)
            putString("info", "jwt-1")
            putString("response", response)
            putString("ddays", ddays)
            putLong("mainDdayId", mainDday)
        }
        // Sends to the watch's own node "local", so the app's message listener handles it as a
        // reply.
        Wearable.getMessageClient(app).sendMessage("local", "/ypt/wear/sync/result", reply.toByteArray())
        val deadline = System.currentTimeMillis() + 10_000
        // The reply counts as processed only once both stored values equal the sent ones.
        // MAIN_D_DAYS reads as 0 when unset, so a first reply with -1 must be stored before the
        // loop ends. Idling the main looper lets queued work run, and the deadline fails the test
        // after ten seconds.
        while (prefs.getString("D_DAYS", null) != ddays || prefs.getLong("MAIN_D_DAYS", 0) != mainDday) {
            check(System.currentTimeMillis() < deadline) { "no sync" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Title and text of each complication, by its data source's name, at the test's time. */
    private fun shown() = WatchFaceHost(app).activate().request(now)
        .associate { it.source.removeSuffix("ComplicationDataSourceService") to "${it.title} ${it.text}" }

    @Test
    fun studyingShowsTheStudyStopwatchAndTodaysTotalWithIt() {
        // The study start is two minutes before now, in UTC with milliseconds and a Z suffix.
        val start = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(Instant.ofEpochMilli(now - 120_000).atZone(ZoneOffset.UTC))
        // "sm" is 3,600,000 ms, or one hour. With "is" true and two minutes since "st", the
        // stopwatch reads 02:00 and today's total reads one hour plus those two minutes, 1:02.
        phoneSyncs("""{"wo":true,"sbs":[{"id":7,"sb":"Math","sm":3600000,"or":0,"co":0}],"is":true,"ss":"Math","st":"$start"}""")
        val shown = shown()
        // The keys are the service class names with the ComplicationDataSourceService suffix
        // removed.
        assertEquals("Focus 02:00", shown["Concentrate"])
        assertEquals("Today 1:02", shown["TodayStudy"])
        // Android 12 on refuses a pending intent without a mutability flag: each tap, and the
        // toggle a sync sends, is immutable.
        assertTrue(WatchFaceHost(app).activate().request(now).all { shadowOf(it.tap).isImmutable })
        assertTrue(shadowOf(YPTComplicationBroadcastReceiver.getToggleIntent(app,
            ComponentName(app, DDayComplicationDataSourceService::class.java), 1)).isImmutable)
    }

    @Test
    fun restingShowsTheRestStopwatchAndTodaysTotal() {
        // A last stop ten minutes (600,000 ms) ago gives "Rest 10:00".
        prefs.edit().putLong("WEAR_STUDY_LAST_STOP_STUDY", now - 600_000).commit()
        // With "is" false, today's total is just the one hour of "sm", shown as 01:00.
        phoneSyncs("""{"wo":true,"sbs":[{"id":7,"sb":"Math","sm":3600000,"or":0,"co":0}],"is":false,"ss":"","st":""}""")
        var shown = shown()
        assertEquals("Rest 10:00", shown["Concentrate"])
        assertEquals("Today 01:00", shown["TodayStudy"])
        // Over three hours after the last stop, and before any study today.
        prefs.edit().putLong("WEAR_STUDY_LAST_STOP_STUDY", now - 4 * 3_600_000).commit()
        // No new sync is needed here: the data source reads the stop time from preferences at
        // request time.
        assertEquals("Rest No study yet", shown()["Concentrate"])
        // Sending "[]" changes the stored D_DAYS so the wait loop sees this reply land. With "sm"
        // 0 there is no total, so both complications show --:--.
        phoneSyncs("""{"wo":true,"sbs":[{"id":7,"sb":"Math","sm":0,"or":0,"co":0}],"is":false,"ss":"","st":""}""", "[]")
        shown = shown()
        assertEquals("Rest --:--", shown["Concentrate"])
        assertEquals("Today --:--", shown["TodayStudy"])
    }

    @Test
    fun ddayShowsTheMainDDayElseTheNearestComingElseTheLastPassed() {
        // Dates are relative to today, so the counts stay fixed: +3 days gives D-3, today gives
        // D-Day, and -10 days gives D+10.
        val today = LocalDate.now()
        val exam = """{"id":1,"tt":"Exam","dt":"${today.plusDays(3)}"}"""
        val start = """{"id":3,"tt":"Start","dt":"${today.minusDays(10)}"}"""
        // Main id 2 picks Trip even though Exam is still coming.
        phoneSyncs(NO_STUDY, """[$exam,{"id":2,"tt":"Trip","dt":"$today"},$start]""", 2)
        assertEquals("Trip D-Day", shown()["DDay"])
        // With no main id (the -1 default), the nearest coming date, Exam, wins over the passed
        // Start.
        phoneSyncs(NO_STUDY, "[$exam,$start]")
        assertEquals("Exam D-3", shown()["DDay"])
        // A sync asks the watch face to update each activated complication.
        val updates = { shadowOf(app as android.app.Application).broadcastIntents
            .count { it.action == "android.support.wearable.complications.ACTION_REQUEST_UPDATE" } }
        val before = updates()
        phoneSyncs(NO_STUDY, "[$start]")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits up to ten seconds for one update per activated complication, three in all, and the
        // exact assert below then rules out extra updates.
        while (updates() < before + 3 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before + 3, updates())
        // With only a passed date left, the last passed one is shown.
        assertEquals("Start D+10", shown()["DDay"])
    }

    companion object {
        /**
         * An empty "sbs" with "is" false keeps the d-day tests free of stopwatch state.
         */
        const val NO_STUDY = """{"wo":true,"sbs":[],"is":false,"ss":"","st":""}"""
    }
}
