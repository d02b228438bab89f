// Stand-in for the Flutter embedding's FlutterLoader (Flutter is not served by any registry):
// there is no native engine to load, so it only records that initialization was asked for.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private boolean initialized;

    public void startInitialization(Context applicationContext) {
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }
}
