/*
 * Lists five creative failure reasons; DaroCreativeLoadResult.Failed carries exactly one.
 */
package com.cynetia.rtbcore.view

enum class DaroCreativeFailureReason {
    MISSING_MARKUP, PARSE_FAILURE, UNSUPPORTED_FORMAT, LOAD_TIMEOUT, PREBID_FAILURE
}
