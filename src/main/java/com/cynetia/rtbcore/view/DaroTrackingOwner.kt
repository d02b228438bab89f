/*
 * Names which side owns a tracker role's URLs.
 */
package com.cynetia.rtbcore.view

enum class DaroTrackingOwner {
    DARO,
    PREBID,
}
