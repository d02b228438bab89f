/*
 * Receives events through zza, casts each one to po, and submits an So built from this dispatcher
 * and that payload to the Tu.f executor. An event that is not a po fails with ClassCastException
 * before anything is submitted.
 */
package droom.daro.db;

import droom.daro.db.So;
import droom.daro.db.Tu;
import droom.daro.db.Uo;
import droom.daro.db.cv;
import droom.daro.db.po;

import java.util.Objects;

public final class EventDispatcher implements cv {
    public final Uo delegate;

    public EventDispatcher(Uo eventDelegate) {
        Objects.requireNonNull(eventDelegate);
        this.delegate = eventDelegate;
    }

    @Override
    public final void zza(Object event) {
        po eventPayload = (po) event;
        Tu.f.execute(new So(this, eventPayload));
    }
}
