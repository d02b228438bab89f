/*
 * Contract to add or remove back-press listeners and run a Boolean back-press check.
 */
package com.tnkfactory.ad

interface TnkAdBackObserver {
    fun addObserver(backPressListener: TnkOnBackPressListener)
    fun removeObserver(backPressListener: TnkOnBackPressListener)
    fun tnkOnBackPressed(): Boolean
}
