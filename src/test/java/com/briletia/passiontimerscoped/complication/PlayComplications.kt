package com.briletia.passiontimerscoped.complication

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appserver.AppServer
import com.briletia.passiontimerscoped.domain.provider.MessageClientProvider
import com.briletia.passiontimerscoped.presentation.BaseApplication
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.Wearable
import kotlinx.coroutines.runBlocking
import kotlin.concurrent.thread
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.time.LocalDate
import java.util.Locale

/**
 * Not a test: the watch face's part (see README). Starts the wear app and the phone app's listener
 * service side by side with the local app server, lets the watch sync with the phone, then binds
 * the app's complication data sources as a watch face does and prints what each shows.
 * mvn -o -q test -Dtest=PlayComplications [-Dplay.data=FILE.json] [-Dplay.token=TOKEN] [-Dplay.ddays='[{"id":1,"tt":"Exam","dt":"2030-01-01"}]']
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PlayComplications {
    @Test
    fun play() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val token = System.getProperty("play.token", "demo-token")
        val server = AppServer.start(0, File(System.getProperty("play.data", "stubs/appserver/sample-data.json")).readText())
        Locale.setDefault(Locale.CHINA)
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.jwt", token).putString("flutter.mainApiUrl", "http://127.0.0.1:${server.port()}")
            .putString("flutter.INFO_D_DAYS", System.getProperty("play.ddays", """[{"id":1,"tt":"Exam","dt":"${LocalDate.now().plusDays(7)}"}]"""))
            .commit()
        Wearable.connect("phone", "Phone", setOf("ypt_capability_data_transfer"), app)
        Wearable.connect("local", "Watch", emptySet(), app)
        val watch = app.getSharedPreferences("YPTWearSharedPreferences", Context.MODE_PRIVATE)
        val host = WatchFaceHost(app).activate()
        // The watch app's sender; its task completes through the main looper, idled below.
        thread {
            runBlocking { MessageClientProvider(app).sendMessage("/sync", DataMap().apply { putString("message", "[]"); putString("info", token) }) }
        }
        val deadline = System.currentTimeMillis() + 15_000
        while (watch.getString("D_DAYS", null) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("watch synced: subjects ${watch.getString("SUBJECT_LIST", "-")}")
        for (shown in host.request()) println("${shown.label} (${shown.source}): ${shown.title} | ${shown.text}")
        Wearable.disconnect("phone")
        Wearable.disconnect("local")
        server.stop()
    }
}
