/*
 * A creative load ends either Loaded with a handle ID or Failed with one reason.
 */
package com.cynetia.rtbcore.view

sealed class DaroCreativeLoadResult {
    data class Loaded(val handleId: String) : DaroCreativeLoadResult()
    data class Failed(val reason: DaroCreativeFailureReason) : DaroCreativeLoadResult()
}
