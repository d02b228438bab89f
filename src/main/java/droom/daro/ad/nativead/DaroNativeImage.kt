/*
 * Holds the URI string of one native ad image.
 */
package droom.daro.ad.nativead

class DaroNativeImage(
    val imageUri: String,
)
