/*
 * Declares one method that receives an existing TodayStudyComplicationDataSourceService so an
 * implementer can inject it.
 */
package com.briletia.passiontimerscoped.service;

public interface TodayStudyComplicationDataSourceService_GeneratedInjector {
  void injectTodayStudyComplicationDataSourceService(
      TodayStudyComplicationDataSourceService todayStudyComplicationDataSourceService);
}
