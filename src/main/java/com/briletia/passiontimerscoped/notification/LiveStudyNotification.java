/*
 * Builds the ongoing study-timer notification from timer values stored in Flutter shared
 * preferences. loadStudyState turns those values into a StudyState, buildNotification turns it
 * into small and big RemoteViews, and getNextUpdateDelay tells the caller how long to wait before
 * rebuilding. The views show a running chronometer, a tinted or stored stage icon, an optional
 * pomodoro progress bar and a stop button. The static startTime, cacheKey and cachedBitmap persist
 * across calls, so the icon bitmap is rebuilt and cropped only when its key changes.
 */
package com.briletia.passiontimerscoped.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;

import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;
import droom.daro.notification.FlutterPrefs;

import java.util.Map;

public final class LiveStudyNotification {

    // 세션 내 첫 알림 시각
    public static long startTime = 0;

    // 아이콘 캐싱 (같은 구간에서 재생성 방지)
    public static String cacheKey = null;
    /**
     * Already-cropped bitmap for cacheKey, returned as is while the key stays the same.
     */
    public static Bitmap cachedBitmap = null;

    /**
     * A timer counts as running only when its start is set and newer than its last stop; otherwise
     * the idle clock in startTime stands in for the start.
     */
    public static StudyState loadStudyState(Context context, long now) {
        FlutterPrefs prefs = new FlutterPrefs(context);
        StudyState state = new StudyState();

        long startedAt = prefs.getLong("WIDGET_STARTED_AT", 0L);
        long stoppedAt = prefs.getLong("WIDGET_STOPPED_AT", 0L);
        long offsetMs = prefs.getLong("WIDGET_TEMP_MS", 0L);
        state.subject = prefs.getString("WIDGET_STUDYING_SUBJECT", "");
        long timerIndex = prefs.getLong("WIDGET_MAIN_TIMER_INDEX", 0L);
        state.cachedIconId = prefs.getLong("CACHED_CLOSING_STUDICON_ID", -1L);
        state.pomodoro = prefs.getBool("POMODORO_MODE", false);
        // Scaled by 1000 so it can be compared with the millisecond values now and startedAt.
        state.pomodoroEnd = prefs.getLong("WIDGET_POMODORO_END", 0L) * 1000;

        Map<String, Long> dayMap = prefs.getDayLogs();
        long logSum = 0;
        for (long value : dayMap.values()) {
            logSum += value;
        }

        long tempValue = 0;
        if (startedAt > 0 && startedAt > stoppedAt) {
            if (timerIndex == 1) {
                long gap = startedAt - stoppedAt;
                // In timer mode 1, a restart within 15 s of the stop resumes the stored offset;
                // for example, a gap of 9,000 ms keeps it and a gap of 20,000 ms starts from zero.
                tempValue = gap < 15000L ? offsetMs : 0;
            } else if (timerIndex == 2) {
                // In mode 2 the offset is today's log for the current subject, or 0 when the
                // subject has no entry.
                Long todayMs = dayMap.get(state.subject);
                tempValue = todayMs != null ? todayMs : 0;
            } else {
                tempValue = logSum;
            }

            state.startedAt = startedAt;
            // Backdating the base makes the chronometer start at the offset; startedAt 1,000,000
            // with an offset of 60,000 gives a base of 940,000, shown as 1:00.
            state.timerBase = startedAt - tempValue;
            // Elapsed always uses the sum of all logs whatever the mode, and a clock earlier than
            // startedAt adds 0.
            state.elapsed = logSum + Math.max(0, now - startedAt);
            // A pomodoro end that is not after the start is treated as stale, so the notification
            // counts up instead.
            if (state.pomodoro && state.pomodoroEnd <= startedAt) {
                state.pomodoro = false;
            }
        } else {
            if (startTime == 0) startTime = now;
            state.startedAt = startTime;
            state.timerBase = startTime;
            state.elapsed = logSum + (now - startTime);
            state.pomodoro = false;
        }
        return state;
    }

    /**
     * Returns milliseconds until the display next changes, or -1 when no pomodoro is counting down
     * and elapsed has reached 10 h.
     */
    public static long getNextUpdateDelay(StudyState state, long now) {
        long nextCheckpoint = -1;

        if (state.pomodoro && now < state.pomodoroEnd) {
            // The extra 500 ms lands the refresh just past the boundary, and the 60 s cap
            // refreshes at least once a minute during a countdown.
            long pomodoroRemaining = state.pomodoroEnd - now + 500;
            nextCheckpoint = Math.min(60000L, pomodoroRemaining);
        }

        // 아이콘 모드: 다음 1시간 정각까지 (1시간 간격 교체)
        // 이펙트 모드: 마일스톤 구간에 따라 다음 체크포인트까지
        if (state.elapsed < 36000000L) {
            long iconCheckpoint = -1;
            // Effect mode steps at 3 h, 7 h and 10 h, matching getIconType; at 4 h (14,400,000)
            // the next step is 25,200,000 − 14,400,000 + 500 = 10,800,500.
            if (state.cachedIconId == -1) {
                for (long milestone : new long[]{10800000L, 25200000L, 36000000L}) {
                    if (state.elapsed < milestone) {
                        iconCheckpoint = milestone - state.elapsed + 500;
                        break;
                    }
                }
            } else {
                // Stored icons change every whole hour; at 5,000,000 ms the delay is 3,600,500 −
                // 1,400,000 = 2,200,500.
                iconCheckpoint = 3600500L - (state.elapsed % 3600000L);
            }
            if (iconCheckpoint > 0) {
                // Keeps the earlier of the pomodoro and icon checkpoints.
                nextCheckpoint = nextCheckpoint < 0
                        ? iconCheckpoint
                        : Math.min(nextCheckpoint, iconCheckpoint);
            }
        }

        return nextCheckpoint;
    }

    /**
     * Both views share one colour and one icon bitmap, and the notification is ongoing, silent and
     * alerts only once.
     */
    public static Notification buildNotification(Context context, StudyState state, long now) {
        int themeColor = getLiveColor(context);
        Bitmap iconBitmap = getIconBitmap(context, state);
        RemoteViews smallView = buildRemoteViews(context, R.layout.notification_study_live_small, state, now, themeColor, iconBitmap);
        RemoteViews bigView = buildRemoteViews(context, R.layout.notification_study_live_big, state, now, themeColor, iconBitmap);

        return new NotificationCompat.Builder(context, "PassionStudyLiveNotification")
                .setSmallIcon(DrawableIds.statusBarIcon)
                .setSubText(getSubjectOrNull(state))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(smallView)
                .setCustomBigContentView(bigView)
                .setContentIntent(createOpenAppIntent(context))
                .setDeleteIntent(LiveNotificationDismissReceiver.createStudyDismissIntent(context))
                .setOngoing(true).setOnlyAlertOnce(true).setSilent(true).setShowWhen(false)
                .setColor(themeColor).setCategory("stopwatch").setVisibility(1).setForegroundServiceBehavior(1)
                .build();
    }

    public static void resetStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static PendingIntent createOpenAppIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("SELECT_NOTIFICATION");
        // Request code 207 differs from the stop intent's 209, so the two PendingIntents do not
        // replace each other.
        return PendingIntent.getActivity(context, 207, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public static RemoteViews buildRemoteViews(Context context, int layout, StudyState state, long now,
                                               int themeColor, Bitmap iconBitmap) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        views.setImageViewBitmap(R.id.live_studicon, iconBitmap);
        // Chronometer bases are in elapsedRealtime, so wall-clock differences are applied as
        // offsets from the current realtime.
        long chronoBase = SystemClock.elapsedRealtime();
        boolean isPomodoroCountdown = state.pomodoro && now < state.pomodoroEnd;
        boolean isPomodoroOvertime = state.pomodoro && !isPomodoroCountdown;
        // A countdown puts the base in the future, for example 5 min left gives realtime +
        // 300,000. Overtime counts up from pomodoroEnd, and normal mode counts up from timerBase.
        long chronoValue = isPomodoroCountdown
                ? chronoBase + (state.pomodoroEnd - now)
                : chronoBase - (now - (state.pomodoro ? state.pomodoroEnd : state.timerBase));
        views.setChronometer(R.id.live_timer, chronoValue, null, true);
        views.setChronometerCountDown(R.id.live_timer, isPomodoroCountdown);
        views.setViewVisibility(R.id.live_plus, isPomodoroOvertime ? View.VISIBLE : View.GONE);
        views.setTextViewText(R.id.live_subject, getSubjectOrDefault(context, state));
        views.setTextColor(R.id.live_timer, themeColor);
        views.setTextColor(R.id.live_plus, themeColor);
        views.setTextColor(R.id.live_subject, themeColor);
        if (isPomodoroCountdown && layout == R.layout.notification_study_live_big) {
            // Progress is in thousandths, with the duration clamped to at least 1 to avoid
            // dividing by zero; start 0, end 1,500,000 and now 500,000 give 333.
            long pomodoroDuration = Math.max(1, state.pomodoroEnd - state.startedAt);
            long pomodoroProgress = Math.min(pomodoroDuration, Math.max(0, now - state.startedAt));
            views.setViewVisibility(R.id.live_progress, View.VISIBLE);
            views.setProgressBar(R.id.live_progress, 1000, (int) (pomodoroProgress * 1000 / pomodoroDuration), false);
            // Tinting the progress bar through RemoteViews needs Android S or later; older
            // versions keep the layout's tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setColorStateList(R.id.live_progress, "setProgressTintList", ColorStateList.valueOf(themeColor));
            }
        } else {
            views.setViewVisibility(R.id.live_progress, View.GONE);
        }
        views.setInt(R.id.live_stop_bg, "setColorFilter", themeColor);
        // An alpha of 0x66 (102 of 255) leaves the button background as a faint wash of the theme
        // colour.
        views.setInt(R.id.live_stop_bg, "setImageAlpha", 0x66);
        views.setInt(R.id.live_stop_icon, "setColorFilter", themeColor);
        views.setOnClickPendingIntent(R.id.live_stop, createStopIntent(context));
        views.setContentDescription(R.id.live_stop, getStopText(context));
        return views;
    }

    public static PendingIntent createStopIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction("com.briletia.passiontimerscoped.STOP_STUDY");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(context, 209, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * In effect mode the key pairs the icon stage with the colour, so a theme change rebuilds it.
     * Otherwise the key is the hour bucket, which also names the preference that holds the stored
     * image.
     */
    public static Bitmap getIconBitmap(Context context, StudyState state) {
        int color = getLiveColor(context);
        boolean effectMode = state.cachedIconId == -1;
        String newKey;
        if (effectMode) {
            newKey = getIconType(state.elapsed) + "#" + color;
        } else {
            String configKey = buildConfigKey(state.elapsed);
            newKey = configKey;
        }

        if (newKey.equals(cacheKey) && cachedBitmap != null) return cachedBitmap;

        Bitmap bitmap = null;
        if (effectMode) {
            bitmap = buildTintedIcon(context, state.elapsed, color);
        } else {
            bitmap = loadCachedBitmap(context, newKey);
        }
        // With no stored image, it falls back to the tinted stage icon and switches the key to
        // that form, so the cache describes what was actually built.
        if (bitmap == null) {
            newKey = getIconType(state.elapsed) + "#" + color;
            bitmap = buildTintedIcon(context, state.elapsed, color);
        }

        // Cropping scans every pixel, so it runs only on a cache miss.
        Bitmap cropped = cropTransparentBorder(bitmap);
        cacheKey = newKey;
        cachedBitmap = cropped;
        return cropped;
    }

    public static Bitmap buildTintedIcon(Context context, long elapsed, int tintColor) {
        int resId;
        switch (getIconType(elapsed)) {
            case "fire": resId = DrawableIds.studiconFire; break;
            case "smoke": resId = DrawableIds.studiconSmoke; break;
            case "sweat": resId = DrawableIds.studiconSweat; break;
            default:      resId = DrawableIds.studiconOn;    break;
        }
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), resId);
        // If the stage drawable cannot be decoded, the generic notification icon is returned
        // untinted.
        if (source == null) {
            return BitmapFactory.decodeResource(context.getResources(), DrawableIds.notificationLiveStudy);
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the source's alpha and replaces its colour with the tint.
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /**
     * The thresholds are exclusive: exactly 3 h is still "on" and 3 h plus 1 ms is "sweat".
     */
    public static String getIconType(long ms) {
        if (ms > 36000000L) return "fire";
        if (ms > 25200000L) return "smoke";
        if (ms > 10800000L) return "sweat";
        return "on";
    }

    /**
     * Finds the bounding box of pixels whose alpha exceeds 16 and crops to it.
     */
    public static Bitmap cropTransparentBorder(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int minX = w, minY = h, maxX = -1, maxY = -1;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int alpha = pixels[y * w + x] >>> 24;
                if (alpha > 16) {
                    if (x < minX) minX = x;
                    if (x > maxX) maxX = x;
                    if (y < minY) minY = y;
                    if (y > maxY) maxY = y;
                }
            }
        }

        // A fully transparent image, or one that is already tight, is returned as the same
        // instance.
        if (maxX < minX || maxY < minY) return source;
        if (minX == 0 && minY == 0 && maxX == w - 1 && maxY == h - 1) return source;

        return Bitmap.createBitmap(source, minX, minY, maxX - minX + 1, maxY - minY + 1);
    }

    /**
     * A "-" subject counts as none, the same as null or empty.
     */
    public static String getSubjectOrNull(StudyState state) {
        return state.subject != null && !state.subject.isEmpty()
                && !"-".equals(state.subject) ? state.subject : null;
    }

    public static String getSubjectOrDefault(Context context, StudyState state) {
        String subject = getSubjectOrNull(state);
        return subject != null ? subject : context.getString(StringIds.studySession);
    }

    public static String getStopText(Context context) {
        // A non-empty stored label takes precedence over the localized resource.
        String text = new FlutterPrefs(context).getString("LIVE_TEXT_STOP", "");
        return text.isEmpty() ? context.getString(StringIds.stopStudying) : text;
    }

    public static int getLiveColor(Context context) {
        boolean isDark = (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String key = isDark ? "LIVE_ACTIVITY_COLOR_DARK" : "LIVE_ACTIVITY_COLOR_LIGHT";
        Integer color = new FlutterPrefs(context).getInt(key);
        // Falls back to a fixed colour when no colour is stored for the current night mode.
        return color != null ? color : -27392;
    }

    /**
     * Any failure, such as bad Base64 or undecodable bytes, yields null, so getIconBitmap falls
     * back to the tinted icon.
     */
    public static Bitmap loadCachedBitmap(Context context, String key) {
        try {
            String base64 = new FlutterPrefs(context).getString(key, "");
            if (base64.isEmpty()) return null;
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns the largest listed hour the time strictly exceeds; 9 is not listed, so 9.5 h gives
     * CON_8, and exactly 2 h gives CON_1.
     */
    public static String buildConfigKey(long ms) {
        for (long h : new long[]{10L, 8L, 7L, 6L, 5L, 4L, 3L, 2L, 1L}) {
            if (ms > 3600000L * h) {
                return "CON_" + h;
            }
        }
        return "CON_0";
    }

    /**
     * Times are wall-clock milliseconds, and a cachedIconId of -1 selects effect mode.
     */
    public static final class StudyState {
        public String subject;
        public long startedAt;
        public long cachedIconId;
        public boolean pomodoro;
        public long pomodoroEnd;
        public long elapsed;
        public long timerBase;
    }
}
