/*
 * Runs one request against the service held by a ServiceClient. q casts the handle to
 * ServiceClient, takes its service as an RpcService and calls request with a new RpcCallback
 * wrapping this operation plus the stored path and flags. e wraps a failure Status in a
 * StatusResult whose second argument is null.
 */
package droom.daro.adapter.wearable;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import droom.daro.app.api.ApiClient;
import droom.daro.app.api.ApiResult;
import droom.daro.adapter.api.client.ApiClientHandle;

public final class RpcCallOperation extends RpcOperation {
    public final String path;
    public final int flags;

    public RpcCallOperation(ApiContext apiContext, ApiClient apiClient, String path, int flags) {
        super(apiClient);
        this.path = path;
        this.flags = flags;
    }

    @Override
    public final ApiResult e(Status failStatus) {
        return new StatusResult(failStatus, null);
    }

    @Override
    public final void q(ApiClientHandle handler) throws RemoteException {
        ((RpcService) ((ServiceClient) handler).getService()).request(new RpcCallback(this), this.path, this.flags);
    }
}
