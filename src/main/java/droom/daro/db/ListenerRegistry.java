/*
 * Process-wide registry keeping two independent lists, registered and active; adding to one list
 * does not add to the other. bi0.a().c() is called when the active list goes from empty to
 * non-empty, and bi0.a().d() when removeListener empties it.
 */
package droom.daro.db;

import droom.daro.db.bi0;
import droom.daro.db.yh0;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    public final ArrayList allListeners = new ArrayList<>();
    public final ArrayList activeListeners = new ArrayList<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public final void addRegistered(yh0 listener) {
        this.allListeners.add(listener);
    }

    public final void addActive(yh0 listener) {
        boolean hasActive = hasActive();
        this.activeListeners.add(listener);
        if (!hasActive) {
            bi0.a().c();
        }
    }

    /**
     * Both lists accept duplicates and remove drops only the first match, so a listener added
     * twice stays active and d() is not called. For example, with active [A], removing A makes
     * hasActive false, so d() runs.
     */
    public final void removeListener(yh0 listener) {
        boolean hasActive = hasActive();
        this.allListeners.remove(listener);
        this.activeListeners.remove(listener);
        if (hasActive && !hasActive()) {
            bi0.a().d();
        }
    }

    public final Collection getRegistered() {
        return Collections.unmodifiableCollection(this.allListeners);
    }

    public final Collection getActive() {
        return Collections.unmodifiableCollection(this.activeListeners);
    }

    public final boolean hasActive() {
        return this.activeListeners.size() > 0;
    }
}
