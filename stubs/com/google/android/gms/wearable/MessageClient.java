// Stand-in (not Google's code) for Play services' MessageClient; see Wearable.java. Delivers a
// message to the listener of the node it is sent to, from this app's own node ("local").
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageClient {
    public static final String ACTION_MESSAGE_RECEIVED = "com.google.android.gms.wearable.MESSAGE_RECEIVED";

    /** Same shape as Play services' listener, which WearableListenerService implements. */
    public interface OnMessageReceivedListener extends MessageApi.MessageListener {
        @Override
        void onMessageReceived(MessageEvent messageEvent);
    }

    /** Same shape as Play services' request handler, which WearableListenerService implements. */
    public interface RpcService {
        Task<byte[]> onRequest(String sourceNodeId, String path, byte[] request);
    }

    private static final AtomicInteger requestIds = new AtomicInteger();

    MessageClient(Context context) {
    }

    /** Completes with the request id, or fails when no connected node has this id. */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        return Wearable.onBinder(() -> {
            Wearable.RemoteNode node = Wearable.nodes.get(nodeId);
            if (node == null) throw new ApiException(new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED));
            int requestId = requestIds.incrementAndGet();
            node.listener.onMessageReceived(new MessageEvent() {
                @Override public int getRequestId() { return requestId; }
                @Override public String getPath() { return path; }
                @Override public String getSourceNodeId() { return "local"; }
                @Override public byte[] getData() { return data; }
            });
            return requestId;
        });
    }
}
