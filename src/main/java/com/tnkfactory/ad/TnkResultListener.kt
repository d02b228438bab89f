/*
 * Completion callback: onSuccess carries no data, and onFail carries a TnkError.
 */
package com.tnkfactory.ad

interface TnkResultListener {
    fun onSuccess()
    fun onFail(error: TnkError)
}
