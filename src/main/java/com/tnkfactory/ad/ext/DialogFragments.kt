package com.tnkfactory.ad.ext

import android.content.Context
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 컨텍스트가 살아있는 FragmentActivity인지 검사한 후, 안전한 방법으로만 show를 태웁니다.
 *
 * 1) 액티비티가 finishing/destroyed면 show 자체를 호출하지 않음.
 * 2) FragmentManager가 destroyed면 false.
 * 3) state가 이미 저장된 상태면 lifecycle observer를 한 번만 등록하고 onStart에서 1회만 시도한 뒤 자동 해제.
 *    onDestroy에서도 observer를 해제함.
 */
internal fun DialogFragment.showSafely(context: Context?, tag: String): Boolean {
    // Any other context type cannot host a DialogFragment.
    val activity = context as? FragmentActivity
    if (activity == null) {
        Log.w("TnkAd", "showSafely($tag) skipped : context is not a FragmentActivity")
        return false
    }
    if (activity.isFinishing || activity.isDestroyed) return false

    val fragmentManager = activity.supportFragmentManager
    if (fragmentManager.isDestroyed) return false

    if (!fragmentManager.isStateSaved) {
        return showInManager(this, fragmentManager, tag)
    }

    // 상태가 이미 저장됨 — 한 번의 observer 등록 + onStart 1회 시도로 끝냄
    activity.lifecycle.addObserver(
        object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // Removing first makes this a one-shot attempt, so a second onStart never shows
                // the dialog twice.
                owner.lifecycle.removeObserver(this)
                // The state can change between saving and onStart, so every check is repeated
                // before showing.
                if (!activity.isFinishing && !activity.isDestroyed &&
                    !fragmentManager.isDestroyed && !fragmentManager.isStateSaved
                ) {
                    showInManager(this@showSafely, fragmentManager, tag)
                }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
            }
        }
    )
    // True means the show is scheduled for the next onStart, not that the dialog is shown; no show
    // happens if the activity is destroyed first.
    return true
}

/**
 * show() can throw, for example on a state-loss race; the exception is logged and reported as
 * false instead of crashing the host.
 */
private fun showInManager(fragment: DialogFragment, fm: FragmentManager, tag: String): Boolean {
    return try {
        fragment.show(fm, tag)
        true
    } catch (e: Exception) {
        Log.w("TnkAd", "showSafely($tag) failed : ${e.message}")
        false
    }
}
