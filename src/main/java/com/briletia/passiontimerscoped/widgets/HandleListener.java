/*
 * Callback through which ViewHandler passes each Message it receives.
 */
package com.briletia.passiontimerscoped.widgets;

import android.os.Message;

public interface HandleListener {
    void handleMessage(Message message);
}
