package com.briletia.passiontimerscoped.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS broadcasts and turns their reason extra into home-key or
 * recent-apps callbacks.
 */
public class AppUsageMonitor {
    public Context context;
    public IntentFilter intentFilter;
    public DialogReceiver receiver;
    public Callback2 listener;

    public AppUsageMonitor(Context context) {

        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
        // The receiver is created only here. Until setListener is called, register and unregister
        // do nothing.
        receiver = new DialogReceiver();
    }

    public void register() {

        if (receiver != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    public interface Callback2 {

        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }

    /**
     * Inner class, so it reads the current outer listener each time a broadcast arrives.
     */
    public class DialogReceiver extends BroadcastReceiver {

        public final String SYSTEM_REASON = "reason";
        public final String SYSTEM_HOME_KEY = "homekey";
        public final String SYSTEM_RECENT_APPS = "recentapps";
        /**
         * Declared, but no branch dispatches it, so global-actions broadcasts reach no callback.
         */
        public final String SYSTEM_GLOBAL_ACTIONS = "globalactions";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Broadcasts without a reason extra are ignored.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        if (reason.equals(SYSTEM_HOME_KEY)) {
                            listener.onHomeKeyPressed();
                        } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                            listener.onRecentAppsPressed();
                        }
                    }
                }
            }
        }
    }

    // The shapes the window services call: the same two events (home key, recent apps) under
    // the names BlockWindowService (Callback) and BlockLockService (Listener) use.
    public interface Callback {
        void onStopped();

        void onRestarted();
    }

    public interface Listener {
        void onStarted();

        void onTriggered();
    }

    public void setCallback(Callback callback) {
        setListener(new Callback2() {
            @Override
            public void onHomeKeyPressed() {
                callback.onStopped();
            }

            @Override
            public void onRecentAppsPressed() {
                callback.onRestarted();
            }
        });
    }

    public void setListener(Listener listener) {
        setListener(new Callback2() {
            @Override
            public void onHomeKeyPressed() {
                listener.onStarted();
            }

            @Override
            public void onRecentAppsPressed() {
                listener.onTriggered();
            }
        });
    }

    public void start() {
        register();
    }

    public void stop() {
        unregister();
    }
}
