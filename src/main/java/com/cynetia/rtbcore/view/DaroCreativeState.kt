/*
 * Creative phases. FAILED, EXPIRED and DESTROYED are terminal and end event handling.
 */
package com.cynetia.rtbcore.view

enum class DaroCreativeState {
    INITIAL,
    LOADING,
    LOADED,
    RENDERING,
    RENDERED,
    IMPRESSED,
    FAILED,
    EXPIRED,
    DESTROYED,
}
