/*
 * Listens for the system broadcast sent when system dialogs close and passes its "reason" extra to
 * a listener. "homekey" calls onHomeKey, "recentapps" calls onRecentApps, and any other reason is
 * ignored. Call setListener first, because it creates the receiver, then register, then unregister
 * on the same context.
 */
package com.briletia.passiontimerscoped.school_mode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public class SystemDialogWatcher {

    public DialogReceiver receiver; // 인텐트를 등록하고, 잡아내는 리시버
    public HomeKeyListener listener;
    public IntentFilter filter;
    public Context context;

    public SystemDialogWatcher(Context context){
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); // HOME키가 눌린 것을 잡아냄
    }

    // 외부에서 HomeKeyListener 달기 위함
    public void setListener(HomeKeyListener listener){
        this.listener = listener;
        // The receiver is created here, so register and unregister do nothing until a listener has
        // been set.
        receiver = new DialogReceiver();
    }

    public void register(){
        if (receiver != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // RECEIVER_NOT_EXPORTED stops other apps from sending to this receiver, while
                // system broadcasts such as this one are still delivered.
                context.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(this.receiver, filter);
            }
        }
    }

    public void unregister(){
        if (receiver != null){
            // unregisterReceiver throws if the receiver isn't currently registered, so this must
            // follow a matching register.
            context.unregisterReceiver(receiver);
        }
    }

    public interface HomeKeyListener{

        void onRecentApps();
        void onHomeKey();
    }

    public class DialogReceiver extends BroadcastReceiver{
        public final String reasonKey = "reason";
        public final String globalActionsValue = "globalactions";
        public final String recentAppsValue = "recentapps";
        public final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The filter admits only this action, so this check repeats it, but it keeps the
            // reason parsing limited to it.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
                String reason = intent.getStringExtra(reasonKey);
                // Without a reason extra the broadcast is dropped and no listener method runs.
                if(reason != null){
                    Log.e("hg","action:"+action+",reason:"+reason);
                    if (listener != null){
                        if (reason.equals(homeKeyValue)){
                            listener.onHomeKey();
                        } else if (reason.equals(recentAppsValue)){
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }

    }
}
