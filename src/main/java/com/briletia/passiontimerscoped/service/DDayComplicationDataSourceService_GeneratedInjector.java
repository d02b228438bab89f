/*
 * Declares one method that receives an existing DDayComplicationDataSourceService so an
 * implementer can inject it.
 */
package com.briletia.passiontimerscoped.service;

public interface DDayComplicationDataSourceService_GeneratedInjector {
  void injectDDayComplicationDataSourceService(
      DDayComplicationDataSourceService dDayComplicationDataSourceService);
}
