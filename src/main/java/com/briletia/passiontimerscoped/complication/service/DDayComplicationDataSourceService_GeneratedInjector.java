/*
 * One method through which an implementing component injects a DDayComplicationDataSourceService's
 * fields.
 */
package com.briletia.passiontimerscoped.complication.service;

public interface DDayComplicationDataSourceService_GeneratedInjector {
  void injectDDayComplicationDataSourceService(
      DDayComplicationDataSourceService dDayComplicationDataSourceService);
}
