package com.kakao.adfit.http

import android.os.SystemClock
import com.kakao.adfit.ads.AdError
import com.kakao.adfit.view.LoadTimer
import com.kakao.adfit.view.NetworkLogger
import kotlinx.coroutines.CoroutineScope

/*
 * 특정 광고 규격의 모든 요청을 처리하는 공통 클래스
 */
@Suppress("SpellCheckingInspection")
internal abstract class AdLoader(
    val name: String,
    val adTypeName: String,
    val adUnitId: String,
    private val coroutineScope: CoroutineScope
) {
    private var loadingTask: LoadTimer? = null
    private var loadStartTime: Long = 0

    // 광고 요청 경과 시간
    val elapsedTime: Long
        get() = SystemClock.elapsedRealtime() - loadStartTime


    /**
     * 광고를 요청함
     */
    open suspend fun requestAd(count: Int): AdResponse {
        return loadAd(count)
    }

    /**
     * 광고를 불러오는 중인지 여부
     * @return Boolean 로드 진행 여부
     */
    fun isLoading(): Boolean = loadingTask?.isRunning() ?: false

    /**
     * 광고 정보로부터 데이터를 완전히 가져올 때 까지 대기함
     * @param task 로드 요청
     * @param result 요청 결과
     * @return 로딩 성공 여부
     */
    open suspend fun awaitLoading(task: LoadTimer, result: AdResponse): Boolean {
        // Returns before waiting so a destroyed owner never suspends on the task.
        if (isOwnerDestroyed()) {
            return false
        }

        loadingTask = task
        if (task.await()) {
            // 로딩 완료
            loadingTask = null

            NetworkLogger.debug("${name} loading is finished. ${result.summary()} [elapsed = ${elapsedTime}ms]")
            // The owner can be destroyed while this coroutine is suspended in await, so it is
            // checked again here; loadingTask is already cleared at this point.
            if (isOwnerDestroyed()) {
                NetworkLogger.warning("${name} owner is destroyed during loading.")
                return false
            }

            return true // 성공
        }

        // When await fails, loadingTask is kept, so isLoading still follows that task's isRunning.
        return false
    }

    /**
     * 광고 요청 처리를 하기 위해 사용되는 함수
     */
    open suspend fun loadAd(count: Int): AdResponse {
        ensureAlive()
        loadStartTime = SystemClock.elapsedRealtime()

        // The else branch covers any AdResult that is neither Success nor Failure and reports it
        // as INVALID_AD.
        return when(val fetchResult = fetchAd(count)) {
            is AdResult.Success -> {
                onResponse(fetchResult)

                prepareAd(fetchResult)
            }
            is AdResult.Failure -> {
                onLoadError(fetchResult)

                createErrorResponse(
                    code = fetchResult.error.errorCode,
                    errorMessage = "Request failed. [e = ${fetchResult.error.errorCode}, ${fetchResult.message}]"
                )
            }
            else -> createErrorResponse(
                code = AdError.INVALID_AD.errorCode,
                errorMessage = "Unexpected response type."
            )
        }
    }


    /**
     * Every error path in loadAd and prepareAd builds its response here, so an override changes
     * them all.
     */
    open fun createErrorResponse(code: Int, errorMessage: String): AdResponse {
        return AdResponse.failure(
            code,
            errorMessage
        )
    }

    open fun createModelResponse(model: ItemData, message : String): AdResponse {
        return AdResponse.success(
            model,
            message
        )
    }

    /**
     * 광고 요청 초기화
     */
    open suspend fun onLoadStarted() {
    }

    /**
     * 광고를 요청
     * @return 네트워크 요청에 대한 응답값
     */
    abstract suspend fun fetchAd(count: Int): AdResult

    abstract fun ensureAlive()

    /**
     * OWNER가 죽었는지 여부
     * @return Boolean OWNER가 죽었는지 여부
     */
    abstract fun isOwnerDestroyed(): Boolean

    /**
     * 광고를 처리하는 함수
     */
    suspend fun prepareAd(fetchAdResult: AdResult.Success): AdResponse {
        // A null from prepareBid gives the same INVALID_AD error as an unexpected response type.
        val item = prepareBid(fetchAdResult)
            ?: return createErrorResponse(AdError.INVALID_AD.errorCode, "Unexpected response type.")

        // This check skips building the log string when logging is off.
        if (NetworkLogger.level.isEnabled()) {
            NetworkLogger.info("${name} receive ${adTypeName}. [id = ${item.id}] [dsp = ${item.dsp}] [elapsed = ${elapsedTime}ms]")
        }

        // A failed prepare is reported as NO_AD, and loadBid is then skipped.
        if (!item.prepare()) {
            return createErrorResponse(AdError.NO_AD.errorCode, "Preparing failed.")
        }

        // The value loadBid returns is ignored; the response carries the item itself.
        loadBid(item)

        return createModelResponse(item, "${adTypeName} is loaded. [id = ${item.id}] [dsp = ${item.dsp}]")
    }

    /**
     * 데이터를 처리하기 위해 사전작업을 하는 함수
     */
    abstract suspend fun prepareBid(fetchAdResult: AdResult.Success): ItemData?

    /**
     * 데이터 요청
     */
    abstract suspend fun loadBid(item: ItemData): Any

    /**
     * 광고 로딩중에 에러가 난 경우 처리하는 함수
     */
    abstract fun onLoadError(failure: AdResult.Failure)

    /**
     * 네트워크 응답 받았을때 처리하는 함수
     */
    abstract fun onResponse(result: AdResult.Success)
}
