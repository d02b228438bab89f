/*
 * Records one small sponsorship click and renders it as a JSON text body under a fixed document
 * name.
 */
package com.tnkfactory.ad.tnkassert

data class SponsorshipClickSmall(
    val userId: String,
    val unitId: String,
    val itemId: String,
    val creativesId: String,
    val refererTab: String,
    val rank: Int,
): AssertData() {

    override val docName: String
        get() = "sponsorshipclicksmall"

    /**
     * Only rank is emitted as a bare number, and the other five fields become quoted strings.
     */
    override fun postData(): String = """
            {
                "userId": "${userId}",
                "unitId": "${unitId}",
                "itemId": "${itemId}",
                "creativesId": "${creativesId}",
                "refererTab": "${refererTab}",
                "rank": ${rank}
            }
        """.trimIndent()
}
