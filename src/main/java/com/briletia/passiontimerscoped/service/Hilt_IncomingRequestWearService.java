/*
 * IncomingRequestWearService is injected once, at the start of onCreate. Its component comes from
 * a lazily created ServiceComponentManager, cast to IncomingRequestWearService_GeneratedInjector.
 */
package com.briletia.passiontimerscoped.service;

import androidx.annotation.CallSuper;
import com.google.android.gms.wearable.WearableListenerService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that Hilt's Gradle plugin would generate for {@link IncomingRequestWearService}: injects the service's
 * fields from the service component before onCreate.
 */
public abstract class Hilt_IncomingRequestWearService extends WearableListenerService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injected before WearableListenerService's onCreate runs, so the fields are set first.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The volatile field plus a second check under the lock mean racing first calls share one
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // Skipped on any call after the first.
    if (!injected) {
      injected = true;
      ((IncomingRequestWearService_GeneratedInjector) this.generatedComponent()).injectIncomingRequestWearService(UnsafeCasts.<IncomingRequestWearService>unsafeCast(this));
    }
  }
}
