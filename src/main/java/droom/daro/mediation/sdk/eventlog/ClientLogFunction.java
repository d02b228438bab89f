/*
 * A three-argument function object bound to an InitReporter, whose invoke turns the report outcome
 * into one AdEventLogger event.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class ClientLogFunction extends FunctionReferenceImpl implements Function3 {
   public ClientLogFunction(InitReporter tracker) {
      super(3, tracker, InitReporter.class, "sendClientLog", "sendClientLog(ZLjava/lang/String;Ljava/lang/String;)V", 0);
   }

   @Override
   public final Object invoke(Object succeeded, Object payload, Object errorMessage) {
      // The arguments arrive untyped and are cast in order: a Boolean outcome, then the payload
      // text, then the error text.
      boolean isSucceeded = (Boolean) succeeded;
      String payloadText = (String) payload;
      String errorText = (String) errorMessage;
      if (isSucceeded) {
         // On success the error text is not passed, so only the payload goes with the
         // client_sdk_init_succeeded event; on failure both the error text and the payload go with
         // client_sdk_init_failed. The trailing integers differ (6 and 2) because each call passes
         // a different set of arguments.
         AdEventLogger.logEvent$default("client_sdk_init_succeeded", (String) null, payloadText, 6);
      } else {
         AdEventLogger.logEvent$default("client_sdk_init_failed", errorText, payloadText, 2);
      }

      return Unit.INSTANCE;
   }
}
