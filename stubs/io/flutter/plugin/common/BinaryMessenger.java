// Stand-in for the Flutter embedding's BinaryMessenger (Flutter is not served by any registry).
// Messages pass as plain objects, not as encoded bytes; see DartExecutor for the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** A queue on which a channel's handler would run; here handlers run on the caller's thread. */
    interface TaskQueue {}

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback);

    default TaskQueue makeBackgroundTaskQueue() {
        return new TaskQueue() {};
    }
}
