/*
 * Collects the string constants the watch code relies on: the name of its shared preferences file
 * and the keys kept in it, the message paths exchanged with the phone, the capability names, and a
 * small palette of grays. Callers refer to these constants instead of repeating the literals.
 */
package com.briletia.passiontimerscoped.constraint

import androidx.compose.ui.graphics.Color

object WearConstants {
    const val SHARED_PREFERENCES = "YPTWearSharedPreferences"

    const val YPT_ACCESS_TOKEN = "YPT_ACCESS_TOKEN"

    /**
     * Message paths all begin with a slash; the two _FROM_PHONE variants sit under /phone to tell
     * apart a study start or stop that comes from the phone.
     */
    const val MESSAGE_STUDY_START = "/study/start"
    const val MESSAGE_STUDY_STOP = "/study/stop"
    const val MESSAGE_MEMBER_SYNC = "/group/member"
    const val MESSAGE_CHALLENGE_SYNC = "/challenge/member"
    const val MESSAGE_REST_RECODE = "/rest/record"
    const val MESSAGE_BASE_SYNC = "/sync"
    const val MESSAGE_STUDY_START_FROM_PHONE = "/phone/study/start"
    const val MESSAGE_STUDY_STOP_FROM_PHONE = "/phone/study/stop"
    const val MESSAGE_PATH_WEAR = "/ypt/wear"
    const val MESSAGE_PATH_PHONE = "/ypt/cellphone"

    /**
     * Both capability constants hold the same string, so phone and watch declare and look up one
     * shared capability name.
     */
    const val CAPABILITY_PHONE_APP = "ypt_capability_data_transfer"
    const val CAPABILITY_WEAR_APP = "ypt_capability_data_transfer"

    const val WEAR_STUDY_LOG = "WEAR_STUDY_LOG"
    const val WEAR_STUDY_LAST_STOP_STUDY = "WEAR_STUDY_LAST_STOP_STUDY"

    const val IS_STUDY = "IS_STUDYING"
    const val SEND_STUDY_INFO = "SEND_STUDY_INFO"
    const val CURRENT_STUDY_INFO = "CURRENT_STUDY_INFO"
    const val SUBJECT_LIST = "SUBJECT_LIST"
    const val TAGS = "TAGS"
    const val REST_RECORD = "REST_RECORD"
    const val REST_RECORD_TIME = "REST_RECORD_TIME"
    const val USER_ID = "USER_ID"
    const val D_DAYS = "D_DAYS"
    const val MAIN_D_DAYS = "MAIN_D_DAYS"
    const val LAST_SELECT_GROUP = "LAST_SELECT_GROUP"
    const val PREMIUM = "PREMIUM"
    const val ON_OFF_LINE = "ON_OFF_LINE"

    /**
     * Five fully opaque colors (alpha 0xff), ordered from white down to dark gray.
     */
    val OFFLINE_COLORS = listOf(
        Color(0xffffffff),
        Color(0xffefefef),
        Color(0xffcccccc),
        Color(0xff989898),
        Color(0xff333333))
}
