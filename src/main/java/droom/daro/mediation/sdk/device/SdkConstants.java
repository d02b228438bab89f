/*
 * Random UUID string made once at class initialization and reused by every later read.
 */
package droom.daro.mediation.sdk.device;

import java.util.UUID;

public abstract class SdkConstants {
    public static final String instanceId;

    static {
        String uuid = UUID.randomUUID().toString();
        instanceId = uuid;
    }
}
