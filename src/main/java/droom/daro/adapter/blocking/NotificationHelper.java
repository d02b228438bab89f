package droom.daro.adapter.blocking;

import android.app.Notification;
import android.content.Context;

// final class to ensure it cannot be extended
public final class NotificationHelper {

    /**
     * Uses the channel-id constructor, which needs API 26 or later.
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
