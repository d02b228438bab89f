/*
 * Launches the wear app's MainActivity under its Hilt BaseApplication and checks its screens
 * against a phone node that records every watch message. Each test seeds YPTWearSharedPreferences
 * through launch, then alternates between waiting for a watch request with received, answering it
 * through phoneReplies on a new IncomingRequestWearService, and asserting Compose nodes or stored
 * preferences. The flows covered are first-start sync, offline study logging, online study start
 * with a rest tag and a stop, an unreachable phone, the group page with group switching, and the
 * switch from offline back to online.
 */
package com.briletia.passiontimerscoped.presentation

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import org.junit.After
import com.briletia.passiontimerscoped.service.IncomingRequestWearService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

/** The wear app started as its own program: BaseApplication (Hilt) and MainActivity's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WearAppTest {
    /**
     * Empty because ActivityScenario launches the activity; the rule only gives access to the
     * Compose tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** What the phone received from the watch. */
    private val phone = CopyOnWriteArrayList<MessageEvent>()

    /**
     * The same preferences file the app reads, opened on first use inside a test.
     */
    private val prefs by lazy {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    }

    @Before
    fun connectPhone() {
        // Connected before every test so each starts with a reachable phone; the unreachable-phone
        // test disconnects it itself partway through.
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer")) { phone.add(it) }
    }

    @After
    fun disconnectPhone() = Wearable.disconnect("phone")

    /**
     * Only String and Boolean values are accepted; anything else, such as a Long, fails with the
     * key as its message. Values are committed before the launch, so the activity reads them at
     * start.
     */
    private fun launch(vararg values: Pair<String, Any>): ActivityScenario<MainActivity> {
        val edit = prefs.edit()
        for ((key, value) in values) when (value) {
            is String -> edit.putString(key, value)
            is Boolean -> edit.putBoolean(key, value)
            else -> error(key)
        }
        edit.commit()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /** The phone's reply, received by the wear app's listener service. */
    private fun phoneReplies(path: String, reply: DataMap) {
        // A new service instance per reply; calling onMessageReceived directly stands for a
        // message from the phone, and waitForIdle lets the screens recompose afterwards.
        val service = Robolectric.buildService(IncomingRequestWearService::class.java).create().get()
        service.onMessageReceived(object : MessageEvent {
            override fun getRequestId() = 1
            override fun getPath() = path
            override fun getSourceNodeId() = "phone"
            override fun getData(): ByteArray = reply.toByteArray()
        })
        compose.waitForIdle()
    }

    /**
     * Status 200, a token, a user id, the tag list the online test later picks "Walk" from, and
     * REST_RECORD; only the JSON body in "response" differs between tests.
     */
    private fun syncReply(response: String) = DataMap().apply {
        putInt("status", 200)
        putString("info", "jwt-1")
        putLong("userId", 42)
        putString("TAGS", "Meal,Walk")
        putBoolean("REST_RECORD", true)
        putStringArrayList("go", arrayListOf("g1", "g2"))
        putString("response", response)
    }

    /**
     * Waits up to 10 s until the phone holds at least nth messages on path, then decodes the nth
     * in arrival order; nth = 2 skips the first sync and returns the second.
     */
    private fun received(path: String, nth: Int = 1): DataMap {
        // Play services answer on their own thread; the app's coroutines resume on the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        // Counting instead of any() lets a repeated request on the same path be awaited.
        while (phone.count { it.path == path } < nth) {
            check(System.currentTimeMillis() < deadline) { "the phone got no $path" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        compose.waitForIdle()
        return DataMap.fromByteArray(phone.filter { it.path == path }[nth - 1].data)
    }

    @Test
    fun firstStartShowsNoSyncErrorWhoseButtonAsksThePhoneToSync() {
        // Nothing is seeded, so the app starts with no token and no subjects.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Sync with the phone app to start.").assertExists()
            compose.onNodeWithText("Sync").performClick()
            val sync = received("/ypt/cellphone/sync")
            assertEquals("[]", sync.getString("message"))
            assertEquals("", sync.getString("info"))
        }
    }

    @Test
    fun offlineSubjectStartsTheTimerWhosePauseLogsTheStudyOnTheWatch() {
        // ON_OFF_LINE false puts the watch offline, with one stored subject, id 7 "Math".
        launch("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true, "ON_OFF_LINE" to false,
            "SUBJECT_LIST" to """[{"id":7,"sb":"Math","or":0,"co":4282682111}]""").use {
            compose.onNodeWithText("Math").performClick()
            // The timer pager: the running study's subject colour card with its pause button.
            compose.onNodeWithText("Now").assertExists()
            assertTrue(prefs.getBoolean("IS_STUDYING", false))
            // The second node with this description is the pause button on the running study's
            // card.
            compose.onAllNodesWithContentDescription("Change Time")[1].performClick()
            compose.waitForIdle()
            // single() requires exactly one logged study, for subject 7.
            val log = JSONObject(prefs.getStringSet("WEAR_STUDY_LOG", null)!!.single())
            assertEquals(7L, log.getLong("id"))
            assertEquals("Math", log.getString("sb"))
            assertFalse(prefs.getBoolean("IS_STUDYING", true))
            compose.onNodeWithText("Math").assertExists()
            // Offline, neither the start nor the pause sent any study request to the phone.
            assertTrue(phone.none { it.path.startsWith("/ypt/cellphone/study") })
        }
    }

    @Test
    fun onlineStudyStartsOnThePhoneAsksForTheRestTagAndPauseStopsIt() {
        launch("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true).use {
            // The stored token travels as "info" in the first sync.
            assertEquals("jwt-1", received("/ypt/cellphone/sync").getString("info"))
            // The sync result lists subject 7, Math, so its row can be tapped.
            phoneReplies("/ypt/wear/sync/result", syncReply(
                """{"wo":true,"sbs":[{"id":7,"sb":"Math","sm":60000,"or":0,"co":4282682111}],"is":false,"ss":"","st":""}"""))
            compose.onNodeWithText("Math").performClick()
            val start = received("/ypt/cellphone/study/start")
            assertEquals(7L, start.getLong("id"))
            assertEquals("Math", start.getString("sb"))
            // The phone started it 10 minutes after the last stop: the watch asks for the rest's tag.
            phoneReplies("/ypt/wear/study/start/result", DataMap().apply {
                putInt("status", 200)
                putString("st", "2026-12-16 18:10:00.000000+09:00")
                putString("psp", "2026-12-16 18:00:00.000000+09:00")
            })
            // st minus psp is ten minutes, so the rest shown before this study reads 00:10:00.
            compose.onNodeWithText("00:10:00").assertExists()
            compose.onNodeWithText("# Walk").performClick()
            assertEquals("Walk", received("/ypt/cellphone/rest/record").getString("tag"))
            // Pausing sends the stop request, named by subject; the stop result then clears
            // IS_STUDYING.
            compose.onAllNodesWithContentDescription("Change Time")[1].performClick()
            assertEquals("Math", received("/ypt/cellphone/study/stop").getString("sb"))
            phoneReplies("/ypt/wear/study/stop/result", DataMap().apply { putInt("status", 200) })
            assertFalse(prefs.getBoolean("IS_STUDYING", true))
            // Back on the main pager, whose subject list syncs again.
            received("/ypt/cellphone/sync", 2)
        }
    }

    @Test
    fun subjectTappedWhileThePhoneIsOutOfReachShowsTheErrorInsteadOfTheSpinner() {
        launch("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true).use {
            received("/ypt/cellphone/sync")
            phoneReplies("/ypt/wear/sync/result", syncReply(
                """{"wo":true,"sbs":[{"id":7,"sb":"Math","sm":60000,"or":0,"co":4282682111}],"is":false,"ss":"","st":""}"""))
            // The phone goes away after the subject list is already shown, so only the tap's
            // request fails.
            Wearable.disconnect("phone")
            compose.onNodeWithText("Math").performClick()
            // Polls for up to 10 s, idling the main looper between checks, until the failure text
            // appears.
            val deadline = System.currentTimeMillis() + 10_000
            while (compose.onAllNodesWithText("Cannot reach the phone. Switching to offline mode.").fetchSemanticsNodes().isEmpty()) {
                check(System.currentTimeMillis() < deadline) { "no FAIL_ONLINE screen" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(5)
            }
        }
    }

    @Test
    fun groupPageShowsMembersWithTimersAndGroupSelectSwitchesTheGroup() {
        launch("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true).use {
            received("/ypt/cellphone/sync")
            phoneReplies("/ypt/wear/sync/result", syncReply(
                """{"wo":true,"sbs":[],"gs":[{"id":1,"t":"Alpha"},{"id":2,"t":"Beta"}],"is":false,"ss":"","st":""}"""))
            // Swiping left opens the group page, which requests the members of the first group, id
            // 1.
            compose.onRoot().performTouchInput { swipeLeft() }
            assertEquals("""{"id":1}""", received("/ypt/cellphone/group/member").getString("message"))
            phoneReplies("/ypt/wear/group/member/result", DataMap().apply {
                putInt("status", 200)
                // Formatted at +09:00 with microseconds and an offset, the same form as the
                // timestamps the phone sends in the other tests.
                val anHourAgo = ZonedDateTime.now(ZoneOffset.ofHours(9)).minusHours(1)
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSSxxx"))
                putDataMapArrayList("response", arrayListOf(DataMap().apply {
                    // Kim is not studying, with sm 3 723 000 ms = 1 h 2 min 3 s, shown as
                    // 01:02:03.
                    putString("n", "Kim"); putLong("id", 42); putBoolean("is", false); putLong("sm", 3_723_000); putString("st", "")
                }, DataMap().apply {
                    // Lee is studying with an empty total, so the shown time counts up from a
                    // start an hour ago.
                    putString("n", "Lee"); putLong("id", 43); putBoolean("is", true); putLong("sm", 0); putString("st", anHourAgo)
                }))
            })
            compose.onNodeWithText("Kim").assertExists()
            compose.onNodeWithText("01:02:03").assertExists()
            // A member who is studying: the time counts from the start the phone reported.
            compose.onNodeWithText("Lee").assertExists()
            // Matched as a substring because the seconds keep ticking, so only "01:00:0" is
            // stable.
            compose.onNodeWithText("01:00:0", substring = true).assertExists()
            // Tapping the current group's name and then Beta must store Beta as the last selected
            // group, in JSON form.
            compose.onNodeWithText("Alpha").performClick()
            compose.onNodeWithText("Beta").performClick()
            compose.waitForIdle()
            assertEquals("Beta", JSONObject(prefs.getString("LAST_SELECT_GROUP", "")!!).getString("t"))
        }
    }

    @Test
    fun onOffLinePageSwitchesToOfflineAndBackOnlineSyncs() {
        launch("YPT_ACCESS_TOKEN" to "jwt-1", "PREMIUM" to true, "ON_OFF_LINE" to false,
            "SUBJECT_LIST" to "[]").use {
            // Swiping right opens the online/offline page.
            compose.onRoot().performTouchInput { swipeRight() }
            compose.onNodeWithText("Studies are kept on the watch and sent at the next sync.").assertExists()
            compose.onNodeWithText("Online").performClick()
            // Going online starts a sync that carries the stored token.
            assertEquals("jwt-1", received("/ypt/cellphone/sync").getString("info"))
        }
    }
}
