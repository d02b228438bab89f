/*
 * Holds SDK-wide flags, package and version strings, numeric status codes and placeholder tokens.
 */
package com.tnkfactory.ad.rwd.data.constants

object Constants {

    /**
     * Being const, these flags are inlined at each place that reads them, so changing one means
     * rebuilding the code that uses it.
     */
    const val DEBUG = false

    const val IS_DEV = false

    const val ADID_DEFAULT = "00000000000000000000000000000000"

    const val SDK_PACKAGE = "com.tnkfactory.ad"

    const val VERSION_NUMBER = "8.09.43"
    const val STAT_CD_TEST = 2
    const val STAT_CD_UNKNOWN = 99
    const val STAT_CD_SUS = 8
    const val STAT_CD_ERR = 9
    const val STAT_CD_AUTH = 4
    const val STAT_CD_CHK = 3
    const val STAT_CD_YES = 1
    const val STAT_CD_NO = 0
    const val DRM_DEFAULT = "00000000000000000000000000000000"
    const val PLACE_HOLDER_UNIT = "{unit}"
    const val PLACE_HOLDER_ATTEND = "{attend}"
}
