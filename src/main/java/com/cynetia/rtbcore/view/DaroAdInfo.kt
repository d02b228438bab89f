/*
 * Describes the selected ad to a publisher; DaroAdInfoMapper copies the chosen candidate's fields
 * across one for one.
 */
package com.cynetia.rtbcore.view

/**
 * What a publisher is told about the ad that was selected.
 */
data class DaroAdInfo(
    val impressionId: String,
    val bidId: String?,
    val creativeId: String?,
    val price: Double?,
    val currency: String?,
    val networkName: String?,
)

object DaroAdInfoMapper {
    fun make(selected: DaroSelectedCandidate): DaroAdInfo = with(selected.candidate) {
        // networkName comes from the candidate's bidderName; the other fields keep their names.
        DaroAdInfo(
            impressionId = impressionId,
            bidId = bidId,
            creativeId = creativeId,
            price = price,
            currency = currency,
            networkName = bidderName,
        )
    }
}
