package com.cynetia.rtbcore.view

/**
 * Why a bid response could not be adapted.
 */
enum class DaroResponseAdaptError {
    MISSING_REQUEST_ID,
}
