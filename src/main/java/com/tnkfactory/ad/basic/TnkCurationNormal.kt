/*
 * Builds one curation section from ad items. onCreateCuration wraps each ad as a view item and
 * makes a header from the curation title. onUpdate then drops removed ads and publishes the
 * header, the items and a divider, or clears the section when no ads remain.
 */
package com.tnkfactory.ad.basic

import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.isRemoved
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import com.tnkfactory.ad.style.ITnkOffAdCuration
import com.tnkfactory.ad.style.ITnkOffAdItem

class TnkCurationNormal: ITnkOffAdCuration() {
    var header: TnkCurationHeader? = null
    var arrCurationItem: ArrayList<ITnkOffAdItem> = ArrayList()
    var divider: TnkAdCurationSecondaryDividerItem = TnkAdCurationSecondaryDividerItem()

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun onCreateCuration(tnkContext: TnkContext, curation: AdListCuration, arrAdItem: List<AdListVo>) {
        super.onCreateCuration(tnkContext, curation, arrAdItem)
        // Items are appended, so calling this again adds to the ones already collected.
        for (adItem in arrAdItem) {
            arrCurationItem.add(makeViewItem(tnkContext, adItem))
        }

        // An existing header is kept, so later calls reuse the first title.
        if (header == null){
            header = TnkCurationHeader(curation.crt_title)
        }
        onUpdate()
    }

    override fun onUpdate(): Boolean {
        arrCurationItem.filter { isRemoved(it.adItem) }
            .also {  arrCurationItem.removeAll(it) }   // 제거된 아이템들 삭제됨.
        // Every ad was removed, so the whole section is cleared and true is returned.
        if(arrCurationItem.size<1) {
            clear()
            return true
        } else {
            val list: MutableList<Any> = mutableListOf()
            header?.run { list.add(this) }
            list.addAll(arrCurationItem)
            list.add(divider)
            update(list)
            // This is always true here, because this branch runs only when the list is non-empty.
            return arrCurationItem.size>0
        }
    }

}
