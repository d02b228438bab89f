/*
 * Holds one bid's identifiers, price, currency and bidder name; bidAdId and burl can be null.
 */
package droom.daro.ad.repository.model

data class AdInfo(
    val bidAdId: String?,
    val impId: String,
    val bidCurrency: String,
    val bidId: String,
    val bidPrice: Double,
    val bidderName: String,
    val burl: String?,
)
