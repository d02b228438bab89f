/*
 * Turns the system's close-system-dialogs broadcast into home-key and recent-apps callbacks. The
 * constructor only builds the intent filter. One of the setListener or setCallback overloads must
 * run before register or start, because it creates the receiver, and register does nothing while
 * the receiver is null. The Callback and Listener overloads wrap their interface in a Callback2.
 * The inner receiver reads the listener field at each broadcast, so the latest listener gets the
 * events.
 */
package com.briletia.passiontimerscoped.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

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
        // A new receiver is made on each call, and register and unregister act on whatever this
        // field holds at that moment, so set the listener before registering and don't replace it
        // until after unregistering.
        receiver = new DialogReceiver();
    }

    public void register() {

        if (receiver != null) {
            // The flags overload of registerReceiver exists from API 26; RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps away from this receiver.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    public void unregister() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so call this only once after each register.
            context.unregisterReceiver(receiver);
        }
    }

    // The same broadcasts in the shapes BlockWindowService (Callback) and BlockLockService (Listener)
    // use: the home key restarts/triggers, recent apps stops/starts.
    public interface Callback {
        void onStopped();

        void onRestarted();
    }

    public interface Listener {
        void onStarted();

        void onTriggered();
    }

    public void setCallback(final Callback callback) {
        setListener(new Callback2() {
            public void onHomeKeyPressed() { callback.onRestarted(); }

            public void onRecentAppsPressed() { callback.onStopped(); }
        });
    }

    public void setListener(final Listener l) {
        setListener(new Callback2() {
            public void onHomeKeyPressed() { l.onTriggered(); }

            public void onRecentAppsPressed() { l.onStarted(); }
        });
    }

    public void start() {
        register();
    }

    public void stop() {
        unregister();
    }

    public interface Callback2 {

        void onHomeKeyPressed();

        void onRecentAppsPressed();
    }

    public class DialogReceiver extends BroadcastReceiver {

        public final String SYSTEM_REASON = "reason";
        public final String SYSTEM_HOME_KEY = "homekey";
        public final String SYSTEM_RECENT_APPS = "recentapps";
        public final String SYSTEM_GLOBAL_ACTIONS = "globalactions";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Broadcasts without a reason extra are dropped; any other reason, such as
                // globalactions, is logged but triggers no callback.
                if (reason != null) {
                    Log.e("hg", "action:" + action + ",reason:" + reason);
                    // With no listener set, matching events are logged and then ignored.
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
}
