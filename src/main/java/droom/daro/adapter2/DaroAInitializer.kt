/*
 * Sets the mediation SDK's shared ResourceHolder to NativeAdViewIds when this initializer runs, so
 * later native ad views take their view ids from that holder.
 */
package droom.daro.adapter2

import androidx.annotation.Keep
import droom.daro.mediation.sdk.initializer.AdapterInitializer
import droom.daro.mediation.sdk.nativeview.NativeAdViewIds
import droom.daro.mediation.sdk.resources.ResourceHolder

/**
 * mediation-sdk 공통 리소스 (ResourceHolder) 를 설정하는 초기화 클래스.
 */
@Keep
class DaroAInitializer : AdapterInitializer() {

    override fun initialize() {
        ResourceHolder.resources = NativeAdViewIds
    }

}
