/*
 * Maps each Daro log level to Android's Log priority constant, with OFF mapped to -1.
 */
@file:JvmName("DaroLogLevelKt")

package droom.daro.lib.util.logger

import android.util.Log

fun DaroLogLevel.toOsLogLevel(): Int =
    when (this) {
        DaroLogLevel.OFF -> -1
        DaroLogLevel.ERROR -> Log.ERROR
        DaroLogLevel.WARN -> Log.WARN
        DaroLogLevel.DEBUG -> Log.DEBUG
    }
