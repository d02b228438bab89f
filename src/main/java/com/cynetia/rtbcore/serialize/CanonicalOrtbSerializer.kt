/*
 * Turns a request into JSON by delegating entirely to its own toJson method.
 */
package com.cynetia.rtbcore.serialize

import com.cynetia.rtbcore.json.JsonValue
import com.cynetia.rtbcore.model.ortb.OrtbRequest

object CanonicalOrtbSerializer {
    fun serialize(request: OrtbRequest): JsonValue = request.toJson()
}
