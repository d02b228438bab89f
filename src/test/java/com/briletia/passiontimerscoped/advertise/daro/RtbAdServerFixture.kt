package com.briletia.passiontimerscoped.advertise.daro

import android.app.Activity
import android.os.Looper
import droom.daro.ad.stub.DaroAdServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * What the RTB network's adapter tests share: the ad server stand-in, an activity to show ads in,
 * the events a test records, and a wait that runs the main looper.
 */
abstract class RtbAdServerFixture {
    protected val server = DaroAdServer(DaroAdServer.DEFAULT_PORT)
    protected val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    protected val events = mutableListOf<String>()

    @After
    fun stop() = server.close()

    protected fun until(done: () -> Boolean) {
        for (i in 0 until 250) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out: $events ${server.trackerCalls}", done())
    }
}
