package droom.daro.adapter.storage

import android.content.Context
import android.content.SharedPreferences
import es.antonborri.home_widget.HomeWidgetPlugin

/**
 * Where the widgets read the data the Flutter home_widget plugin saved for them.
 */
class WidgetPrefs private constructor() {
    fun getPreferences(context: Context): SharedPreferences = HomeWidgetPlugin.getData(context)

    companion object {
        val instance = WidgetPrefs()
    }
}
