/*
 * Declares one method that takes a TodayStudyComplicationDataSourceService so an implementing
 * component can inject its fields.
 */
package com.briletia.passiontimerscoped.complication.service;

public interface TodayStudyComplicationDataSourceService_GeneratedInjector {
  void injectTodayStudyComplicationDataSourceService(
      TodayStudyComplicationDataSourceService todayStudyComplicationDataSourceService);
}
