/*
 * Acts as a three-argument function bound to an InitReporter instance under the name
 * sendClientLog. invoke turns the success flag into one of two events and sends it, with the JSON
 * payload, through RemoteAdEventLogger.INSTANCE.logEvent.
 */
package droom.daro.mediation.sdk.adevents;

import kotlin.Unit;

public final class SendClientLogReference extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function3 {
    public SendClientLogReference(InitReporter initReporter) {
        super(3, initReporter, InitReporter.class, "sendClientLog", "sendClientLog(ZLjava/lang/String;Ljava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object succeeded, Object payload, Object errorMessage) {
        // succeeded must be a non-null Boolean, since unboxing null throws.
        boolean booleanValue = (Boolean) succeeded;
        String payloadJson = (String) payload;
        String error = (String) errorMessage;
        if (booleanValue) {
            RemoteAdEventLogger.INSTANCE.logEvent("client_sdk_init_succeeded", null, payloadJson);
        } else {
            RemoteAdEventLogger.INSTANCE.logEvent("client_sdk_init_failed", error, payloadJson);
        }
        return Unit.INSTANCE;
    }
}
