package com.elvovia.ad.internal.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/** Objects held weakly: those no longer referenced elsewhere drop out. Not thread-safe. */
public final class WeakCollection<T> {
    public final ArrayList<WeakReference<T>> references = new ArrayList<>();

    /** Adds the objects still alive to the target, and forgets the collected ones. */
    public void addAllTo(Collection<T> target) {
        Iterator<WeakReference<T>> it = references.iterator();
        while (it.hasNext()) {
            T item = it.next().get();
            if (item == null) {
                it.remove();
            } else {
                target.add(item);
            }
        }
    }
}
