/*
 * Keeps system alarms in line with the stored hard-mode list. syncAlarms loads every entry from
 * HardModeStore and cancels the alarms of entries that are off or already past. It sets an exact
 * wake-up alarm at each future start and notes whether any entry is running now. If one is,
 * startServiceOrRetry starts HardModeService, and when that throws it schedules a broadcast to
 * HardModeAlarmReceiver one second later. Only the request code tells entry alarms apart, so
 * cancelling and scheduling reach the same alarm only while getAlarmRequestCode stays stable.
 */
package droom.daro.adapter.hardmode;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.briletia.passiontimerscoped.hardmode.HardModeAlarmReceiver;
import com.briletia.passiontimerscoped.hardmode.HardModeInfo;
import com.briletia.passiontimerscoped.hardmode.HardModeService;

import java.util.List;

public class HardModeAlarms {
  public static void syncAlarms(Context context) {
    List<HardModeInfo> list = HardModeStore.loadHardModeList(context);
    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    boolean hasActive = false;
    long now = System.currentTimeMillis();

    for (HardModeInfo info : list) {
      // Built even for entries about to be cancelled, since cancelling needs a matching intent to
      // find the scheduled alarm.
      PendingIntent pi = createAlarmIntent(context, info);
      if (!info.on) {
        am.cancel(pi);
        pi.cancel();
        Log.d("HardMode", "syncAlarms: cancelled (off) " + info.key);
        continue;
      }
      // A running entry gets no new alarm here; the single service start after the loop covers it.
      if (info.isActiveNow()) {
        hasActive = true;
        Log.d("HardMode", "syncAlarms: active now " + info.key);
      } else if (info.startMillis > now) {
        try {
          scheduleExact(am, info.startMillis, pi);
        } catch (SecurityException e) {
          // Without exact-alarm permission the entry is skipped and has no alarm until a later
          // sync succeeds.
          Log.w("HardMode", "syncAlarms: exact alarm not allowed " + info.key, e);
          continue;
        }
        Log.d("HardMode", "syncAlarms: scheduled " + info.key + " at " + info.startMillis);
      } else {
        am.cancel(pi);
        pi.cancel();
        Log.d("HardMode", "syncAlarms: past, cancelled " + info.key);
      }
    }

    if (hasActive) {
      startServiceOrRetry(context, am);
    }
  }

  public static void startServiceOrRetry(Context context, AlarmManager am) {
    try {
      HardModeService.startHardModeService(context);
      return;
    } catch (RuntimeException e) {
      Log.w("HardMode", "start now failed, retry by alarm", e);
    }

    // Starting the service directly failed; let the receiver try again in a second.
    Intent retryIntent = new Intent(context, HardModeAlarmReceiver.class);
    // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new retry alarm
    // replaces a pending one rather than stacking.
    PendingIntent retry = PendingIntent.getBroadcast(
        context,
        1073741808,
        retryIntent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );
    try {
      long retryAt = System.currentTimeMillis() + 1000;
      scheduleExact(am, retryAt, retry);
    } catch (SecurityException e) {
      Log.w("HardMode", "retry alarm not allowed", e);
    }
  }

  public static PendingIntent createAlarmIntent(Context context, HardModeInfo info) {
    Intent intent = new Intent(context, HardModeAlarmReceiver.class);
    return PendingIntent.getBroadcast(
        context,
        info.getAlarmRequestCode(),
        intent,
        PendingIntent.FLAG_IMMUTABLE
    );
  }

  /**
   * RTC_WAKEUP uses wall-clock time and also fires in idle mode; this can throw SecurityException,
   * which both callers catch.
   */
  public static void scheduleExact(AlarmManager am, long triggerAtMillis, PendingIntent pi) {
    am.setExactAndAllowWhileIdle(
        AlarmManager.RTC_WAKEUP,
        triggerAtMillis,
        pi
    );
  }
}
