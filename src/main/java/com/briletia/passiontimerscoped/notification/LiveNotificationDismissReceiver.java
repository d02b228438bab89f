/*
 * Builds broadcast intents that fire when the study or rest live notification is dismissed, and
 * records the dismissal when one arrives. A study dismissal flags the running study service; a
 * rest dismissal saves the rest start time.
 */
package com.briletia.passiontimerscoped.notification;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import droom.daro.notification.RestNotificationHelper;

/**
 * 학습/휴식 라이브 알림이 닫혔을 때의 처리를 담당한다.
 */
public class LiveNotificationDismissReceiver extends BroadcastReceiver {

  /**
   * Request code 210 differs from the study code 208, so the two pending intents stay distinct;
   * FLAG_UPDATE_CURRENT overwrites the extras, so the latest restStartedAt wins.
   */
  public static PendingIntent createRestDismissIntent(Context context, long restStartedAt) {
    Intent intent = new Intent(context, LiveNotificationDismissReceiver.class);
    intent.putExtra("kind", "rest");
    intent.putExtra("restStartedAt", restStartedAt);
    return PendingIntent.getBroadcast(context, 210, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public static PendingIntent createStudyDismissIntent(Context context) {
    Intent intent = new Intent(context, LiveNotificationDismissReceiver.class);
    intent.putExtra("kind", "study");
    return PendingIntent.getBroadcast(context, 208, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String kind = intent.getStringExtra("kind");
    if ("study".equals(kind)) {
      StudyingNotificationService.dismissNotification();
    } else if ("rest".equals(kind)) {
      // A missing restStartedAt extra is read as 0.
      RestNotificationHelper.saveRestDismissedAt(context, intent.getLongExtra("restStartedAt", 0));
    }
  }
}
