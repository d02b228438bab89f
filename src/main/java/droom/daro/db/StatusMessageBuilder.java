/*
 * Builder whose starting state comes from Uf0.d0(), passed to the AN0 base constructor.
 */
package droom.daro.db;

import droom.daro.db.AN0;
import droom.daro.db.Uf0;
import droom.daro.db.rO0;

public final class StatusMessageBuilder extends AN0 implements rO0 {
    public StatusMessageBuilder(byte[] unused) {
        super(Uf0.d0());
    }
}
