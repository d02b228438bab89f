/*
 * Pairs a width and height with the unit they are measured in.
 */
package com.cynetia.rtbcore.request

data class DaroAdSize(
    val width: Int,
    val height: Int,
    val unit: DaroSizeUnit,
)
