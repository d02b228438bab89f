/*
 * On the first onCreate, the service is injected through
 * TodayStudyComplicationDataSourceService_GeneratedInjector, obtained from a
 * ServiceComponentManager created lazily on demand. Injection comes ahead of the superclass's
 * onCreate.
 */
package com.briletia.passiontimerscoped.complication.service;

import androidx.annotation.CallSuper;
import androidx.wear.watchface.complications.datasource.SuspendingComplicationDataSourceService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that Hilt's Gradle plugin would generate for {@link TodayStudyComplicationDataSourceService}: injects the service's
 * fields from the service component before onCreate.
 */
public abstract class Hilt_TodayStudyComplicationDataSourceService extends SuspendingComplicationDataSourceService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // This order gives the subclass injected fields before any superclass startup logic can call
    // into it.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The first null check skips the lock once the manager exists; the second, under the lock,
    // stops a racing thread from creating another.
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
    // Later calls see the flag and skip injection.
    if (!injected) {
      injected = true;
      ((TodayStudyComplicationDataSourceService_GeneratedInjector) this.generatedComponent()).injectTodayStudyComplicationDataSourceService(UnsafeCasts.<TodayStudyComplicationDataSourceService>unsafeCast(this));
    }
  }
}
