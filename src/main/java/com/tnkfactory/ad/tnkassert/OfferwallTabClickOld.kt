/*
 * Describes one offerwall tab click as an AssertData record and renders its fields as a JSON text
 * body under a fixed document name.
 */
package com.tnkfactory.ad.tnkassert

/**
 * The four freeChargingStation and four participationList counts are Ints, so they are written
 * into the body as unquoted JSON numbers.
 */
data class OfferwallTabClickOld(
    val userId: String,
    val unitId: String,
    val freeChargingStation1: Int,
    val freeChargingStation2: Int,
    val freeChargingStation3: Int,
    val freeChargingStation4: Int,
    val participationList1: Int,
    val participationList2: Int,
    val participationList3: Int,
    val participationList4: Int,
    val refererTab: String,
): AssertData() {

    /**
     * Every read returns the same literal, so all instances share one document name.
     */
    override val docName: String
        get() = "offerwalltabclick"

    /**
     * String fields are wrapped in quotes and Int fields are left bare. trimIndent removes the
     * shared indent and the blank first and last lines, so the text starts at the opening brace.
     */
    override fun postData(): String = """
            {
                "userId": "${userId}",
                "unitId": "${unitId}",
                "freeChargingStation1": ${freeChargingStation1},
                "freeChargingStation2": ${freeChargingStation2},
                "freeChargingStation3": ${freeChargingStation3},
                "freeChargingStation4": ${freeChargingStation4},
                "participationList1": ${participationList1},
                "participationList2": ${participationList2},
                "participationList3": ${participationList3},
                "participationList4": ${participationList4},
                "refererTab": "${refererTab}"
            }
        """.trimIndent()
}
