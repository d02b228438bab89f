/*
 * Injector contract for MainActivity; ActivityC implements it, SingletonC does not.
 */
package com.briletia.passiontimerscoped.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
