/*
 * Keeps an ordered list of back-press listeners and offers each press only to the most recently
 * added one. tnkOnBackPressed reports whether the press was consumed.
 */
package com.tnkfactory.ad

class TnkOnBackPressImpl : TnkAdBackObserver {

    private val arrBackPressListener = ArrayList<TnkOnBackPressListener>()

    /**
     * Skips a listener already present (by equals), so each appears at most once.
     */
    override fun addObserver(backPressListener: TnkOnBackPressListener) {
        if(arrBackPressListener.contains(backPressListener).not()) {
            arrBackPressListener.add(backPressListener)
        }
    }

    /**
     * Hands out the live list itself, so changes made through it affect dispatch.
     */
    fun getArrBackPressListener(): ArrayList<TnkOnBackPressListener> {
        return arrBackPressListener
    }

    override fun removeObserver(backPressListener: TnkOnBackPressListener) {
        arrBackPressListener.remove(backPressListener)
    }

    /**
     * With no listeners, returns false. REMOVE, any unknown code or a thrown exception drops the
     * top listener and consumes the press. TRUE consumes and keeps it, and FALSE lets the press
     * pass.
     */
    override fun tnkOnBackPressed(): Boolean {
        if (arrBackPressListener.isEmpty()) {
            return false
        } else {
            val listener = arrBackPressListener.last()
            try {
                when (listener.onBackPressed()) {
                    TnkOnBackPressListener.REMOVE -> {
                        arrBackPressListener.remove(listener)
                        return true
                    }
                    TnkOnBackPressListener.TRUE -> {
                        return true
                    }
                    TnkOnBackPressListener.FALSE -> {
                        return false
                    }
                    else -> {
                        arrBackPressListener.remove(listener)
                        return true
                    }
                }
            } catch (e: Exception) {
                arrBackPressListener.remove(listener)
                return true
            }
        }
    }
}
