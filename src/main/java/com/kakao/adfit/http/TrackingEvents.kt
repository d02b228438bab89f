package com.kakao.adfit.http

import org.json.JSONArray

/** The tracker URLs an ad names, by event: its "events", each {"type": ..., "url": ...}. */
class TrackingEvents @JvmOverloads constructor(events: JSONArray = JSONArray()) {
    private val urls = (0 until events.length()).mapNotNull(events::optJSONObject)
        .groupBy({ it.optString("type") }, { it.optString("url") })

    val impressions = urls["impression"].orEmpty()
    val clicks = urls["click"].orEmpty()
    val viewables = urls["viewable"].orEmpty()
    val state = urls["state"].orEmpty()
}
