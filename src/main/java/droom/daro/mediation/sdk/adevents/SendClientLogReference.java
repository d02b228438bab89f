package droom.daro.mediation.sdk.adevents;

import droom.daro.adapter.Zl.L;

public final class SendClientLogReference extends droom.daro.a.rm.q implements droom.daro.a.qm.p {
    public SendClientLogReference(InitReporter initReporter) {
        super(3, initReporter, InitReporter.class, "sendClientLog", "sendClientLog(ZLjava/lang/String;Ljava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object succeeded, Object payload, Object errorMessage) {
        boolean booleanValue = (Boolean) succeeded;
        String payloadJson = (String) payload;
        String error = (String) errorMessage;
        // A success logs the init-succeeded event without the error message. A failure logs the
        // failed event with it.
        if (booleanValue) {
            RemoteAdEventLogger.logEvent("client_sdk_init_succeeded", null, payloadJson, 6);
        } else {
            RemoteAdEventLogger.logEvent("client_sdk_init_failed", error, payloadJson, 2);
        }
        return L.INSTANCE;
    }
}
