/*
 * Plain mutable holder for an error code, its description and parameter, plus the previous code
 * and description.
 */
package com.briletia.passiontimerscoped.domain.models

data class ErrorMessage constructor(
        var errorCode: String? = "",
        var description: String? = "",
        var errorParam: String? = "",
        var prevErrorCode: String? = "",
        var prevDescription: String? = ""
)
