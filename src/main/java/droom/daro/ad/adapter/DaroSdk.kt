/*
 * Exposes SDK initialization in the adapter package, forwarding the API key and test mode to the
 * core DaroSdk.
 */
package droom.daro.ad.adapter

import droom.daro.adapter.Zl.e

@e
object DaroSdk {

    /**
     * Java callers may omit testMode, which defaults to false.
     */
    @JvmOverloads
    fun init(
        apiKey: String,
        testMode: Boolean = false
    ) {
        droom.daro.ad.DaroSdk.init(
            apiKey = apiKey,
            testMode = testMode
        )
    }
}
