// Stand-in (not Google's code) for Play services' Wearable API, which needs Google Play services and
// a paired device, neither of which Robolectric has. Only the members the wear app calls
// (MessageClientProvider) and the phone app calls (IncomingRequestPhoneService): the capability and
// message clients. The other side is an in-process network of nodes: connect(...) adds a node (e.g.
// the phone) with its capabilities and either a listener that receives the messages sent to it, or
// an app of this process: then, as Play services do, each message goes to the app's listener services
// whose MESSAGE_RECEIVED filter in the manifest matches it (wear://SOURCE/PATH), created once and
// called on their own looper. So the watch app's messages reach the phone app's listener service and
// its replies come back. As in Play services, results arrive on another thread.
package com.google.android.gms.wearable;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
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

    /** Connects a node whose app runs in this process: its messages go to the app's listener services. */
    public static void connect(String nodeId, String displayName, Set<String> capabilities, Context app) {
        connect(nodeId, displayName, capabilities, new ListenerServices((Application) app.getApplicationContext()));
    }

    /** Delivers a message to the listener services of the app's manifest that match it. */
    static final class ListenerServices implements MessageClient.OnMessageReceivedListener {
        /** The running services, by class name, of the current application. */
        private static final Map<String, WearableListenerService> running = new HashMap<>();
        private final Application app;

        ListenerServices(Application app) {
            this.app = app;
        }

        @Override
        public void onMessageReceived(MessageEvent event) {
            Intent intent = new Intent(MessageClient.ACTION_MESSAGE_RECEIVED,
                    Uri.parse("wear://" + event.getSourceNodeId() + event.getPath())).setPackage(app.getPackageName());
            // As Android does, services are created on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                for (ResolveInfo info : app.getPackageManager().queryIntentServices(intent, 0)) {
                    WearableListenerService service = service(info.serviceInfo.name);
                    new Handler(service.getLooper()).post(() -> service.onMessageReceived(event));
                }
            });
        }

        private WearableListenerService service(String name) {
            WearableListenerService service = running.get(name);
            if (service != null && service.getApplication() == app) return service;
            try {
                service = (WearableListenerService) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            // What the framework does before onCreate (ActivityThread.handleCreateService).
            ((Service) service).attach(app.getBaseContext(), null, name, null, app, null);
            service.onCreate();
            running.put(name, service);
            return service;
        }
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
