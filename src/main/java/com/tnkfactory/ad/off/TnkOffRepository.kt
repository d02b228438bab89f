package com.tnkfactory.ad.off

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.off.data.toAdItemDto
import com.tnkfactory.ad.off.data.toAdListVo
import com.tnkfactory.ad.repository.db.AdItemRoomDbImpl
import com.tnkfactory.ad.rwd.api.ServiceTask

/**
 * The offerwall's ads: the list last loaded, kept in the Room cache so that the list still shows
 * when the server cannot be reached; dataChanged is set once a joined ad changed the list.
 */
class TnkOffRepository(private val context: Context, private val serviceTask: ServiceTask) {
    val adList = ArrayList<AdListVo>()
    val dataChanged = MutableLiveData(false)

    /** Blocking: loads the user's ads from the server, else the cached ones; throws when neither has any. */
    fun loadAdList(userName: String, coppa: Boolean): List<AdListVo> {
        val dao = AdItemRoomDbImpl.getInstance(context).adItemDao()
        val ads = try {
            serviceTask.getAdList(userName, coppa).also { loaded ->
                AdItemRoomDbImpl.getInstance(context).runInTransaction {
                    dao.deleteAll()
                    dao.insertAll(*loaded.mapIndexed { i, ad -> ad.toAdItemDto(i) }.toTypedArray())
                }
            }
        } catch (e: Exception) {
            dao.getAll().sortedBy { it.orderNumber }.map { it.toAdListVo() }.ifEmpty { throw e }
        }
        synchronized(adList) {
            adList.clear()
            adList.addAll(ads)
        }
        return ads
    }
}
