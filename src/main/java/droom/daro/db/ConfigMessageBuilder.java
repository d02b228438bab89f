/*
 * Builder whose starting state comes from Ue0.d0(), passed to the AN0 base constructor.
 */
package droom.daro.db;

import droom.daro.db.AN0;
import droom.daro.db.Ue0;
import droom.daro.db.rO0;

public final class ConfigMessageBuilder extends AN0 implements rO0 {
    public ConfigMessageBuilder(byte[] unused) {
        super(Ue0.d0());
    }
}
