package droom.daro.adapter.startup;

import android.app.Application;

import droom.daro.tnk.TnkInitializer;

/**
 * The app-level start of the SDKs that need the application rather than an activity: TNK starts its
 * session off the main thread, once per process.
 */
public final class AppStartup {
    private AppStartup() {}

    public static void init(Application application) {
        TnkInitializer.initialize(application);
    }
}
