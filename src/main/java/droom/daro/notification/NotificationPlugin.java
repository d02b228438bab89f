/*
 * Routes method calls from a Flutter MethodChannel to Android notification work. It starts or
 * stops the lock notification service, shows, closes or refreshes the study notification through
 * StudyingNotificationService, and shows or cancels the rest notification through
 * RestNotificationHelper. The handler is installed only when registerMethodHandler is called.
 * Every branch answers the Dart side through the Result it was given. The stored context is the
 * target for service intents, and checkHostAlive also uses it to decide whether a foreground start
 * is allowed on newer Android versions.
 */
package droom.daro.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import com.briletia.passiontimerscoped.notification.ReservePhoneLockNotification;
import com.briletia.passiontimerscoped.notification.StudyingNotificationService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class NotificationPlugin {
  public Context context;
  public MethodChannel channel;

  public NotificationPlugin(Context context, MethodChannel channel) {
    this.context = context;
    this.channel = channel;
  }

  public void registerMethodHandler() {
    channel.setMethodCallHandler(
        new MethodChannel.MethodCallHandler() {
          @Override
          public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
            Log.d("NotificationPlugin", "onMethodCall: " + call.method);

            // Each case ends by calling exactly one of success, error or notImplemented on result.
            // The service cases turn any thrown exception into a SERVICE_ERROR and pass the
            // exception message as details.
            switch (call.method) {
              case "closeLockNotification":
                try {
                  Intent intent = new Intent(context, ReservePhoneLockNotification.class);
                  context.stopService(intent);
                  result.success(null);
                } catch (Exception e) {
                  Log.e("NotificationPlugin", "Error stopping ReservePhoneLockNotification", e);
                  result.error(
                      "SERVICE_ERROR", "Failed to stop lock notification service", e.getMessage());
                }
                break;
              case "showLockNotification":
                try {
                  Intent intent = new Intent(context, ReservePhoneLockNotification.class);
                  // startForegroundService exists only from Android O, so older versions fall back
                  // to a plain startService.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                  } else {
                    context.startService(intent);
                  }
                  result.success(null);
                } catch (Exception e) {
                  Log.e("NotificationPlugin", "Error starting ReservePhoneLockNotification", e);
                  result.error(
                      "SERVICE_ERROR", "Failed to start lock notification service", e.getMessage());
                }
                break;
              case "closeStudyNotification":
                try {
                  StudyingNotificationService.requestClose(context);
                  result.success(null);
                } catch (Exception e) {
                  Log.e("NotificationPlugin", "Error stopping StudyingNotificationService", e);
                  result.error(
                      "SERVICE_ERROR", "Failed to stop notification service", e.getMessage());
                }
                break;
              case "showStudyNotification":
                try {
                  // A foreground start is chosen unconditionally on Android O through 13. On 14
                  // and later it is chosen only while checkHostAlive reports a live activity, and
                  // below O it is false. For example, a plugin built on an application context and
                  // running on Android 14 gets false here.
                  boolean useForeground =
                      Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                          && (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                              || checkHostAlive());
                  StudyingNotificationService.requestShow(context, useForeground);
                  result.success(null);
                } catch (Exception e) {
                  Log.e("NotificationPlugin", "Error starting StudyingNotificationService", e);
                  result.error(
                      "SERVICE_ERROR", "Failed to start notification service", e.getMessage());
                }
                break;
              case "updateStudyNotification":
                StudyingNotificationService.refreshNotificationIfActive();
                result.success(null);
                break;
              case "showRestNotification":
                // Both rest cases pass the application context, so the helper's notification work
                // is not tied to any activity held in the context field.
                RestNotificationHelper.showRestNotification(
                    context.getApplicationContext());
                result.success(null);
                break;
              case "closeRestNotification":
                RestNotificationHelper.cancelRestNotification(
                    context.getApplicationContext());
                result.success(null);
                break;
              default:
                result.notImplemented();
                break;
            }
          }
        });
  }

  /**
   * True only when the stored context is a ComponentActivity that is neither finishing nor
   * destroyed. Any other context, such as an application context, gives false.
   */
  public final boolean checkHostAlive() {
    return context instanceof ComponentActivity
        && !((ComponentActivity) context).isFinishing()
        && !((ComponentActivity) context).isDestroyed();
  }
}
