package com.kakao.adfit.ads

/** Why an ad request gave no ad; [errorCode] is what load listeners receive. */
enum class AdError(val errorCode: Int) {
    HTTP_FAILED(1),
    NO_AD(2),
    INVALID_AD(3),
}
