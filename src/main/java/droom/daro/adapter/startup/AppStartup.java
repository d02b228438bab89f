package droom.daro.adapter.startup;

import android.app.Application;

import com.briletia.passiontimerscoped.advertise.AdInitializer;

import droom.daro.tnk.TnkInitializer;

/**
 * The app-level start of the SDKs that need the application rather than an activity: TNK starts its
 * session off the main thread, once per process; AdInitializer starts Daro, Kakao AdFit and Yandex.
 * MainActivity's own Daro.init then finds Daro started and is ignored by Daro's init guard.
 */
public final class AppStartup {
    private AppStartup() {}

    public static void init(Application application) {
        TnkInitializer.initialize(application);
        AdInitializer.initialize(application);
    }
}
