package com.briletia.passiontimerscoped.widgets;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the listener weakly so a pending message cannot keep it alive. Once it is collected,
 * messages are dropped.
 */
public class ViewHandler extends Handler {

    private static final String TAG = "ViewHandler";

    /**
     * The Listener.
     */
    private final WeakReference<HandleListener> mListener;

    /**
     * Instantiates a new View handler.
     *
     * @param listener the listener
     */
    public ViewHandler(HandleListener listener) {
        // The no-argument Handler constructor binds to the creating thread's Looper.
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        HandleListener listener = mListener.get();
        if(listener != null) listener.handleMessage(msg);
    }
}
