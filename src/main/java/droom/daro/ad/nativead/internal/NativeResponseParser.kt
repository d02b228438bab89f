package droom.daro.ad.nativead.internal

import droom.daro.ad.network.model.DaroAdResponse

/**
 * Each extractor tries a type-based match first and then a fixed asset id, returning an empty
 * string or null when neither asset carries the field.
 */
internal object NativeResponseParser {
    
    /**
     * NativeAdMarkup 에서 Headline(main title) 을 추출한다.
     * Native Asset 중 Title asset 의 text 를 headline 으로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractHeadline(): String {
        // The first asset with any title wins; id 1 is consulted only when no asset has a title,
        // so it then yields null text and the result is "".
        return (assets.firstOrNull { it.title != null }
            ?: findAssetById(this, 1))?.title?.text
            ?: ""
    }

    /**
     * ID index로 Asset을 찾습니다.
     */
    private fun findAssetById(markup: DaroAdResponse.NativeAdMarkup, assetId: Int): DaroAdResponse.Asset? {
        return markup.assets.firstOrNull { it.id == assetId }
    }

    /**
     * DataAssetType request 정보를 이용해 매칭되는 asset 정보를 가져온다
     */
    private fun findAssetByDataType(markup: DaroAdResponse.NativeAdMarkup, dataType: Int): DaroAdResponse.Asset? {
        return markup.assets.firstOrNull { 
            // Assets without a data block, or with a null type, never match.
            it.data?.type?.let { type -> type == dataType } ?: false
        }
    }

    /**
     * NativeAdMarkup 에서 Advertiser 를 추출한다.
     * Native Asset 중 Data asset 의 value 를 advertiser 로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractAdvertiser(): String {
        // Data asset 중 type 이 SPONSORED(=1) 필드값을 조회
        return (findAssetByDataType(this, 1)
            // type 이 SPONSORED(=1)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 14))?.data?.value
            ?: ""
    }

    /**
     * NativeAdMarkup 에서 BodyText 를 추출한다.
     * Native Asset 중 Data asset 의 value 를 body 로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractBody(): String {
        // Data asset 중 type 이 DESC(=2) 필드값을 조회
        return (findAssetByDataType(this, 2)
            // type 이 DESC(=2)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 4))?.data?.value
            ?: ""
    }

    /**
     * NativeAdMarkup 에서 CallToAction 을 추출한다.
     * Native Asset 중 Data asset 의 value 를 callToAction 으로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractCtaText(): String {
        // Data asset 중 type 이 CTATEXT(=12) 필드값을 조회
        return (findAssetByDataType(this, 12)
            // type 이 CTATEXT(=12)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 12))?.data?.value
            ?: ""
    }

    /**
     * NativeAdMarkup 에서 Price 를 추출한다.
     * Native Asset 중 Data asset 의 value 를 price 로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractPrice(): String {
        // Data asset 중 type 이 6 인 필드값을 조회
        return (findAssetByDataType(this, 6)
            // type 이 6 에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 6))?.data?.value
            ?: ""
    }

    /**
     * NativeAdMarkup 에서 Store 를 추출한다.
     * Native Asset 중 Data asset 의 value 를 store 로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractStore(): String {
        // Data asset 중 type 이 11 인 필드값을 조회
        return (findAssetByDataType(this, 11)
            // type 이 11 에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 11))?.data?.value
            ?: ""
    }

    /**
     * NativeAdMarkup 에서 Rating 을 추출한다.
     * Native Asset 중 Data asset 의 value 를 rating 으로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractRating(): Double? {
        // Data asset 중 type 이 RATING(=3) 필드값을 조회
        val ratingDataAsset = findAssetByDataType(this, 3)?.data
            // type 이 RATING(=3)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 13)?.data
        // Falls back to id 13 only when no data asset has type 3, not when the type-3 asset has a
        // null value.
        val value = ratingDataAsset?.value
        // A missing value gives null, while an unparseable one gives 0.0, so callers can tell
        // absent from malformed.
        if (value == null) return null
        
        // The branches are checked in order: "4/5" yields 4.0, "★★★★☆" yields 4.0, "3.5" yields
        // 3.5, and "3,5" yields 0.0.
        return try {
            when {
                // "4/5" 또는 "4.5/5" 형식 처리
                value.contains("/") -> {
                    // Only the numerator is kept; the denominator is ignored, so "8/10" yields
                    // 8.0, not a value on a five-point scale.
                    val parts = value.split("/")
                    if (parts.size == 2) {
                        // A non-numeric numerator such as "x/5" gives 0.0 rather than null.
                        parts[0].trim().toDoubleOrNull() ?: 0.0
                    } else {
                        // More than one slash, as in "1/2/3", gives 0.0.
                        0.0
                    }
                }
                // 별 개수로 표현하는 경우 (★★★★☆)
                value.contains("★") -> {
                    // Only the filled star is counted; hollow stars and any digits in the same
                    // string are ignored.
                    value.count { it == '★' }.toDouble()
                }
                // 숫자만 있는 경우 (3.0, 3.5 등) - 정규식으로 검증
                value.matches(Regex("\\d+(\\.\\d+)?")) -> {
                    // The regex admits only unsigned digits with an optional fractional part, so
                    // "-1" or ".5" fall to 0.0.
                    value.toDoubleOrNull() ?: 0.0
                }
                // 기타 경우
                else -> 0.0
            }
        } catch (e: Exception) {
            // 파싱 실패 시 기본값 0.0 반환
            0.0
        }
    }

    /**
     * NativeAdMarkup 에서 IconImage 를 추출한다.
     * Native Asset 중 Img asset 을 icon 으로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractIconImage(): DaroAdResponse.Image? {
        // Image asset 중 type 이 ICON(=1) 필드값을 조회
        return assets.firstOrNull { 
            // 타입이 1인 img 에셋 검색
            it.img?.type?.let { type -> type == 1 } ?: false
        }?.img
            // type 이 ICON(=1)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 3)?.img
    }

    /**
     * NativeAdMarkup 에서 MainImage 를 추출한다.
     * Native Asset 중 Img asset 을 main 으로 사용한다.
     */
    fun DaroAdResponse.NativeAdMarkup.extractMainImage(): DaroAdResponse.Image? {
        // Image asset 중 type 이 MAIN(=3) 필드값을 조회
        return assets.firstOrNull { 
            // 타입이 3인 img 에셋 검색  
            it.img?.type?.let { type -> type == 3 } ?: false
        }?.img
            // type 이 MAIN(=3)에 해당하는 값이 없을 경우 디폴트 id 값 조회
            ?: findAssetById(this, 2)?.img
    }
}
