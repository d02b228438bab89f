/*
 * Parses date strings into an Instant or a UTC ZonedDateTime, and turns a millisecond difference
 * into a D-day label.
 */
package com.briletia.passiontimerscoped.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.floor

class DateTimeUtil {

    companion object {

        /**
         * Reads the text as a local date-time in the given pattern and treats it as UTC; any
         * pattern or parse failure returns null.
         */
        fun stringToInstant(intStr: String, format: String): Instant? {
            return try {
                val formatter = DateTimeFormatter.ofPattern(format)
                LocalDateTime.parse(intStr, formatter).toInstant(ZoneOffset.UTC)
            } catch (e: Exception) {
                null
            }
        }
        /**
         * An empty format falls back to a pattern with six-digit fractional seconds and an offset;
         * the result is the same instant in UTC, and parse failures are thrown.
         */
        fun strToUTCTime(inDateStr: String, format : String = "") : ZonedDateTime {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ")
            val formatter2 = if("" != format) {
                DateTimeFormatter.ofPattern(format)
            }else{
                formatter
            }
            val time = ZonedDateTime.parse(inDateStr,formatter2)
            val utcTime = time.withZoneSameInstant(ZoneOffset.UTC)
            return utcTime
        }

        fun getDDayString(hour : Long, isToday : Boolean) : String{
            // Treats the argument as milliseconds and truncates it to whole hours, then floors
            // hours/24: 50 h gives D+2, and -30 h gives D-2 because floor(-1.25) is -2. Under one
            // hour either way gives "-".
            val diff = hour/(1000*60*60)
            return if(isToday){
                "D-Day"
            }else if(diff > 0){
                String.format("D+%d", floor(diff.toFloat() / 24).toInt())
            }else if(diff < 0){
                String.format("D%d", floor(diff.toFloat() / 24).toInt())
            }else{
                "-"
            }
        }
    }
}
