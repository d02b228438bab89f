package droom.daro.view

import droom.daro.core.listener.DaroAdListener
import droom.daro.core.listener.DaroAdLoadListener
import droom.daro.core.model.DaroViewAd

/** What a [DaroAdView] reports to the app: each load's result plus the shown ad's clicks and impressions. */
interface DaroAdViewListener : DaroAdLoadListener<DaroViewAd>, DaroAdListener
