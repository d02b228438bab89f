/*
 * Callback that receives each message a ViewHandler passes on.
 */
package com.briletia.passiontimerscoped.widgets.handler;

import android.os.Message;

public interface HandleListener {
    void handleMessage(Message msg);
}
