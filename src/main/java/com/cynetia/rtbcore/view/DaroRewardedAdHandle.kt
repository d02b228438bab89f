/*
 * A rewarded ad handle that adds show() to DaroAdHandle.
 */
package com.cynetia.rtbcore.view

interface DaroRewardedAdHandle : DaroAdHandle {
    fun show()
}
