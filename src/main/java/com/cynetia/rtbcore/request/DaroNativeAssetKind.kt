/*
 * Lists the four kinds of native asset a request can name.
 */
package com.cynetia.rtbcore.request

enum class DaroNativeAssetKind {
    TITLE,
    IMG,
    DATA,
    VIDEO,
}
