// Stand-in for the Flutter engine's DartExecutor and its messenger (Flutter is not served by any
// registry). No Dart runs here: a caller plays the Dart side. callFromDart() sends a method call
// to the handler that the native side set on a channel and returns its reply; invocations() lists
// what the native side invoked on Dart, which a handler set with setDartHandler() may answer.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    /** A call that the native side made on Dart. */
    public static final class Invocation {
        public final String channel;
        public final String method;
        public final Object arguments;

        Invocation(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String toString() {
            return channel + " " + method + " " + arguments;
        }
    }

    /** The reply that Dart receives for a call; a handler may answer later or never. */
    public static final class DartReply implements MethodChannel.Result {
        public enum Kind { NONE, SUCCESS, ERROR, NOT_IMPLEMENTED, MISSING_PLUGIN }

        private final CountDownLatch answered = new CountDownLatch(1);
        public volatile Kind kind = Kind.NONE;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;

        private void answer(Kind k, Object v, String code, String message) {
            if (answered.getCount() == 0) throw new IllegalStateException("Reply already submitted");
            kind = k;
            value = v;
            errorCode = code;
            errorMessage = message;
            answered.countDown();
        }

        @Override
        public void success(Object result) {
            answer(Kind.SUCCESS, result, null, null);
        }

        @Override
        public void error(String code, String message, Object details) {
            answer(Kind.ERROR, details, code, message);
        }

        @Override
        public void notImplemented() {
            answer(Kind.NOT_IMPLEMENTED, null, null, null);
        }

        public boolean isAnswered() {
            return answered.getCount() == 0;
        }

        /** Waits for an answer given from another thread; false when none came in time. */
        public boolean await(long millis) throws InterruptedException {
            return answered.await(millis, TimeUnit.MILLISECONDS);
        }

        @Override
        public String toString() {
            switch (kind) {
                case SUCCESS: return "success: " + value;
                case ERROR: return "error: " + errorCode + " " + errorMessage;
                default: return kind.name().toLowerCase();
            }
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();
    private final List<Invocation> invocations = Collections.synchronizedList(new ArrayList<>());

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) nativeHandlers.remove(channel);
        else nativeHandlers.put(channel, handler);
    }

    @Override
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result callback) {
        invocations.add(new Invocation(channel, method, arguments));
        MethodChannel.MethodCallHandler dart = dartHandlers.get(channel);
        if (dart != null) {
            dart.onMethodCall(new MethodCall(method, arguments), callback != null ? callback : new DartReply());
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    /** Plays Dart calling `method` on `channel`; the reply is MISSING_PLUGIN when no handler is set. */
    public DartReply callFromDart(String channel, String method, Object arguments) {
        DartReply reply = new DartReply();
        MethodChannel.MethodCallHandler handler = nativeHandlers.get(channel);
        if (handler == null) {
            reply.answer(DartReply.Kind.MISSING_PLUGIN, null, null, "No implementation found for " + method + " on channel " + channel);
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    public boolean hasHandler(String channel) {
        return nativeHandlers.containsKey(channel);
    }

    /** Lets the played Dart side answer the native side's calls on `channel`. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    public List<Invocation> invocations() {
        synchronized (invocations) {
            return new ArrayList<>(invocations);
        }
    }
}
