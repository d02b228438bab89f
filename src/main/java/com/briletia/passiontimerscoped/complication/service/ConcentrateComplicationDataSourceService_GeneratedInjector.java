/*
 * Declares one method that takes a ConcentrateComplicationDataSourceService so an implementing
 * component can inject its fields.
 */
package com.briletia.passiontimerscoped.complication.service;

public interface ConcentrateComplicationDataSourceService_GeneratedInjector {
  void injectConcentrateComplicationDataSourceService(
      ConcentrateComplicationDataSourceService concentrateComplicationDataSourceService);
}
