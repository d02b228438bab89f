/*
 * Builds TrackingEvents from the optional "events" array of a JSON object, and falls back to an
 * empty TrackingEvents when the key is missing or is not an array.
 */
package com.kakao.adfit.http;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class EventsFactory {
  public static final TrackingEvents createEmpty() {
    return new TrackingEvents();
  }

  public static final TrackingEvents fromJson(JSONObject jSONObject) {
    Intrinsics.checkNotNullParameter(jSONObject, "<this>");
    JSONArray optJSONArray = jSONObject.optJSONArray("events");
    if (optJSONArray != null) {
      return new TrackingEvents(optJSONArray);
    }
    return EventsFactory.createEmpty();
  }
}
