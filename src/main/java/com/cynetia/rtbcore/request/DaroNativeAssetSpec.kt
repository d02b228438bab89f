/*
 * Describes one native asset: its id, kind, free-form JSON parameters, and whether it is required,
 * which defaults to false.
 */
package com.cynetia.rtbcore.request

import com.cynetia.rtbcore.json.JsonValue

data class DaroNativeAssetSpec(
    val id: Int,
    val required: Boolean = false,
    val kind: DaroNativeAssetKind,
    val params: Map<String, JsonValue>,
)
