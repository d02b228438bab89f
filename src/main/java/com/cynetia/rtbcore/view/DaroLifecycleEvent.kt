/*
 * Session inputs. EXPIRE and DESTROY apply from any non-terminal state.
 */
package com.cynetia.rtbcore.view

enum class DaroLifecycleEvent {
    LOAD_STARTED,
    LOAD_SUCCESS,
    LOAD_FAILED,
    RENDER_STARTED,
    RENDER_SUCCESS,
    RENDER_FAILED,
    IMPRESSION,
    CLICK,
    REWARD,
    EXPIRE,
    DESTROY,
}
