package com.briletia.passiontimerscoped.presentation

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** The wear app started as its own program: BaseApplication (Hilt) and MainActivity's screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WearAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** What the phone received from the watch. */
    private val phone = CopyOnWriteArrayList<MessageEvent>()

    private val prefs by lazy {
        ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
    }

    @Before
    fun connectPhone() {
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer")) { phone.add(it) }
    }

    @After
    fun disconnectPhone() = Wearable.disconnect("phone")

    private fun received(path: String): DataMap {
        compose.waitUntil(5_000) { phone.any { it.path == path } }
        return DataMap.fromByteArray(phone.last { it.path == path }.data)
    }

    @Test
    fun firstStartShowsNoSyncErrorWhoseButtonAsksThePhoneToSync() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("Sync with the phone app to start.").assertExists()
            compose.onNodeWithText("Sync").performClick()
            val sync = received("/ypt/cellphone/sync")
            assertEquals("[]", sync.getString("message"))
            assertEquals("", sync.getString("info"))
        }
    }
}
