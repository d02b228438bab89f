package com.briletia.passiontimerscoped.widgets;

import android.os.Handler;
import android.os.Message;

/**
 * Hands each message to the listener. The listener is held strongly: callers pass a fresh lambda
 * that nothing else references, so a weak hold let a garbage collection drop the widget update.
 */
public class ViewHandler extends Handler {

    private static final String TAG = "ViewHandler";

    /**
     * The Listener.
     */
    private final HandleListener mListener;

    /**
     * Instantiates a new View handler.
     *
     * @param listener the listener
     */
    public ViewHandler(HandleListener listener) {
        // The no-argument Handler constructor binds to the creating thread's Looper.
        mListener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if(mListener != null) mListener.handleMessage(msg);
    }
}
