/*
 * Immutable app key, SDK name and version, plus extra JSON fields defaulting to empty.
 */
package com.cynetia.rtbcore.provider

import com.cynetia.rtbcore.json.OrderedJsonMap

data class SdkConfigSnapshot(
    val appKey: String,
    val sdkName: String,
    val sdkVersion: String,
    val ext: OrderedJsonMap = OrderedJsonMap(),
)
