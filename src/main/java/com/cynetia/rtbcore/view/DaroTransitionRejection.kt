package com.cynetia.rtbcore.view

/**
 * Currently the only rejection: an event arriving in the wrong order.
 */
enum class DaroTransitionRejection {
    OUT_OF_ORDER,
}
