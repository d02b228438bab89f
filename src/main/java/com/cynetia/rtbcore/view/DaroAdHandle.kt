package com.cynetia.rtbcore.view

import com.cynetia.rtbcore.request.DaroAdFormat

/**
 * A loaded RTB creative of one format, as the renderer holds it.
 */
interface DaroAdHandle {
    val format: DaroAdFormat
    val state: DaroCreativeState

    fun destroy()
}
