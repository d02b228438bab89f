/*
 * Builder seeded with Ue.f0(). setExtension calls s() before changing the message held in d, then
 * returns this so calls can be chained.
 */
package droom.daro.db;

import droom.daro.db.AN0;
import droom.daro.db.Ue;
import droom.daro.db.hb;
import droom.daro.db.rO0;

public final class ExtensionBuilder extends AN0 implements rO0 {
    public ExtensionBuilder() {
        super(null);
        throw null;
    }

    public ExtensionBuilder(byte[] unused) {
        super(Ue.f0());
    }

    public final ExtensionBuilder setExtension(hb extension) {
        s();
        ((Ue) d).e0(extension);
        return this;
    }
}
