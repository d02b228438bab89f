/*
 * Keeps one lazily created, process-wide map from string ids to FlutterEngine objects, so an
 * engine can be stored once and fetched later by id. Passing null to putEngine removes the id, and
 * removeEngine goes through that same path.
 */
package droom.daro.core.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.HashMap;
import java.util.Map;

public class EngineCache {
    public static EngineCache instance;

    @NonNull
    public static EngineCache getInstance() {
        // The instance is created on the first call and the same one is returned afterwards.
        if (instance == null) {
            instance = new EngineCache();
        }

        return instance;
    }

    public final Map<String, FlutterEngine> engines = new HashMap<>();

    @Nullable
    public FlutterEngine getEngine(@NonNull String engineId) {
        return engines.get(engineId);
    }

    public void putEngine(@NonNull String engineId, @Nullable FlutterEngine flutterEngine) {
        // A null engine never enters the map: it removes any entry under the id instead.
        if (flutterEngine != null) {
            engines.put(engineId, flutterEngine);
        } else {
            engines.remove(engineId);
        }
    }

    public void removeEngine(@NonNull String engineId) {
        putEngine(engineId, null);
    }
}
