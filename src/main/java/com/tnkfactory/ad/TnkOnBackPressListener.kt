/*
 * Result codes: REMOVE consumes and unregisters, TRUE consumes, FALSE passes.
 */
package com.tnkfactory.ad

interface TnkOnBackPressListener {
    companion object {
        const val REMOVE = -1
        const val FALSE = 0
        const val TRUE = 1
    }
    fun onBackPressed(): Int
}
