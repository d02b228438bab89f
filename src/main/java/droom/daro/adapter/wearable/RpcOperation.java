/*
 * Base for operations here: passes g.f_3 and the client to a's constructor, and narrows the
 * untyped result callback to ApiResult before forwarding it.
 */
package droom.daro.adapter.wearable;

import com.google.android.gms.common.api.internal.a;
import com.google.android.gms.wearable.g;
import droom.daro.app.api.ApiClient;
import droom.daro.app.api.ApiResult;

public abstract class RpcOperation extends a {
    public RpcOperation(ApiClient apiClient) {
        super(g.f_3, apiClient);
    }

    // Forwards the untyped result to the typed overload.
    @Override
    public final void a(Object apiResult) {
        super.a((ApiResult) apiResult);
    }
}
