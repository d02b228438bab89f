/*
 * An ad handle that adds show() to the DaroAdHandle members.
 */
package com.cynetia.rtbcore.view

interface DaroInterstitialAdHandle : DaroAdHandle {
    fun show()
}
