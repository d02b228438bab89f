/*
 * Names three offerwall error codes and turns any code into a readable message.
 */
package com.tnkfactory.ad.rwd.data.constants

/** The messages of the offerwall's error codes (TnkError.code). */
object ErrorCodes {
    const val AD_REFUSED = 2
    const val REQUEST_FAILED = 99
    const val AD_NOT_FOUND = 1003

    /**
     * A code other than the three gets a generic text that carries it: 5 gives "Offerwall error
     * 5."
     */
    @JvmStatic
    fun getErrorMessage(code: Int): String = when (code) {
        AD_REFUSED -> "The offerwall server refused the ad."
        REQUEST_FAILED -> "The request to the offerwall server failed."
        AD_NOT_FOUND -> "The ad is no longer listed."
        else -> "Offerwall error $code."
    }
}
