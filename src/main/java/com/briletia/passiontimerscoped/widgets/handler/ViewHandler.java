/*
 * Handler that passes each message to a listener it holds only weakly, so queued messages do not
 * keep the listener alive. Once the listener is collected, messages are dropped. The constructor
 * takes no Looper, so the handler binds to the looper of the thread that creates it.
 */
package com.briletia.passiontimerscoped.widgets.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ViewHandler extends Handler {
    private static final String TAG = "ViewHandler";

    private final WeakReference<HandleListener> mListener;

    public ViewHandler(HandleListener listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandleListener listener = mListener.get();
        if (listener != null) {
            listener.handleMessage(msg);
        }
    }
}
