/*
 * Answers Flutter method-channel calls. "syncSchedules" reruns HardModeAlarms.syncAlarms and
 * replies null once it returns, "isActive" and "isServiceActive" reply with booleans read through
 * HardModeStore, and any other method gets notImplemented.
 */
package droom.daro.adapter.hardmode;

import android.content.Context;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class HardModeChannelHandler implements MethodChannel.MethodCallHandler {
  public final Context context;

  public HardModeChannelHandler(Context context) {
    this.context = context;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "syncSchedules":
        Log.d("HardMode", "syncSchedules called");
        HardModeAlarms.syncAlarms(context);
        result.success(null);
        break;
      case "isActive":
        result.success(HardModeStore.hasActiveHardMode(context));
        break;
      case "isServiceActive":
        result.success(HardModeStore.isServiceActive(context));
        break;
      default:
        result.notImplemented();
        break;
    }
  }
}
