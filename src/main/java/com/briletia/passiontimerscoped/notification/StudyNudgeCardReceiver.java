/*
 * Receives broadcasts tagged studyNudgeCard and hands their state string and stale time to the
 * study nudge notification, using the application context.
 */
package com.briletia.passiontimerscoped.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import droom.daro.notification.StudyNudgeNotification;

/**
 * n_type 이 studyNudgeCard 인 브로드캐스트를 받아 학습 넛지 카드를 표시한다.
 */
public class StudyNudgeCardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        if (!"studyNudgeCard".equals(extras.getString("n_type"))) return;

        // stale_at arrives as a string. A missing key parses as 0, and a malformed value leaves
        // staleAt at 0, so both cases fall back to 0.
        long staleAt = 0;
        try {
            staleAt = Long.parseLong(extras.getString("stale_at", "0"));
        } catch (NumberFormatException ignored) {}
        StudyNudgeNotification.show(
                context.getApplicationContext(),
                extras.getString("state", ""),
                staleAt
        );
    }
}
