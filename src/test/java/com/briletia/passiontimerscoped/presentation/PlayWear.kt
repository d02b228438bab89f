/*
 * Drives the wear app from the command line instead of asserting anything: play.prefs is a JSON
 * object written into the wear preferences, and play is a semicolon-separated script of click,
 * swipe and reply steps. A phone node registered through Wearable.connect collects every message
 * the watch sends. After each step, show lets pending work run, prints the messages not yet
 * printed, and dumps the texts, content descriptions and progress indicators from the Compose
 * semantics tree. A reply step hands a JSON payload, converted by dataMap, to a new
 * IncomingRequestWearService as if the phone had answered.
 */
package com.briletia.passiontimerscoped.presentation

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.briletia.passiontimerscoped.service.IncomingRequestWearService
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Not a test: starts the wear app in Robolectric, plays a user and the phone, and prints what the
 * screens show and what the watch sends to the phone (see README).
 * mvn -o -q test -Dtest=PlayWear -Dplay.prefs='{"KEY":value}' -Dplay="click TEXT; swipe left|right; reply PATH {JSON}"
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PlayWear {
    /**
     * An empty rule because the activity is launched by ActivityScenario, not by the rule; it
     * still gives access to the semantics tree.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Appended to from the message callback while show reads it, hence a copy-on-write list.
     */
    private val phone = CopyOnWriteArrayList<MessageEvent>()
    /**
     * Index of the first message in phone not yet printed, so each show prints only what arrived
     * since the previous one.
     */
    private var printed = 0

    @Test
    fun play() {
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE).edit()
        // An unset or empty property both become "{}", so a run with no prefs still starts.
        val given = JSONObject(System.getProperty("play.prefs", "{}").ifEmpty { "{}" })
        // Only booleans keep their type; every other value is stored as its text, so {"A":1}
        // stores the string "1".
        for (key in given.keys()) when (val v = given.get(key)) {
            is Boolean -> prefs.putBoolean(key, v)
            else -> prefs.putString(key, v.toString())
        }
        prefs.commit()
        // Every message sent to this node is appended to phone.
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer")) { phone.add(it) }
        ActivityScenario.launch(MainActivity::class.java).use {
            show("start")
            // "click Math; ; swipe left" becomes two steps: parts are trimmed and blank ones
            // dropped.
            for (step in System.getProperty("play", "").split(";").map { it.trim() }.filter { it.isNotEmpty() }) {
                // Appending "" guarantees two parts: "swipe left" gives ("swipe", "left"), while a
                // bare "click" gives ("click", "").
                val (verb, rest) = (step.split(Regex("\\s+"), 2) + "").take(2)
                when (verb) {
                    "click" -> compose.onNodeWithText(rest).performClick()
                    "swipe" -> compose.onRoot().performTouchInput { if (rest == "left") swipeLeft() else swipeRight() }
                    "reply" -> {
                        // A reply step needs a path and then JSON after whitespace; without the
                        // JSON the destructuring throws.
                        val (path, json) = rest.split(Regex("\\s+"), 2)
                        // A fresh service per reply; onMessageReceived is called directly with a
                        // built event.
                        val service = Robolectric.buildService(IncomingRequestWearService::class.java).create().get()
                        service.onMessageReceived(event(path, dataMap(JSONObject(json)).toByteArray()))
                    }
                    else -> error("unknown step: $step")
                }
                // The step text labels the printout that follows it.
                show(step)
            }
        }
        Wearable.disconnect("phone")
    }

    private fun show(step: String) {
        // Let the stand-in's answers (another thread) and the app's coroutines run.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        compose.waitForIdle()
        println("> $step")
        while (printed < phone.size) {
            val m = phone[printed++]
            println("  watch -> phone: ${m.path} ${DataMap.fromByteArray(m.data)}")
        }
        val texts = mutableListOf<String>()
        // Depth-first walk, so texts print in tree order; content descriptions are wrapped in
        // parentheses, and any node with a progress range prints as "(loading spinner)".
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { texts.add("($it)") }
            node.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.let { texts.add("(loading spinner)") }
            node.children.forEach(::walk)
        }
        walk(compose.onRoot().fetchSemanticsNode())
        println("  screen: " + texts.joinToString(" | "))
    }

    /**
     * A minimal MessageEvent from the "phone" node with request id 0, carrying the encoded
     * DataMap.
     */
    private fun event(path: String, bytes: ByteArray) = object : MessageEvent {
        override fun getRequestId() = 0
        override fun getPath() = path
        override fun getSourceNodeId() = "phone"
        override fun getData() = bytes
    }

    /** JSON to the phone's DataMap: "key:int" for Int values, numbers as Long, arrays of strings or of objects. */
    private fun dataMap(json: JSONObject): DataMap = DataMap().apply {
        for (key in json.keys()) {
            val v = json.get(key)
            when {
                // Checked first, so the suffix wins over the value's type: "count:int": 3 becomes
                // putInt("count", 3).
                key.endsWith(":int") -> putInt(key.removeSuffix(":int"), (v as Number).toInt())
                v is Boolean -> putBoolean(key, v)
                // Any other number is stored as Long, so 3.7 is stored as 3.
                v is Number -> putLong(key, v.toLong())
                // Nested objects are stored as JSON text, not as a nested DataMap.
                v is JSONObject -> putString(key, v.toString())
                // Only the first element decides; an array mixing objects and other values fails
                // at getJSONObject. Nested objects are converted recursively.
                v is JSONArray && v.length() > 0 && v.get(0) is JSONObject ->
                    putDataMapArrayList(key, ArrayList((0 until v.length()).map { dataMap(v.getJSONObject(it)) }))
                // Every other array, including an empty one, becomes a string list.
                v is JSONArray -> putStringArrayList(key, ArrayList((0 until v.length()).map { v.getString(it) }))
                else -> putString(key, v.toString())
            }
        }
    }
}
