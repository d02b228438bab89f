/*
 * Declares one method that receives an existing ConcentrateComplicationDataSourceService so an
 * implementer can inject it.
 */
package com.briletia.passiontimerscoped.service;

public interface ConcentrateComplicationDataSourceService_GeneratedInjector {
  void injectConcentrateComplicationDataSourceService(
      ConcentrateComplicationDataSourceService concentrateComplicationDataSourceService);
}
