/*
 * Builds and posts a rest-time notification that shows the user's subjects as tappable cells, with
 * all input read from Flutter-written preferences through FlutterPrefs. showRestNotification
 * drives the flow: it checks that a rest is still running, creates the channel, loads and orders
 * subjects, renders a two-cell collapsed view and a six-cell expanded view with buildRestViews,
 * and posts under a fixed id. A per-rest dismissal timestamp, kept in a separate preferences file,
 * stops the notification reappearing after the user closes it.
 */
package droom.daro.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.notification.LiveNotificationDismissReceiver;
import com.briletia.passiontimerscoped.notification.StudyingNotificationService;

import droom.daro.appicon.DrawableIds;
import droom.daro.appicon.StringIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RestNotificationHelper {
  private static final String REST_NOTIFICATION_CHANNEL_ID = "PassionRestSubjectNotification";
  /**
   * A fixed id makes each post replace the previous rest notification and lets
   * cancelRestNotification remove it.
   */
  private static final int REST_NOTIFICATION_ID = 1003;

  /**
   * These arrays are parallel and indexed by cell position 0 to 5. buildRestViews reads all of
   * them with the same index, so their lengths must match and they cap the cellCount it is given.
   */
  public static final int[] restCellIds =
      new int[] {
        R.id.rest_cell_0,
        R.id.rest_cell_1,
        R.id.rest_cell_2,
        R.id.rest_cell_3,
        R.id.rest_cell_4,
        R.id.rest_cell_5
      };
  public static final int[] restBgIds =
      new int[] {
        R.id.rest_bg_0,
        R.id.rest_bg_1,
        R.id.rest_bg_2,
        R.id.rest_bg_3,
        R.id.rest_bg_4,
        R.id.rest_bg_5
      };
  public static final int[] restPlayIds =
      new int[] {
        R.id.rest_play_0,
        R.id.rest_play_1,
        R.id.rest_play_2,
        R.id.rest_play_3,
        R.id.rest_play_4,
        R.id.rest_play_5
      };
  public static final int[] restTitleIds =
      new int[] {
        R.id.rest_title_0,
        R.id.rest_title_1,
        R.id.rest_title_2,
        R.id.rest_title_3,
        R.id.rest_title_4,
        R.id.rest_title_5
      };
  public static final int[] restTimeIds =
      new int[] {
        R.id.rest_time_0,
        R.id.rest_time_1,
        R.id.rest_time_2,
        R.id.rest_time_3,
        R.id.rest_time_4,
        R.id.rest_time_5
      };
  public static final int[] restBadgeIds =
      new int[] {
        R.id.rest_badge_0,
        R.id.rest_badge_1,
        R.id.rest_badge_2,
        R.id.rest_badge_3,
        R.id.rest_badge_4,
        R.id.rest_badge_5
      };
  /**
   * There is one row per two cells, so row r holds cells 2r and 2r+1.
   */
  public static final int[] restRowIds =
      new int[] {R.id.rest_row_0, R.id.rest_row_1, R.id.rest_row_2};

  // 휴식 과목들 전시 라이브알림 표시
  public static void showRestNotification(@NonNull Context context) {
    // 정보 가져오기
    FlutterPrefs prefs = new FlutterPrefs(context);
    // This is 0 when the key is absent or unparsable, and the check below then cancels.
    long stoppedAt = prefs.getLong("WIDGET_STOPPED_AT", 0);
    // Despite its name, this is the time left in a three-hour window after stoppedAt: 10,800,000
    // ms minus the time since stopping. For example, a rest that stopped one hour ago gives
    // 7,200,000 ms, which is later used as the auto-dismiss timeout.
    long elapsedMs = stoppedAt + 60 * 60 * 1000 * 3 - System.currentTimeMillis();

    // The notification is cancelled when no rest is recorded, when the three-hour window has
    // passed, or while the study notification is active.
    boolean shouldCancel =
        stoppedAt <= 0 || elapsedMs <= 0 || StudyingNotificationService.isActive();
    if (shouldCancel) {
      cancelRestNotification(context);
      return;
    }

    // 이번 휴식의 알림을 사용자가 이미 닫았다면 다시 표시하지 않는다.
    if (getRestDismissedAt(context) == stoppedAt) {
      // The saved value defaults to -1, and stoppedAt is positive here, so only a dismissal stored
      // for this exact rest matches.
      return;
    }

    // An empty saved label falls back to the localized title resource. The result names both the
    // channel and the content title.
    String subjectChannelName = prefs.getString("LIVE_TEXT_REST", "");
    if (subjectChannelName.isEmpty()) {
      subjectChannelName = context.getString(StringIds.rest_notification_title);
    }
    // The channel is created on every show so that it exists before notify. Creating it again with
    // the same id updates its name.
    createRestChannel(context, subjectChannelName);

    String currentSubject = prefs.getString("WIDGET_STUDYING_SUBJECT", "");
    // moveSubjectToFront edits the list in place, so this is the same list that loadSubjects
    // built.
    List<Subject> subjects =
        moveSubjectToFront(
            loadSubjects(prefs),
            currentSubject);

    // 현재 기록중인 과목이 없다면 False.
    boolean hasCurrentSubject =
        !(subjects.isEmpty()) && subjects.get(0).title.equals(currentSubject);

    // 과목별 공부 로그 불러오기
    Map<String, Long> dayLogs = prefs.getDayLogs();

    // 그리드 형태 레이아웃 적용
    int cellCount = restCellIds.length;
    // The collapsed view shows only the first two subjects, which fill row 0.
    RemoteViews small =
        buildRestViews(
            context,
            R.layout.notification_rest_subject_small,
            2,
            subjects,
            dayLogs,
            hasCurrentSubject);
    // The expanded view fills all six cells from the same subjects and logs.
    RemoteViews big =
        buildRestViews(
            context, R.layout.notification_rest_subject_big, cellCount, subjects, dayLogs, hasCurrentSubject);

    // 알림 빌드
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, REST_NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(DrawableIds.ic_notification)
            .setContentTitle(subjectChannelName)
            .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(small)
            .setCustomBigContentView(big)
            .setContentIntent(buildOpenAppIntent(context))
            .setDeleteIntent(LiveNotificationDismissReceiver.createRestDismissIntent(context, stoppedAt))
            .setShowWhen(false)
            .setTimeoutAfter(elapsedMs)
            .setOnlyAlertOnce(true)
            .setSilent(true)
            .setVisibility(1)
            .setCategory(NotificationCompat.CATEGORY_STATUS);

    // This is null when the key is missing or not numeric, and then the notification keeps its
    // default accent color.
    Integer badgeColor = prefs.getInt("LIVE_ACTIVITY_COLOR_LIGHT");
    if (badgeColor != null) {
      builder.setColor(badgeColor);
    }

    try {
      NotificationManager manager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        manager.notify(REST_NOTIFICATION_ID, builder.build());
      }
    } catch (SecurityException e) {
      // 알림 권한이 없어도 크래시 내지 않음.
      Log.w("RestSubjectNotification", "notification permission denied", e);
    }
  }

  // 라이브 휴식 알림을 취소
  public static void cancelRestNotification(@NonNull Context context) {
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager != null) manager.cancel(REST_NOTIFICATION_ID);
  }

  // 라이브 휴식 알림 채널 생성 (무음, 진동 없음, 배지 없음)
  public static void createRestChannel(@NonNull Context context, @NonNull String name) {
    // Notification channels exist only from Android O, so earlier versions post without one.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
    NotificationManager manager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (manager == null) {
      return;
    }
    NotificationChannel channel =
        new NotificationChannel(REST_NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    // Sound, vibration and the launcher badge are turned off so that repeated posts stay quiet.
    channel.setSound(null, null);
    channel.enableVibration(false);
    channel.setShowBadge(false);
    manager.createNotificationChannel(channel);
  }

  // 사용자가 닫은 휴식 알림의 휴식 시작 시각 (없으면 -1)
  public static long getRestDismissedAt(@NonNull Context context) {
    return context
        .getSharedPreferences(
            "live_notification", Context.MODE_PRIVATE)
        .getLong("dismissed_rest_started_at", -1L);
  }

  // 사용자가 닫은 휴식 알림의 휴식 시작 시각 저장
  public static void saveRestDismissedAt(@NonNull Context context, long stoppedAt) {
    // apply writes to disk asynchronously, but it updates the in-memory preferences at once, so a
    // later getRestDismissedAt in the same process sees the new value.
    context
        .getSharedPreferences(
            "live_notification", Context.MODE_PRIVATE)
        .edit()
        .putLong("dismissed_rest_started_at", stoppedAt)
        .apply();
  }

  // 라이브 휴식 알림을 터치했을때 앱을 여는 인텐트
  public static PendingIntent buildOpenAppIntent(@NonNull Context context) {
    Intent launchIntent = new Intent(context, MainActivity.class);
    launchIntent.setAction("SELECT_NOTIFICATION");
    // Request code 207 keeps this PendingIntent apart from the per-cell share intents, which use
    // codes from 300 upward.
    return PendingIntent.getActivity(
        context, 207, launchIntent, 0x04000000);
  }

  // 과목 칸을 터치했을때 과목 이름을 앱에 전달하는 인텐트
  public static PendingIntent buildShareIntent(
      @NonNull Context context, @NonNull String subject, int index) {
    Intent shareIntent = new Intent(context, MainActivity.class);
    // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task and clears any
    // existing one.
    shareIntent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    shareIntent.setAction(Intent.ACTION_SEND);
    shareIntent.setType("text/plain");
    shareIntent.putExtra(Intent.EXTRA_TEXT, subject);
    // PendingIntent matching ignores extras, so index + 300 gives each cell its own request code.
    // Without it, the cells could collapse into one intent that carries a single subject text.
    return PendingIntent.getActivity(
        context,
        index + 300,
        shareIntent,
        0x04000000 | 0x08000000);
  }

  //앱에서 설정한 데이터를 토대로 과목 정보를 읽어오는 코드
  @NonNull
  public static List<Subject> loadSubjects(@NonNull FlutterPrefs prefs) {
    List<Subject> subjects = new ArrayList<>();
    try {
      // A missing key parses as an empty array. A parse error stops reading but keeps the subjects
      // added so far.
      JSONArray array = new JSONArray(prefs.getString("INFO_SUBJECTS", "[]"));
      for (int i = 0; i < array.length(); i++) {
        JSONObject item = array.getJSONObject(i);
        // Entries flagged dl are skipped, and so are entries whose tt is empty.
        if (item.optBoolean("dl", false)) {
          continue;
        }
        String title = item.optString("tt", "");
        if (title.isEmpty()) {
          continue;
        }
        // Keeps the low 24 bits of co and forces full opacity. For example, co 0x80123456 becomes
        // 0xFF123456, and a missing co gives opaque 0xFF9500.
        int color = (0xFF000000) | (item.optInt("co", 0xFF9500) & 0x00FFFFFF);
        // or falls back to the array index, so entries without it keep their JSON position.
        subjects.add(new Subject(title, item.optInt("or", i), color));
      }
    } catch (Exception e) {
      Log.w("RestSubjectNotification", "subjects parse failed", e);
    }
    // Collections.sort is stable, so subjects with equal sort orders stay in array order.
    Collections.sort(subjects, (a, b) -> Integer.compare(a.sortOrder, b.sortOrder));
    return subjects;
  }

  // 현재 동작중인 과목키가 있다면 맨 앞으로
  @NonNull
  public static List<Subject> moveSubjectToFront(
      @NonNull List<Subject> subjects, @NonNull String currentSubject) {
    // Titles from loadSubjects are never empty, so an empty current subject could not match and
    // the list is returned unchanged.
    if (currentSubject.isEmpty()) {
      return subjects;
    }
    for (int i = 0; i < subjects.size(); i++) {
      if (subjects.get(i).title.equals(currentSubject)) {
        // Only the first match is moved. The subjects before it shift one place right and keep
        // their sorted order.
        subjects.add(0, subjects.remove(i));
        return subjects;
      }
    }
    return subjects;
  }

  // 레이아웃, 과목, 로그, 배지 표시 여부로 알림 뷰를 만드는 코드
  @NonNull
  public static RemoteViews buildRestViews(
      @NonNull Context context,
      int layoutId,
      int cellCount,
      @NonNull List<Subject> subjects,
      @NonNull Map<String, Long> dayLogs,
      boolean showCurrentBadge) {
    RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
    // The label is read again for each view built, so the small and big views show the same text.
    // An empty value falls back to Recent.
    String currentLabel = new FlutterPrefs(context).getString("LIVE_TEXT_RECENT", "");
    if (currentLabel.isEmpty()) currentLabel = "Recent";
    for (int i = 0; i < cellCount; i++) {
      // Unused cells are set INVISIBLE rather than GONE, so they still take up space and the
      // filled cells keep their grid positions.
      if (i >= subjects.size()) {
        rv.setViewVisibility(restCellIds[i], View.INVISIBLE);
        continue;
      }
      Subject subject = subjects.get(i);
      // This is null when the day log has no entry for this title, and it is then shown as
      // 00:00:00.
      Long cumulativeMs = dayLogs.get(subject.title);
      rv.setInt(restBgIds[i], "setColorFilter", subject.color);
      // An alpha of 46 out of 255 tints the background at about 18% opacity.
      rv.setInt(restBgIds[i], "setImageAlpha", 46);
      // Only cell 0 can show the badge, and only when it holds the subject currently being
      // recorded.
      if (i == 0 && showCurrentBadge) {
        rv.setViewVisibility(restBadgeIds[i], View.VISIBLE);
        rv.setTextViewText(restBadgeIds[i], currentLabel);
        // RemoteViews.setColorStateList needs Android S, so earlier versions keep the layout's own
        // badge tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          rv.setColorStateList(
              restBadgeIds[i],
              "setBackgroundTintList",
              ColorStateList.valueOf(subject.color));
        }
      }
      rv.setInt(restPlayIds[i], "setColorFilter", subject.color);
      rv.setTextViewText(restTitleIds[i], subject.title);
      rv.setTextViewText(
          restTimeIds[i], formatDuration(cumulativeMs == null ? 0L : cumulativeMs));
      // Tapping a cell sends its title to MainActivity through buildShareIntent.
      rv.setOnClickPendingIntent(restCellIds[i], buildShareIntent(context, subject.title, i));
    }
    // 채울 과목이 없는 행(row 1, 2)은 숨긴다
    for (int row = 1; row * 2 < cellCount; row++) {
      // Row r is kept when at least 2r+1 subjects exist. With 3 subjects and six cells, row 1
      // stays and row 2 is hidden. With cellCount 2 the loop does not run, and row 0 is never
      // hidden.
      boolean rowVisible = row * 2 < subjects.size();
      if (!rowVisible) {
        rv.setViewVisibility(restRowIds[row], View.GONE);
      }
    }
    return rv;
  }

  // 시간 포맷팅 (HH:mm:ss)
  @NonNull
  public static String formatDuration(long millis) {
    // Hours do not wrap at 24. For example, 90,061,000 ms gives 90061 s, which formats as
    // 25:01:01. Locale.US keeps the digits ASCII.
    long totalSeconds = millis / 1000L;
    long hours = totalSeconds / 3600L;
    long min = (totalSeconds / 60L) % 60L;
    long seconds = totalSeconds % 60L;
    return String.format(Locale.US, "%02d:%02d:%02d", hours, min, seconds);
  }

  // Immutable 과목 레코드 클래스
  public static final class Subject {
    public final String title;
    /**
     * sortOrder comes from or, or from the array index when or is absent. color is always a fully
     * opaque ARGB value.
     */
    public final int sortOrder;
    public final int color;

    public Subject(@NonNull String title, int sortOrder, int color) {
      this.title = title;
      this.sortOrder = sortOrder;
      this.color = color;
    }
  }
}
