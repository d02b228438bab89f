/*
 * Sorts AdListVo items so that ads whose install is complete for the view's context come first;
 * any other element type makes the casts throw ClassCastException.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isInstallComplete

// 설치 완료 여부 기준 내림차순 정렬
internal class AdListInstallComparator(private val view: AdPlacementView): Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        o2 as AdListVo;
        val r2 = o2.isInstallComplete(view.context)
        o1 as AdListVo;
        val r1 = o1.isInstallComplete(view.context)
        // compareValues puts false before true, so passing r2 first reverses that order.
        return compareValues(r2, r1)
    }
}
