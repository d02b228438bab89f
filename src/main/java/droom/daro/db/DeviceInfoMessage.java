/*
 * Holds a message with an integer version and two nested sub-messages; a static block registers it
 * with the GN0 runtime under a single shared default instance. The runtime reaches the class
 * through Y, which answers by request ordinal. Callers fill in values through newBuilder and the
 * setters, each of which stores its value and sets one bit in bitField0 to mark that field as
 * present.
 */
package droom.daro.db;

import droom.daro.db.BN0;
import droom.daro.db.FN0;
import droom.daro.db.GN0;
import droom.daro.db.Sh;
import droom.daro.db.Vh;
import droom.daro.db.Yh;
import droom.daro.db.ai;
import droom.daro.db.rO0;
import droom.daro.db.yO0;

public final class DeviceInfoMessage extends GN0<DeviceInfoMessage, Sh> implements rO0 {
    public static final int FIELD_ONE = 1;
    public static final int FIELD_TWO = 2;
    public static final int FIELD_THREE = 3;
    private static volatile yO0<DeviceInfoMessage> PARSER;
    private static final DeviceInfoMessage DEFAULT_INSTANCE = new DeviceInfoMessage();
    /**
     * Presence bits are 1 for version, 2 for config and 4 for policy, so setting version and then
     * policy leaves 5.
     */
    private int bitField0;
    private int version;
    private Yh config;
    private ai policy;

    static {
        GN0.U(DeviceInfoMessage.class, DEFAULT_INSTANCE);
    }

    public static DeviceInfoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Sh newBuilder() {
        return (Sh) DEFAULT_INSTANCE.O();
    }

    // Answers the message runtime's requests by operation ordinal.
    @Override
    public final Object Y(FN0 method, Object input, Object extra) {
        // Ordinal 0 returns 1, ordinal 2 the field table, 3 a new empty message, 4 a new Sh
        // builder, 5 the shared default and 6 the parser.
        int ordinal = method.ordinal();
        if (ordinal == 0) {
            return (byte) 1;
        }
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    if (ordinal != 5) {
                        if (ordinal != 6) {
                            throw null;
                        } else if (PARSER == null) {
                            synchronized (DeviceInfoMessage.class) {
                                if (PARSER == null) {
                                    PARSER = new BN0(DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new Sh(null);
            }
            return new DeviceInfoMessage();
        }
        Object[] objArr = new Object[5];
        objArr[0] = "";
        objArr[1] = "";
        objArr[2] = Vh.zze();
        objArr[3] = "";
        objArr[4] = "";
        return GN0.V(DEFAULT_INSTANCE, "", objArr);
    }

    public final void setPolicyValue(ai policy) {
        setPolicy(policy);
    }

    public final void setVersion(Vh versionMessage) {
        // Stores only the int from zza(), not the message itself.
        this.version = versionMessage.zza();
        this.bitField0 |= 1;
    }

    public final void setVersionValue(Vh versionMessage) {
        setVersion(versionMessage);
    }

    public final void setPolicy(ai policy) {
        // Throws NullPointerException on null before anything is assigned, so a null policy never
        // sets its presence bit.
        policy.getClass();
        this.policy = policy;
        this.bitField0 |= 4;
    }

    public final void setConfigValue(Yh configMessage) {
        setConfig(configMessage);
    }

    public final void setConfig(Yh configMessage) {
        configMessage.getClass();
        this.config = configMessage;
        this.bitField0 |= 2;
    }
}
