/*
 * Hosts the Flutter UI and bridges it to native features. configureFlutterEngine registers
 * plugins, platform view factories and several method channels. It also parses the launch intent
 * into one-shot fields (shared text and calendar dates), which Dart later pulls and clears through
 * the intent channel. onCreate and onNewIntent turn notification extras into a pending payload
 * that is pushed to Dart and also kept for a later pull; onNewIntent also forwards stop requests.
 * Static fields expose the current activity and whether it is resumed to other code in the
 * process.
 */
package com.briletia.passiontimerscoped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.briletia.passiontimerscoped.advertise.adfit.AdfitNativePopupViewFactory;
import com.briletia.passiontimerscoped.advertise.adfit.AdfitNativeViewFactory;
import com.briletia.passiontimerscoped.advertise.adfit.KakaoTransitionAdPlugin;
import com.briletia.passiontimerscoped.advertise.daro.DaroBannerViewFactory;
import com.briletia.passiontimerscoped.advertise.daro.DaroInterstitialAdPlugin;
import com.briletia.passiontimerscoped.advertise.daro.DaroLightPopupAdPlugin;
import com.briletia.passiontimerscoped.advertise.daro.DaroNativePopupViewFactoryKt;
import com.briletia.passiontimerscoped.advertise.daro.DaroNativeViewFactoryKt;
import com.briletia.passiontimerscoped.advertise.daro.DaroRewardAdPlugin;
import com.briletia.passiontimerscoped.advertise.line.LineAdsViewFactory;
import com.briletia.passiontimerscoped.widgets.WidgetPlugin;
import com.ryanheise.audioservice.AudioServiceFragmentActivity;

import droom.daro.SDKConfig;
import droom.daro.accessibility.AccessibilityPlugin;
import droom.daro.appicon.AppIconSwitcher;
import droom.daro.adapter.blocking.BlockAppsPlugin;
import droom.daro.adapter.calendar.CalendarPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import droom.daro.adapter.familylink.FamilyLinkStatus;
import droom.daro.adapter.hardmode.HardModeChannelHandler;
import droom.daro.imaging.ClipboardImagePlugin;
import droom.daro.imaging.SubjectLiftPlugin;
import droom.daro.ink.TabletInkViewFactory;
import droom.daro.ink.TabletPerformancePlugin;
import droom.daro.adapter.installedapps.InstalledAppsPlugin;
import droom.daro.adapter.noteshare.NoteShareHandler;
import droom.daro.notification.NotificationPlugin;
import droom.daro.adapter.notion.NotionChannelPlugin;
import droom.daro.adapter.plugins.PluginRegistrar;
import droom.daro.a.quickbutton.QuickButtonPlugin;
import droom.daro.smartbook.PdfViewFactory;
import droom.daro.smartbook.SmartBookMethodHandler;
import droom.daro.adapter.startup.EngineStartup;
import droom.daro.adapter.tasker.TaskerPlugin;
import droom.daro.timelapse.TimeLapseEncoderPlugin;
import droom.daro.sdk.Daro;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AudioServiceFragmentActivity {

    public MethodChannel intentChannel;
    /**
     * Text from a text/plain share intent; set in configureFlutterEngine and cleared as soon as
     * getSubject returns it.
     */
    public String sharedSubject;
    /**
     * Date from the calendar_open_date extra; returned once by getCalendarDate, then reset to
     * null.
     */
    public String calendarOpenDate;
    /**
     * Date from the calendar_add_date extra; returned once by addNewSchedule, then reset to null.
     */
    public String calendarAddDate;
    public MethodChannel notificationChannel;
    /**
     * Built by handleNotificationIntent, replaced by each newer notification intent, and reset to
     * null when consumePendingNotification returns it.
     */
    public Map<String, Object> pendingNotification;
    /**
     * True when onCreate received a saved state; configureFlutterEngine then skips reading shared
     * text from the intent.
     */
    public boolean hasSavedState;
    /**
     * Static, so other code can check it without a reference to the activity; onResume sets it and
     * onPause clears it.
     */
    public static boolean isResumed;

    /**
     * Static references assigned in configureFlutterEngine; they hold whichever activity last
     * configured an engine.
     */
    public static Context activityContext;
    public static Activity currentActivity;

    @Override
    public void configureFlutterEngine(@NonNull io.flutter.embedding.engine.FlutterEngine flutterEngine) {
        // Generated plugins are registered first, then the custom registrar adds its own on the
        // same engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        PluginRegistrar.register(this, flutterEngine);

        // Handle incoming share intent (save for later)
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        currentActivity = this;

        // calendar_open_date takes precedence: if both keys are present, only calendarOpenDate is
        // set and calendarAddDate stays null.
        if (getIntent().getExtras() != null) {
            final Bundle extras = getIntent().getExtras();

            if (extras.containsKey("calendar_open_date")) {
                calendarOpenDate = extras.getString("calendar_open_date");
            } else {
                if (extras.containsKey("calendar_add_date")) {
                    calendarAddDate = extras.getString("calendar_add_date");
                }
            }
        }

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            // Checks for a launch from the recents history, where the stored intent would replay
            // an old share.
            boolean isLauncherIntent = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                    != 0;
            if ("text/plain".equals(type) && !hasSavedState && !isLauncherIntent) {
                sharedSubject = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
            // Every send intent with a type is rewritten to a plain main intent without its text,
            // so a later look at the same intent cannot deliver the share again.
            intent.setAction(Intent.ACTION_MAIN);
            intent.removeExtra(Intent.EXTRA_TEXT);
            setIntent(intent);
        }

        // IntentChannel: 앱이 share intent 로 시작됐을 때 Flutter 가 텍스트를 가져가도록 한다.
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        intentChannel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.intent.IntentPlugin");

        // The handler reads and clears the fields filled in above, so they must be set before Dart
        // calls it.
        intentChannel.setMethodCallHandler(this::onIntentMethodCall);

        activityContext = this;

        MethodChannel notificationMethodChannel = new MethodChannel(messenger, "com.briletia.passiontimerscoped.notification.NotificationPlugin");
        NotificationPlugin notificationPlugin = new NotificationPlugin(this, notificationMethodChannel);
        notificationPlugin.registerMethodHandler();

        AccessibilityPlugin accessibilityPlugin = new AccessibilityPlugin();
        accessibilityPlugin.registerWith(this, this, messenger);

        BlockAppsPlugin blockAppsPlugin = new BlockAppsPlugin();
        blockAppsPlugin.registerWith(this, this, messenger);

        MethodChannel hardModeMethodChannel = new MethodChannel(messenger, "com.briletia/hardMode");
        HardModeChannelHandler HardModeChannelHandler = new HardModeChannelHandler(this);
        hardModeMethodChannel.setMethodCallHandler(HardModeChannelHandler);

        QuickButtonPlugin quickButtonPlugin = new QuickButtonPlugin();
        quickButtonPlugin.setupChannel(this, this, messenger);

        TaskerPlugin taskerPlugin = new TaskerPlugin();
        taskerPlugin.registerWith(this, this, messenger);

        InstalledAppsPlugin installedAppsPlugin = new InstalledAppsPlugin(this, messenger);
        installedAppsPlugin.setupChannel(this, messenger);

        WidgetPlugin widgetPlugin = new WidgetPlugin();
        widgetPlugin.registerWith(this, this, messenger);

        NotionChannelPlugin notionChannelPlugin = new NotionChannelPlugin();
        notionChannelPlugin.setupChannel(this, messenger);

        EngineStartup.attach(flutterEngine, this);

        SmartBookMethodHandler smartBookMethodHandler = new SmartBookMethodHandler();
        smartBookMethodHandler.setup(this, messenger);

        new TimeLapseEncoderPlugin(getApplicationContext(), messenger);

        String locale = Locale.getDefault().toString();
        // Each view type string must match the viewType that Dart code requests exactly, or the
        // view cannot be created.
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("YPT_SMART_BOOK_CANVAS_VIEW_TYPE", new PdfViewFactory(this, messenger));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("YPT_TABLET_INK_VIEW_TYPE", new TabletInkViewFactory(messenger));
        new TabletPerformancePlugin(getApplicationContext(), messenger);
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("KAKAO_ADFIT_VIEW_TYPE", new AdfitNativeViewFactory());
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("KAKAO_ADFIT_NATIVE_POPUP_VIEW_TYPE", new AdfitNativePopupViewFactory(messenger));
        new KakaoTransitionAdPlugin(this, messenger);
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("LINE_ADS_VIEW_TYPE", new LineAdsViewFactory());
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("DARO_NATIVE_VIEW_KT", new DaroNativeViewFactoryKt(messenger));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("DARO_NATIVE_POPUP_VIEW", new DaroNativePopupViewFactoryKt(messenger));
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("DARO_BANNER_VIEW", new DaroBannerViewFactory(messenger));

        // This channel name differs from the NotificationPlugin channel above; it carries only the
        // pending notification payload.
        notificationChannel = new MethodChannel(messenger, "com.briletia.passiontimerscoped/notification");
        notificationChannel.setMethodCallHandler(this::onNotificationMethodCall);

        // App icon 채널: "set" 은 런처 아이콘을 바꾸고, "current" 는 현재 아이콘을 반환한다.
        new MethodChannel(messenger, "com.briletia.passiontimerscoped/app_icon").setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "set": {
                    // call.argument returns null when "key" is absent, and that null is passed to
                    // setIcon unchanged.
                    String key = (String) call.argument("key");
                    result.success(AppIconSwitcher.setIcon(this, key));
                    break;
                }
                case "current": {
                    result.success(AppIconSwitcher.getCurrentIcon(this));
                    break;
                }
                default:
                    result.notImplemented();
            }
        });

        new MethodChannel(messenger, "com.briletia.passiontimerscoped/family_link").setMethodCallHandler((call, result) -> {
            // Only "status" is supported; any other method answers notImplemented.
            if ("status".equals(call.method)) {
                result.success(FamilyLinkStatus.getStatus(this));
            } else {
                result.notImplemented();
            }
        });

        new MethodChannel(messenger, "com.briletia.passiontimerscoped/tablet_window").setMethodCallHandler((call, result) -> {
            // The answer is the top status bar inset in pixels.
            if (!"statusBarInsetTop".equals(call.method)) {
                result.notImplemented();
                return;
            }
            // Below API 30 (R), WindowInsets.Type is unavailable, so Dart receives null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                result.success(null);
                return;
            }
            // getRootWindowInsets returns null while the decor view is not attached, and Dart then
            // receives null as well.
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            result.success(insets != null
                    ? insets.getInsets(WindowInsets.Type.statusBars()).top
                    : null);
        });

        NoteShareHandler noteShareHandler = new NoteShareHandler();
        noteShareHandler.setup(this, messenger);

        new CalendarPlugin().register(this, messenger);

        new ClipboardImagePlugin().register(this, messenger);

        new SubjectLiftPlugin().register(this, messenger);

        // These three go through the engine's plugin registry rather than a messenger, so they
        // receive the registry's attach callbacks.
        flutterEngine.getPlugins().add(new DaroRewardAdPlugin());
        flutterEngine.getPlugins().add(new DaroLightPopupAdPlugin());
        flutterEngine.getPlugins().add(new DaroInterstitialAdPlugin());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Recorded before super.onCreate, because configureFlutterEngine reads it and super is
        // given null.
        hasSavedState = savedInstanceState != null;

        // If there's URL data in the intent before Flutter initializes, save it
        Intent pendingIntent = getIntent();
        Uri savedData = null;

        if (pendingIntent != null) {
            savedData = pendingIntent.getData();
        }

        if (pendingIntent != null && savedData != null) {
            // Temporarily remove the data from intent to prevent Flutter from seeing it
            Log.d("[ROUTER]","onCreate: savedData: " + savedData.toString());
            pendingIntent.setData(null);
        }

        // Passing null means the superclass never restores saved state; only the hasSavedState
        // flag keeps track of a restore.
        super.onCreate(null);

        // Restore the data after Flutter engine is initialized
        if (pendingIntent != null && savedData != null) {
            Log.d("[ROUTER]","onCreate: savedData: " + savedData.toString());
            pendingIntent.setData(savedData);
        }

        // Attach cold-start notification open payload so Flutter can handle it later
        handleNotificationIntent(getIntent());

        Window window = getWindow();
        // Turns on hardware acceleration for this window, which the flag mask limits to that
        // single bit.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        long infoId = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).getLong("flutter.INFO_ID", -1);
        if (infoId != -1) {
            String.valueOf(infoId);
        } else {
            System.currentTimeMillis();
        }

        // The ad SDK is initialized after super.onCreate with debug off and ads muted.
        SDKConfig sdkConfig = new SDKConfig.Builder()
                .setDebugMode(false)
                .setAppMuted(true)
                .build();
        Daro.INSTANCE.init(getApplication(), sdkConfig);
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        // setIntent makes later getIntent calls, such as hasLaunchIntent and getBlockIntent, see
        // this intent instead of the launch one.
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
        // The stop action is checked only for intents that arrive while the activity already
        // exists.
        handleStopIntent(intent);
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, so code that runs during the pause already sees false.
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus && intentChannel != null) {
                // Sent on every focus gain, not only the first; any exception is logged rather
                // than rethrown into the window callback.
                intentChannel.invokeMethod("onWindowFocusChanged", "show");
            }
        } catch (Exception e) {
            Log.e("MainActivity", "onWindowFocusChanged error: " + e.getMessage(), e);
        }
    }

    // IntentPlugin 채널 핸들러.
    //   - "getSubject": share intent 로 넘어온 텍스트를 Flutter 에 전달 후 소비 (한 번만 사용, 이후 null).
    //   - "getBlockIntent": 인텐트에 blockInfo 가 있는지 전달 후 제거.
    //   - "getCalendarDate": calendar_open_date 로 들어온 날짜 전달.
    //   - "addNewSchedule": calendar_add_date 로 들어온 날짜 전달.
    public final void onIntentMethodCall(MethodCall call, MethodChannel.Result result) {
        // Also answers "hasLaunchIntent", which reports pending launch data without consuming it,
        // and "getInstallReferrer", which replies asynchronously.
        switch (call.method) {
            case "getSubject":
                result.success(sharedSubject);
                sharedSubject = null;
                break;
            case "hasLaunchIntent":
                Bundle bundle = getIntent().getExtras();
                // True if any one-shot value is still unread or blockInfo is present; for example,
                // a pending calendarAddDate alone gives true.
                result.success(sharedSubject != null
                        || calendarOpenDate != null
                        || calendarAddDate != null
                        || (bundle != null && bundle.containsKey("blockInfo")));
                break;
            case "getBlockIntent":
                if (getIntent().getExtras() == null) {
                    result.success(false);
                } else if (getIntent().getExtras().containsKey("blockInfo")) {
                    result.success(true);
                } else {
                    result.success(false);
                }
                // getExtras returns a copy, so the extra is removed from the intent itself.
                try {
                    // Removal happens after the reply, so the first call can return true and every
                    // later call for the same intent returns false.
                    getIntent().removeExtra("blockInfo");
                } catch (NullPointerException e) {
                    Log.e("MainActivity", "getBlockIntent: NullPointerException");
                }
                break;
            case "getCalendarDate":
                // When no date is pending, Dart receives null.
                if (calendarOpenDate != null) {
                    result.success(calendarOpenDate);
                    calendarOpenDate = null;
                } else {
                    result.success(null);
                }
                break;
            case "addNewSchedule":
                if (calendarAddDate != null) {
                    result.success(calendarAddDate);
                    calendarAddDate = null;
                } else {
                    result.success(null);
                }
                break;
            case "getInstallReferrer":
                // The result is answered later from the referrer callback, not before this case
                // returns.
                fetchInstallReferrer(result);
                break;
            default:
                Log.d("MainActivity", "onMethodCall: " + call.method);
                result.notImplemented();
        }
    }

    /**
     * Returns the pending payload at most once; a second call gets null until another notification
     * intent arrives.
     */
    public final void onNotificationMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"consumePendingNotification".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<String, Object> payload = pendingNotification;
        pendingNotification = null;
        result.success(payload);
    }

    public final void handleNotificationIntent(Intent intent) {
        // An intent without extras leaves any earlier pending payload untouched.
        if (intent.getExtras() == null) return;

        Bundle extras = intent.getExtras();
        Map<String, Object> payload = new HashMap<>();
        putStringExtra(extras, payload, "n_type");
        putStringExtra(extras, payload, "groupID");
        putStringExtra(extras, payload, "chatID");
        putStringExtra(extras, payload, "stickerId");
        putStringExtra(extras, payload, "userBookId");
        putStringExtra(extras, payload, "bookId");
        // open_path counts only next to one of the six keys above; an intent carrying only
        // open_path produces no payload.
        if (payload.isEmpty()) {
            return;
        }
        putStringExtra(extras, payload, "open_path");

        // Kept even when pushed below, so a later consumePendingNotification returns the same map
        // again.
        pendingNotification = payload;
        // The channel is null until configureFlutterEngine creates it; in that case Dart must pull
        // the payload instead.
        if (notificationChannel != null) {
            notificationChannel.invokeMethod("handleNotification", payload);
        }
    }

    /**
     * STOP_STUDY 액션 인텐트를 받으면 Flutter 엔진이 있을 때 "com.briletia/stop" 채널로 "stop" 을 호출한다.
     */
    public final void handleStopIntent(Intent intent) {
        if (!"com.briletia.passiontimerscoped.STOP_STUDY".equals(intent.getAction())) return;
        FlutterEngine engine = getFlutterEngine();
        if (engine != null) {
            // A new channel object is created for each stop intent; when there is no engine, the
            // request is dropped.
            MethodChannel channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(),"com.briletia/stop");
            channel.invokeMethod("stop","");
        }
    }

    /**
     * Any extra type is stored as its toString form (for example, a Long extra 42 becomes "42"),
     * and keys that are missing or hold null are skipped.
     */
    public final void putStringExtra(Bundle extras, Map<String, Object> payload, String key) {
        if (!extras.containsKey(key)) return;
        Object value = extras.get(key);
        if (value == null) return;
        payload.put(key, value.toString());
    }

    public final void fetchInstallReferrer(MethodChannel.Result result) {
        // Each call builds its own client, and every branch below ends that client's connection.
        InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
        try {
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // A non-OK setup code (for example, service unavailable) gives Dart null
                    // instead of an error.
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        client.endConnection();
                        // Flutter requires method channel replies on the main thread, and this
                        // callback may run on another thread, so each reply is posted there.
                        runOnUiThread(() -> result.success(null));
                        return;
                    }
                    try {
                        String installReferrer = client.getInstallReferrer().getInstallReferrer();
                        runOnUiThread(() -> result.success(installReferrer));
                    } catch (RemoteException e) {
                        Log.e("MainActivity", "getInstallReferrer: RemoteException", e);
                        runOnUiThread(() -> result.success(null));
                    } finally {
                        // Runs after both the success and the RemoteException branches, so the
                        // connection is released whichever reply was sent.
                        client.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (Exception e) {
            // If startConnection itself throws, Dart still gets exactly one reply, which is null.
            Log.e("MainActivity", "getInstallReferrer: failed to start connection", e);
            runOnUiThread(() -> result.success(null));
        }
    }

    @androidx.annotation.Nullable
    @Override
    public String getCachedEngineId() {
        // With no cached engine ID, the activity gets its own engine instead of looking one up in
        // the engine cache.
        return null;
    }
}
