/*
 * Sends log lines to DaroLogger prefixed with the ad unit name; the tag is dropped.
 */
package droom.daro.lib.loader

import droom.daro.lib.util.logger.DaroLogger
import zp.a_2

object InternalDaroLogger : a_2 {
    override fun log(tag: String, adUnitName: String, message: String) =
        DaroLogger.log("$adUnitName: $message")
}
