/*
 * Injector contract for BaseApplication; SingletonC in this package implements it.
 */
package com.briletia.passiontimerscoped.presentation;

public interface BaseApplication_GeneratedInjector {
  void injectBaseApplication(BaseApplication baseApplication);
}
