/*
 * Declares a single hook for injecting dependencies into an existing IncomingRequestWearService.
 */
package com.briletia.passiontimerscoped.service;

public interface IncomingRequestWearService_GeneratedInjector {
  void injectIncomingRequestWearService(IncomingRequestWearService incomingRequestWearService);
}
