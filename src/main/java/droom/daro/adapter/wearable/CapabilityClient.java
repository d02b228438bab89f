/*
 * Looks up a named capability and returns it as a Task. D checks the name and filter type, then
 * packs them with the client's ApiContext and ApiClient into an RpcCallOperation and submits it.
 * TaskUtil.toTask turns the submitted call into a Task whose value U0 extracts from the result.
 * StatusResult is one such result type: its U0 returns the Capability it carries.
 */
package droom.daro.adapter.wearable;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import droom.daro.adapter.api.ApiBase;
import droom.daro.app.api.ApiClient;
import droom.daro.adapter.capability.Capability;
import droom.daro.adapter.common.ArgChecks;
import droom.daro.adapter.common.Checks;
import droom.daro.adapter.common.TaskUtil;

/*
 * Client for querying capabilities.
 * */

public final class CapabilityClient extends com.google.android.gms.wearable.b {
    /**
     * The field is final and always set to a new ApiContext, so the cast to ApiContext inside D
     * cannot fail.
     */
    public final com.google.android.gms.wearable.a api = new ApiContext();

    public CapabilityClient(@NonNull Context context, @NonNull ApiBase.Settings settings) {
        super(context, settings);
    }

    /**
     * A null capability fails checkNotNull before any filter check or submission happens.
     */
    @Override
    public final Task<Capability> D(@NonNull String capability, int filterType) {
        Checks.checkNotNull(capability, "capability must not be null");
        final ApiClient apiClient = this.i();
        boolean validFilter = true;
        // Only filter types 0 and 1 are accepted; a value such as 2 or -1 clears validFilter, so
        // checkArgument rejects the call and nothing is submitted.
        if (filterType != 0) {
            if (filterType == 1) {
                filterType = 1;
            } else {
                validFilter = false;
            }
        }
        ArgChecks.checkArgument(validFilter);
        // The Task's value is U0 applied to the call's result, so callers receive the Capability
        // itself rather than the result object.
        return TaskUtil.toTask(apiClient.submit(new RpcCallOperation((ApiContext) this.api, apiClient, capability, filterType)), com.google.android.gms.wearable.a.b::U0);
    }
}
