package com.cynetia.rtbcore.provider

import com.cynetia.rtbcore.json.OrderedJsonMap

/**
 * Additional request values keyed by name.
 */
public data class RequestExtrasSnapshot(
    val values: OrderedJsonMap,
)
