/*
 * Names the supported ad networks; @Keep preserves the enum's names under code shrinking.
 */
package droom.daro.core.network

import androidx.annotation.Keep

@Keep
enum class DaroAdNetwork {
    ADMOB,
    APPLOVIN,
    DARO_BID,
    DT_EXCHANGE,
    INMOBI,
    IRON_SOURCE,
    LIFTOFF,
    LINE,
    META,
    MINTEGRAL,
    MOLOCO,
    OGURY,
    PANGLE,
    PUBMATIC,
    UNITY_ADS;
}
