/*
 * Builds a MediaConfig from the server's media settings, checking the enum codes in it and filling
 * defaults for optional keys. A missing required key throws JSONException and a code out of range
 * throws DetailedErrorCodeException, so one bad slot fails the whole config.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.exception.DetailedErrorCodeException;
import com.elvovia.ad.internal.media_config.LogLevel;
import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.MediaConfigOptions;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.soundstate.SoundState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the "mcfg" object of a data sync: "slots" (each "id", "dl" deliverable, "ss" sound state
 * 0-3, optional "ar" viewable area ratio and "test"), "se" sound enabled, "st" stale threshold
 * ms, optional "td" tracking disabled and "ll" minimum remote log level.
 */
public abstract class MediaConfigParser {
    public static MediaConfig parseMediaConfig(JSONObject json) throws JSONException, DetailedErrorCodeException {
        JSONArray slotArray = json.getJSONArray("slots");
        ArrayList<SlotConfig> slots = new ArrayList<>();
        for (int i = 0; i < slotArray.length(); i++) {
            JSONObject slot = slotArray.getJSONObject(i);
            int sound = slot.getInt("ss");
            // The sound code is used as an ordinal index, so only 0 to values().length - 1 passes;
            // with four states, 4 fails.
            if (sound < 0 || sound >= SoundState.values().length) {
                throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_SOUND_STATE, sound);
            }
            // A slot without "ar" gets 0.01 as its ratio, and one without "test" is not in test
            // mode.
            slots.add(new SlotConfig(slot.getString("id"), slot.getBoolean("dl"), SoundState.values()[sound],
                    slot.optDouble("ar", 0.01), slot.optBoolean("test", false)));
        }
        LogLevel minLevel = LogLevel.ERROR;
        if (json.has("ll")) {
            int level = json.getInt("ll");
            // Once "ll" is present it must equal a LogLevel's level, here 3 or 4; an absent "ll"
            // keeps ERROR.
            minLevel = null;
            for (LogLevel l : LogLevel.values()) {
                if (l.level == level) minLevel = l;
            }
            if (minLevel == null) throw new DetailedErrorCodeException(ErrorCode.ENUM_UNKNOWN_LOG_LEVEL, level);
        }
        // The format config is always the shared default and is not read from the JSON.
        return new MediaConfig(slots, json.getBoolean("se"), json.getLong("st"), json.optBoolean("td", false),
                new MediaConfigOptions(minLevel), MediaConfig.DEFAULT_CONFIG);
    }
}
