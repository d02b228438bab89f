package droom.daro.loader

import android.os.SystemClock
import droom.daro.mediation.sdk.lightpopup.LightPopupNativeAdLoader
import droom.daro.mediation.sdk.lightpopup.PopupPresenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * PopupAd에 설정된 타임아웃 주기마다 새로운 NativeAd를 로드하여 팝업에 다시 바인딩한다.
 *
 * 데드라인이 지나면 팝업을 새로고침하도록 설정된다.
 */
internal class NativeAdAwaitCoroutine(
    private val scope: CoroutineScope,
    private val config: PopupPresenter,
    private val deadlineMillis: Long,
    private val popupAd: DaroLightPopupAdImpl,
) {
    /** 스코프가 취소되거나 데드라인에 도달할 때까지 반복하기 */
    suspend fun run() {
        val delayMillis = config.timeoutSeconds * 1_000L
        // A new cycle starts only if a full wait would still end before the deadline.
        while (scope.isActive && SystemClock.elapsedRealtime() + delayMillis < deadlineMillis) {
            // 이전 대기 광고 폐기 후, 적정 시간을 기다리며 새로운 광고 요청
            delay(delayMillis)

            // 데드라인 넘었으면 기존 광고로 새로고침
            if (SystemClock.elapsedRealtime() >= deadlineMillis) {
                config.dismiss(true)
                break
            }

            var loader: LightPopupNativeAdLoader? = null
            try {
                // 타임아웃이 된 이후 다시 Native 광고 로드
                val nativeAdBinder = DaroLightPopupAdLoader.buildNativeAdBinder(config.activity, popupAd.adUnit) ?: break
                loader = LightPopupNativeAdLoader(config.activity, popupAd.adUnit, nativeAdBinder, true)
                val result = loader.awaitAd()
                if (result != null) {
                    val (ad, adInfo) = result

                    // 광고를 팝업에 바인딩하기 전 데드라인을 한번 더 확인
                    if (SystemClock.elapsedRealtime() >= deadlineMillis) {
                        ad.destroy()
                        config.dismiss(true)
                        break
                    }

                    // 이벤트 전송 리스너(adEventListener)를 바로 팝업에 적용
                    PopupPresenter.rebindAd(
                        config,
                        ad,
                        adInfo,
                        loader.adEventListenerForEventLog
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the scope can stop; other errors only skip this
                // cycle.
                throw e
            } catch (e: Exception) {
                // 실패한 요청은 무시하고 다음 주기에 다시 시도
            } finally {
                // Both the popup loader and its inner native loader are destroyed every cycle,
                // whether it succeeded or failed.
                loader?.destroy()
                loader?.nativeAdLoader?.destroy()
            }
        }
    }

    companion object {
        /** Starts the refresh cycle of a shown popup on the main thread; the presenter keeps the job to cancel it. */
        @JvmStatic
        fun launch(config: PopupPresenter, deadlineMillis: Long, popupAd: DaroLightPopupAdImpl): Job =
            CoroutineScope(Dispatchers.Main.immediate).launch {
                NativeAdAwaitCoroutine(this, config, deadlineMillis, popupAd).run()
            }
    }
}
