/*
 * Draws a full-screen cover over the home screen while a hard-mode session runs. updateOverlay
 * reads the latest resumed app from usage events and checks the launcher set, study state, app
 * visibility, a post-launch suppression window and overlay permission. It then posts showOverlay
 * or removeOverlay to the main thread, where all window changes happen. showOverlay inflates the
 * layout, fills it through bindHardModeView and adds it to the WindowManager. overlayView and
 * overlayKey record what is on screen, so repeat calls for the same entry only refresh progress.
 */
package droom.daro.adapter.hardmode;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briletia.passiontimerscoped.MainActivity;
import com.briletia.passiontimerscoped.R;
import com.briletia.passiontimerscoped.hardmode.HardModeInfo;
import com.briletia.passiontimerscoped.notification.StudyingNotificationService;
import com.briletia.passiontimerscoped.window.BlockWindowService;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import droom.daro.a.quickbutton.ViewHelper;
import droom.daro.adapter.res.Drawables;
import droom.daro.adapter.res.Strings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PhoneLockCover {
  public final Context context;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Volatile because updateOverlay reads these on its caller's thread while the posted main-thread
   * tasks write them.
   */
  public volatile View overlayView;
  public volatile String overlayKey;
  /**
   * An elapsedRealtime deadline; until it passes, updateOverlay never shows the cover.
   */
  public volatile long suppressUntil;
  /**
   * Time of the newest resumed-activity event seen, used as the start of the next usage-events
   * query.
   */
  public long lastEventTime;
  public String foregroundPackage;
  public Set<String> homePackages;

  /**
   * Static, so one loaded set of fonts is shared by every instance.
   */
  public static Typeface fontRegular, fontSemiBold, fontBold;

  public PhoneLockCover(Context context) {
    this.context = context.getApplicationContext();
  }

  public void updateOverlay(HardModeInfo active) {
    refreshForegroundPackage();
    boolean studying = isStudyingNow();
    // The cover is only shown while the user sits on a home screen launcher.
    boolean onLauncher = foregroundPackage != null
        && getHomePackages().contains(foregroundPackage);

    boolean shouldShow = active != null
        && !studying
        && !MainActivity.isResumed
        && onLauncher
        && SystemClock.elapsedRealtime() >= suppressUntil
        && canDrawOverlays();

    // Suppression or missing overlay permission alone never removes a cover already on screen;
    // only an ended session, studying, this app being in front or leaving the launcher do.
    if (shouldShow) {
      scheduleShowOverlay(active);
    } else if (overlayView != null && (active == null || studying || MainActivity.isResumed || !onLauncher)) {
      scheduleRemoveOverlay();
    }
  }

  public final void scheduleShowOverlay(HardModeInfo active) {
    mainHandler.post(() -> showOverlay(active));
  }

  public void scheduleRemoveOverlay() {
    mainHandler.post(this::removeOverlay);
  }

  public final void refreshForegroundPackage() {
    UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
    if (usm == null) return;

    long now = System.currentTimeMillis();
    // The first query looks back one hour (3,600,000 ms); later ones start from the last event
    // seen.
    long begin = lastEventTime == 0 ? now - 3600000 : lastEventTime;

    try {
      UsageEvents events = usm.queryEvents(begin, now);
      UsageEvents.Event event = new UsageEvents.Event();
      while (events.hasNextEvent()) {
        events.getNextEvent(event);
        int type = event.getEventType();
        boolean isResumed = type == UsageEvents.Event.ACTIVITY_RESUMED
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && type == UsageEvents.Event.ACTIVITY_RESUMED);
        if (!isResumed) continue;
        // Older events are skipped, so the last resumed event in time order decides
        // foregroundPackage.
        if (event.getTimeStamp() < lastEventTime) continue;
        foregroundPackage = event.getPackageName();
        lastEventTime = event.getTimeStamp();
      }
    } catch (Exception e) {
      Log.w("PhoneLockCover", "usage events failed", e);
    }

    // With no resumed event ever found, the start moves to now so the next call does not rescan
    // the whole hour.
    if (lastEventTime == 0) {
      lastEventTime = now;
    }
  }

  public final Set<String> getHomePackages() {
    // Computed once per instance; launchers installed or removed later are not picked up.
    if (homePackages != null) return homePackages;
    Set<String> set = new HashSet<>();
    PackageManager pm = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    try {
      for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
        if (info.activityInfo != null) set.add(info.activityInfo.packageName);
      }
    } catch (Exception ignore) {}
    // Excluded so that being in settings never counts as being on a launcher.
    set.remove("com.android.settings");
    homePackages = set;
    return set;
  }

  public final boolean isStudyingNow() {
    if (StudyingNotificationService.isServiceActive()) return true;
    if (BlockWindowService.isOverlayShown()) return true;
    SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    try {
      // A non-boolean value under this key throws ClassCastException, which is treated as not
      // studying.
      return prefs.getBoolean("flutter.isStudying", false);
    } catch (ClassCastException e) {
      return false;
    }
  }

  public final boolean canDrawOverlays() {
    if (Settings.canDrawOverlays(context)) return true;
    return false;
  }

  public final void showOverlay(HardModeInfo active) {
    // For the entry already on screen only the progress bar is refreshed, and the running
    // countdown is kept.
    if (overlayView != null && active.key != null && active.key.equals(overlayKey)) {
      updateProgress(overlayView, active);
      return;
    }

    // A different entry's view is removed before the new one is inflated.
    if (overlayView != null) {
      try {
        getWindowManager().removeViewImmediate(overlayView);
      } catch (Exception ignore) {}
      overlayView = null;
    }

    LayoutInflater inflater = LayoutInflater.from(context);
    View root = inflater.inflate(R.layout.phone_lock_cover, null);
    ViewHelper.applyWindowInsetsPadding(root);
    bindHardModeView(root, active);

    try {
      WindowManager.LayoutParams params = overlayLayoutParams();
      getWindowManager().addView(root, params);
      // Set only after addView succeeds, so a failed add leaves no recorded view and the next
      // shown update tries again.
      overlayView = root;
      overlayKey = active.key;
    } catch (Exception e) {
      Log.w("PhoneLockCover", "add failed", e);
    }
  }

  public final void removeOverlay() {
    if (overlayView == null) return;
    try {
      getWindowManager().removeViewImmediate(overlayView);
    } catch (Exception e) {
      Log.w("PhoneLockCover", "remove failed", e);
    }
    // Cleared even if removal throws, so later calls start from an empty state.
    overlayView = null;
    overlayKey = null;
  }

  public final void bindHardModeView(View root, HardModeInfo info) {
    loadFonts();

    applyTypeface(root, R.id.pl_title, fontSemiBold);
    applyTypeface(root, R.id.pl_countdown, fontBold);
    applyTypeface(root, R.id.pl_block, fontSemiBold);
    applyTypeface(root, R.id.pl_start, fontRegular);
    applyTypeface(root, R.id.pl_end, fontRegular);
    applyTypeface(root, R.id.pl_open, fontSemiBold);

    int accent = getAccentColor();
    root.findViewById(R.id.pl_open).setBackgroundTintList(ColorStateList.valueOf(accent));

    String emoji = info.emoji != null ? info.emoji : "";
    String title = info.title != null ? info.title : "";

    TextView block = root.findViewById(R.id.pl_block);
    // With no title the label is hidden; otherwise any emoji is joined to the title with a space.
    if (title.isEmpty()) {
      block.setVisibility(View.GONE);
    } else {
      block.setText(emoji.isEmpty() ? title : emoji + " " + title);
    }

    ((TextView) root.findViewById(R.id.pl_start)).setText(TimeFormats.formatTime(context, info.startMillis));
    ((TextView) root.findViewById(R.id.pl_end)).setText(TimeFormats.formatTime(context, info.getEndMillis()));

    ProgressBar progress = root.findViewById(R.id.pl_progress);
    progress.setProgressTintList(ColorStateList.valueOf(accent));
    updateProgress(root, info);

    syncCountdownWidth(root);

    Chronometer countdown = root.findViewById(R.id.pl_countdown);
    // A countdown Chronometer shows base minus elapsedRealtime, so base equal to now plus the
    // remaining time reaches zero at getEndMillis; an entry already past its end is clamped to
    // show zero.
    long remaining = Math.max(0, info.getEndMillis() - System.currentTimeMillis());
    countdown.setBase(SystemClock.elapsedRealtime() + remaining);
    countdown.setCountDown(true);
    countdown.start();

    root.findViewById(R.id.pl_open).setOnClickListener(this::onOpenClick);

    bindAllowedApps(root);
  }

  public static void updateProgress(View root, HardModeInfo info) {
    ProgressBar progress = root.findViewById(R.id.pl_progress);
    if (progress == null || info.durationMillis <= 0) return;
    long now = System.currentTimeMillis();
    long elapsed = now - info.startMillis;
    // Progress is in tenths of a percent, clamped to 0..1000: a 60-minute session (3,600,000 ms)
    // that started 15 minutes ago gives 900,000 × 1000 / 3,600,000 = 250. A non-positive duration
    // returns early, so there is no division by zero.
    long raw = elapsed * 1000 / info.durationMillis;
    long pct = Math.max(0, Math.min(1000, raw));
    progress.setProgress((int) pct);
  }

  // Keeps the progress bar and the start/end row as wide as the countdown text.
  public static void syncCountdownWidth(View root) {
    final View countdown = root.findViewById(R.id.pl_countdown);
    final View progress = root.findViewById(R.id.pl_progress);
    final View row = (View) root.findViewById(R.id.pl_start).getParent();

    // The width check ends the loop that the listener's own relayout would otherwise start;
    // requestLayout is posted because the listener runs inside a layout pass.
    countdown.addOnLayoutChangeListener((v, l, t, r2, b, ol, ot, or, ob) -> {
      int width = r2 - l;
      if (width > 0 && progress.getLayoutParams().width != width) {
        progress.getLayoutParams().width = width;
        row.getLayoutParams().width = width;
        progress.post(() -> {
          progress.requestLayout();
          row.requestLayout();
        });
      }
    });
  }

  public final void bindAllowedApps(View root) {
    LinearLayout list = root.findViewById(R.id.pl_allowed_list);
    List<String[]> apps = loadAllowedApps();

    // No saved apps, or a parse that read nothing, shows the empty-state block instead of the
    // grid.
    if (apps.isEmpty()) {
      root.findViewById(R.id.pl_allowed_card).setVisibility(View.GONE);
      root.findViewById(R.id.pl_allowed_empty).setVisibility(View.VISIBLE);
      ((TextView) root.findViewById(R.id.pl_allowed_empty_msg)).setText(Strings.allowed_apps_empty);
      applyTypeface(root, R.id.pl_allowed_empty_title, fontSemiBold);
      applyTypeface(root, R.id.pl_allowed_empty_msg, fontRegular);
      return;
    }

    int[] iconIds = {R.id.apps_1, R.id.apps_2, R.id.apps_3, R.id.apps_4};
    int[] nameIds = {R.id.apps_1_name, R.id.apps_2_name, R.id.apps_3_name, R.id.apps_4_name};
    LayoutInflater inflater = LayoutInflater.from(context);
    PackageManager pm = context.getPackageManager();

    View currentRow = null;
    for (int i = 0; i < apps.size(); i++) {
      // Four apps per row: a new row is inflated at indexes 0, 4, 8 and so on, so six apps fill
      // one row and the first two slots of the next.
      int col = i % 4;
      if (col == 0) {
        currentRow = inflater.inflate(R.layout.allowed_apps_row, list, false);
        list.addView(currentRow);
      }

      String name = apps.get(i)[0];
      String pkg = apps.get(i)[1];
      ImageButton iconBtn = currentRow.findViewById(iconIds[col]);
      TextView nameView = currentRow.findViewById(nameIds[col]);

      // Names longer than eight characters keep seven and get "..", e.g. "Calculator" becomes
      // "Calcula..".
      if (name.length() > 8) name = name.substring(0, 7) + "..";
      nameView.setText(name);
      nameView.setVisibility(View.VISIBLE);

      float density = context.getResources().getDisplayMetrics().density;
      // 44 dp in pixels; at density 3.0 this is 132 px.
      int iconSize = Math.round(44 * density);
      ViewGroup.LayoutParams lp = iconBtn.getLayoutParams();
      lp.width = iconSize;
      lp.height = iconSize;
      iconBtn.setLayoutParams(lp);

      nameView.setTextSize(2, 12f);
      nameView.setTextColor(0x99FFFFFF);
      if (fontRegular != null) nameView.setTypeface(fontRegular);

      try {
        // An uninstalled package or an unloadable icon falls back to a bundled drawable.
        iconBtn.setBackground(pm.getApplicationIcon(pkg));
      } catch (Exception e) {
        iconBtn.setBackgroundResource(Drawables.app_icon_fallback);
      }

      iconBtn.setVisibility(View.VISIBLE);
      iconBtn.setOnClickListener(v -> launchApp(pm, pkg, v));
    }
  }

  public final List<String[]> loadAllowedApps() {
    List<String[]> result = new ArrayList<>();
    SharedPreferences prefs = context.getSharedPreferences(
        "FlutterSharedPreferences", Context.MODE_PRIVATE);
    String json = prefs.getString("flutter.userAllowedApps", null);
    // An absent key means no allowed apps; each item needs a "packageName" string, while a missing
    // "appName" becomes an empty string.
    if (json == null) return result;
    try {
      JSONArray arr = new JSONArray(json);
      for (int i = 0; i < arr.length(); i++) {
        JSONObject obj = arr.getJSONObject(i);
        result.add(new String[]{
            obj.optString("appName"),
            obj.getString("packageName")
        });
      }
    } catch (Exception e) {
      // A parse error stops the loop, but entries read before it are still returned.
      Log.w("PhoneLockCover", "allowed apps parse failed", e);
    }
    return result;
  }

  public final void onOpenClick(View v) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent != null) startActivitySafely(intent);
  }

  public final void launchApp(PackageManager pm, String pkg, View v) {
    Intent intent = pm.getLaunchIntentForPackage(pkg);
    if (intent != null) startActivitySafely(intent);
  }

  public final void startActivitySafely(Intent intent) {
    // NEW_TASK is required because the context is the application context, not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Keep the cover from reappearing right after an app is launched.
    suppressUntil = SystemClock.elapsedRealtime() + 3000;
    try {
      startActivityWithSafeDk(context, intent);
    } catch (Exception e) {
      Log.w("PhoneLockCover", "launch failed", e);
    }
    // Removal is posted whether or not the launch succeeded.
    scheduleRemoveOverlay();
  }

  public final WindowManager getWindowManager() {
    return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public final WindowManager.LayoutParams overlayLayoutParams() {
    return ViewHelper.createOverlayParams(context);
  }

  public final int getAccentColor() {
    SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    Map<String, ?> all = prefs.getAll();
    Object val = all.get("flutter.LIVE_ACTIVITY_COLOR_DARK");
    // The dark color wins over the light one; Number accepts Integer or Long values, and intValue
    // keeps the low 32 bits as an ARGB color; otherwise a fixed default is used.
    if (val instanceof Number) return ((Number) val).intValue();
    val = all.get("flutter.LIVE_ACTIVITY_COLOR_LIGHT");
    if (val instanceof Number) return ((Number) val).intValue();
    return 0xFFFF7425;
  }

  public static void applyTypeface(View root, int id, Typeface typeface) {
    View v = root.findViewById(id);
    if (typeface != null && v instanceof TextView) {
      ((TextView) v).setTypeface(typeface);
    }
  }

  public final void loadFonts() {
    // Only fontRegular is checked, so if it failed to load, all three are loaded again on the next
    // bind.
    if (fontRegular != null) return;
    fontRegular = loadFont("Pretendard-Regular.otf");
    fontSemiBold = loadFont("Pretendard-SemiBold.otf");
    fontBold = loadFont("Pretendard-Bold.otf");
  }

  public final Typeface loadFont(String assetName) {
    try {
      // Read from the Flutter asset bundle inside the app's assets; a missing file returns null,
      // and applyTypeface then leaves the view's typeface unchanged.
      return Typeface.createFromAsset(context.getAssets(), "flutter_assets/fonts/" + assetName);
    } catch (Exception e) {
      Log.w("PhoneLockCover", "font failed " + assetName, e);
      return null;
    }
  }

  public static void startActivityWithSafeDk(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    // A null intent is ignored; otherwise the intent passes through BrandSafetyUtils.detectAdClick
    // before the platform startActivity.
    if (intent == null) {
      return;
    }
    BrandSafetyUtils.detectAdClick(intent, "com.android.billingclient");
    context.startActivity(intent);
  }
}
