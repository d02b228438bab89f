/*
 * Runs the watch app in the same process as the phone app and checks what crosses the Wear data
 * layer. Before each test, connect starts a local AppServer with two users and a group, and points
 * the phone's Flutter preferences at it. It also connects two nodes: one carrying the
 * data-transfer capability, the other named Watch. Tests launch the watch's MainActivity with its
 * own preferences, poll with until while idling the main looper, and then check the watch
 * preferences, the Compose tree, the server's data and the calls the phone's Flutter engine sent
 * to Dart. disconnect removes both nodes, stops the server and puts the locale back.
 */
package com.briletia.passiontimerscoped.wearos

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import appserver.AppServer
import com.briletia.passiontimerscoped.R
import com.briletia.passiontimerscoped.presentation.BaseApplication
import com.briletia.passiontimerscoped.presentation.MainActivity
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import droom.daro.adapter.startup.EngineStartup
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The watch app and the phone app side by side over the Wear data layer stand-in: the watch's
 * messages reach the phone app's IncomingRequestPhoneService, which calls the local app server,
 * and its replies come back to the watch's IncomingRequestWearService.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WearDataLayerTest {
    /**
     * An empty rule: ActivityScenario launches the activity, and the rule only gives access to its
     * Compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The watch app's own preferences file, separate from the phone app's
     * FlutterSharedPreferences.
     */
    private val watchPrefs get() = app.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    private lateinit var server: AppServer
    private lateinit var locale: Locale
    /**
     * Taken when the test instance is made. The friend's open record starts then, so the group
     * page shows about 01:00:0x for them.
     */
    private val hourAgo = LocalDateTime.now().minusHours(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    @Before
    fun connect() {
        // Saved before the switch to CHINA so disconnect can restore it for later tests.
        locale = Locale.getDefault()
        // The phone app reads the server's address from its settings where the country is CN.
        Locale.setDefault(Locale.CHINA)
        // Port 0 lets the server pick a free port, which port() reads back. User 1's only record
        // starts and stops at the same moment, so its Math total is zero until the watch's log
        // arrives. User 2 has an open Art record, so it counts as studying.
        server = AppServer.start(0, """{"users":[{"token":"jwt-1","id":1,"nickname":"me","premium":true,
            "subjects":[{"id":7,"title":"Math","color":4282682111,"order":0}],
            "records":[{"subject":"Math","start":"$hourAgo","stop":"$hourAgo"}]},
            {"token":"jwt-2","id":2,"nickname":"friend","records":[{"subject":"Art","start":"$hourAgo"}]}],
            "groups":[{"id":3,"name":"Club","members":[1,2]}]}""")
        val url = "http://127.0.0.1:${server.port()}"
        // commit writes synchronously, so the phone side has the token, server URL, user id and
        // D-days before any watch message arrives.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.jwt", "jwt-1").putString("flutter.mainApiUrl", url).putLong("flutter.INFO_ID", 1)
            .putString("flutter.INFO_D_DAYS", """[{"id":4,"tt":"Exam","dt":"2030-01-01"}]""").putLong("flutter.MAIN_DDAY_ID", 4)
            .commit()
        // Only the phone node carries ypt_capability_data_transfer; the watch node has no
        // capabilities.
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer"), app)
        Wearable.connect("local", "Watch", emptySet(), app)
    }

    @After
    fun disconnect() {
        Wearable.disconnect("phone")
        Wearable.disconnect("local")
        server.stop()
        Locale.setDefault(locale)
    }

    /**
     * Polls the condition for up to 15 s, idling the main looper and sleeping 5 ms between checks
     * so replies from other threads can land. On timeout, check throws IllegalStateException with
     * "no <what>". Once the condition holds, Compose is brought to idle.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "no $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        compose.waitForIdle()
    }

    private fun launchWatch(): ActivityScenario<MainActivity> {
        // Signs the watch in as user 1 and leaves one offline study log: Math, started 10 minutes
        // ago (600,000 ms), with 300,000 ms studied, which the sync must upload.
        watchPrefs.edit().putString("YPT_ACCESS_TOKEN", "jwt-1")
            .putStringSet("WEAR_STUDY_LOG", setOf("""{"id":7,"st":${System.currentTimeMillis() - 600_000},"sbi":0,"sb":"Math","sm":300000,"or":0,"co":0}"""))
            .commit()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * After the sync user 1 has 2 records, its own and the uploaded log. The Math total of 300,000
     * ms is the log's 5 minutes plus the zero-length record.
     */
    @Test
    fun syncFromTheWatchFillsItsRepositoriesFromThePhonesReply() {
        launchWatch().use {
            until("sync") { watchPrefs.getString("SUBJECT_LIST", null) != null }
            // The offline study reached the server through the phone, and was cleared on the watch.
            assertEquals(2, server.data.users[0].records.size)
            assertNull(watchPrefs.getStringSet("WEAR_STUDY_LOG", null))
            val subject = JSONArray(watchPrefs.getString("SUBJECT_LIST", null)).getJSONObject(0)
            assertEquals("Math", subject.getString("sb"))
            assertEquals(300_000L, subject.getLong("sm"))
            compose.onNodeWithText("Math").assertExists()
            assertEquals(4L, watchPrefs.getLong("MAIN_D_DAYS", -1))
            assertEquals("Exam", JSONArray(watchPrefs.getString("D_DAYS", "")).getJSONObject(0).getString("tt"))
            val group = JSONObject(watchPrefs.getString("LAST_SELECT_GROUP", "")!!)
            assertEquals(3L, group.getLong("id"))
            assertEquals("Club", group.getString("t"))
        }
    }

    /**
     * The watch holds user 2's token while the phone is signed in as user 1. After OK, the pending
     * log goes to user 2, so friend's records read Art then Math and user 1 keeps its single
     * record. The watch then takes jwt-1.
     */
    @Test
    fun previousAccountsStudiesGoToThatAccountAndTheWatchThenTakesThePhonesAccount() {
        watchPrefs.edit().putString("YPT_ACCESS_TOKEN", "jwt-2")
            .putStringSet("WEAR_STUDY_LOG", setOf("""{"id":7,"st":${System.currentTimeMillis() - 600_000},"sbi":0,"sb":"Math","sm":300000,"or":0,"co":0}"""))
            .commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            until("the question") { compose.onAllNodesWithText(app.getString(R.string.OTHER_JWT)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("OK").performClick()
            until("the phone's account") { watchPrefs.getString("YPT_ACCESS_TOKEN", null) == "jwt-1" }
            assertEquals(listOf("Art", "Math"), server.data.users[1].records.map { it.subject })
            assertEquals(1, server.data.users[0].records.size)
        }
    }

    @Test
    fun groupPageShowsTheMembersTheServerHasForTheGroupWithTheirTimes() {
        launchWatch().use {
            until("sync") { watchPrefs.getString("SUBJECT_LIST", null) != null }
            // A left swipe on the root moves to the group page.
            compose.onRoot().performTouchInput { swipeLeft() }
            until("members") { compose.onAllNodesWithText("friend").fetchSemanticsNodes().isNotEmpty() }
            // The phone joined the member list with today's logs: the friend studies since an hour ago.
            compose.onNodeWithText("01:00:0", substring = true).assertExists()
            compose.onNodeWithText("me").assertExists()
        }
    }

    @Test
    fun challengeMembersAskedWhileThePhoneIsOfflineGetTheOfflineStatus() {
        val replies = CopyOnWriteArrayList<MessageEvent>()
        // Connecting the watch node again with a listener collects the messages the phone sends
        // back to it.
        Wearable.connect("local", "Watch", emptySet()) { replies.add(it) }
        // With no active network, the phone answers the challenge-member request on the result
        // path with status 504.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val ask = DataMap().apply { putString("message", """{"id":3}""") }
        Wearable.getMessageClient(app).sendMessage("phone", "/ypt/cellphone/challenge/member", ask.toByteArray())
        until("the reply") { replies.isNotEmpty() }
        assertEquals("/ypt/wear/challenge/member/result", replies.single().path)
        assertEquals(504, DataMap.fromByteArray(replies.single().data).getInt("status"))
    }

    @Test
    fun studyStartedOnTheWatchStartsOnThePhoneAndItsPauseStopsIt() {
        // The phone's Flutter MainActivity runs beside the watch, so its Dart executor records the
        // start and stop calls the watch causes.
        val phone = Robolectric.buildActivity(com.briletia.passiontimerscoped.MainActivity::class.java).setup()
        val dart = phone.get().flutterEngine!!.dartExecutor
        launchWatch().use {
            until("sync") { watchPrefs.getString("SUBJECT_LIST", null) != null }
            compose.onNodeWithText("Math").performClick()
            until("start") { dart.invocations().any { it.channel == EngineStartup.WEAR_OS_CHANNEL } }
            val start = dart.invocations().single { it.channel == EngineStartup.WEAR_OS_CHANNEL }
            assertEquals("start", start.method)
            // subjectID arrives as the Long 7, the id of user 1's Math subject on the server.
            assertEquals(7L, (start.arguments as Map<*, *>)["subjectID"])
            // running is the server's record object itself, so the later stop check reads the same
            // object after the pause.
            val running = server.data.users[0].records.last()
            assertEquals("Math", running.subject)
            assertNull(running.stop)
            until("the watch's timer") { watchPrefs.getBoolean("IS_STUDYING", false) }
            compose.onNodeWithText("Now").assertExists()

            // Clicking the second node described "Change Time" is the pause here; it sends stop to
            // Dart and closes the server record.
            compose.onAllNodesWithContentDescription("Change Time")[1].performClick()
            until("stop") { dart.invocations().any { it.method == "stop" } }
            assertTrue(running.stop != null)
            // Back on the subject list, which syncs again.
            until("the watch's list") { compose.onAllNodesWithText("Math").fetchSemanticsNodes().isNotEmpty() }
            // The default of true makes this fail if the key is missing, not only if it is still
            // true.
            assertFalse(watchPrefs.getBoolean("IS_STUDYING", true))
            assertFalse(server.data.users[0].records.any { it.stop == null })
        }
        phone.close()
    }
}
