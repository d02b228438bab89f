package droom.daro.adapter.blocking;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

// final class to ensure it cannot be extended
public final class NotificationHelper {

    /**
     * Uses the channel-id constructor from API 26 on; before that there are no channels.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return new Notification.Builder(context);
        return new Notification.Builder(context, channelId);
    }
}
