/*
 * Holds placement layouts keyed by name, starting with one "test" entry built from
 * TnkAdListItemNormal and PlacementFeedViewLayout.
 */
package com.tnkfactory.ad

import com.tnkfactory.ad.basic.PlacementFeedViewLayout
import com.tnkfactory.ad.basic.TnkAdListItemNormal

class TnkPlacementAdConfig {
    var placementLayout: HashMap<String,TnkAdLayoutConfig.TnkPlacementAdListLayout> =  HashMap()

    init {
        placementLayout["test"] = TnkAdLayoutConfig.TnkPlacementAdListLayout("test",TnkAdListItemNormal::class, PlacementFeedViewLayout::class)
    }
}
