/*
 * Wraps a remote IWearableListener binder under that descriptor so it can be used through the
 * WearableListener interface.
 */
package droom.daro.adapter.wearable;

import android.os.IBinder;

import droom.daro.adapter.binder.BinderProxy;

// Binder proxy for a remote IWearableListener.
public final class WearableListenerProxy extends BinderProxy implements WearableListener {
    public WearableListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.wearable.internal.IWearableListener");
    }

}
