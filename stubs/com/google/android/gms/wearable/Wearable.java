// Stand-in (not Google's code) for Play services' Wearable API, which needs Google Play services and
// a paired device, neither of which Robolectric has. Only the members the wear app calls
// (MessageClientProvider): the capability and message clients. The other side is an in-process
// network of nodes: connect(...) adds a node (e.g. the phone) with its capabilities and the listener
// that receives the messages sent to it. As in Play services, results arrive on another thread.
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Wearable {
    /** A device on the network: its id, name, capabilities and who receives its messages. */
    static final class RemoteNode implements Node {
        final String id;
        final String displayName;
        final Set<String> capabilities;
        final MessageClient.OnMessageReceivedListener listener;

        RemoteNode(String id, String displayName, Set<String> capabilities, MessageClient.OnMessageReceivedListener listener) {
            this.id = id;
            this.displayName = displayName;
            this.capabilities = capabilities;
            this.listener = listener;
        }

        @Override public String getId() { return id; }
        @Override public String getDisplayName() { return displayName; }
        @Override public boolean isNearby() { return true; }
    }

    static final Map<String, RemoteNode> nodes = new ConcurrentHashMap<>();

    /** Stands for Play services' own thread, on which tasks complete. */
    private static final ExecutorService binder = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "wearable-stand-in");
        t.setDaemon(true);
        return t;
    });

    private Wearable() {
    }

    /** Connects a node that advertises the given capabilities; messages sent to it go to listener. */
    public static void connect(String nodeId, String displayName, Set<String> capabilities,
            MessageClient.OnMessageReceivedListener listener) {
        nodes.put(nodeId, new RemoteNode(nodeId, displayName, capabilities, listener));
    }

    public static void disconnect(String nodeId) {
        nodes.remove(nodeId);
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient(context);
    }

    static <T> Task<T> onBinder(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        // The caller first registers its listeners (the main thread runs the post only after that),
        // then the task completes on the binder thread, as a call to Play services would.
        new Handler(Looper.getMainLooper()).post(() -> binder.execute(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        }));
        return source.getTask();
    }
}
