/*
 * Exception that carries a map from ApiKey to ConnectionResult and builds its message from it.
 * getMessage walks every entry, turns each into "name: result", joins the pieces with "; " and
 * puts one of two phrases in front, depending on whether any entry succeeded. For example, a
 * single successful entry gives "Some of the queried APIs are unavailable. " followed by that
 * entry.
 */
package droom.daro.app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.Preconditions;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Set;

public class ApiAvailabilityException extends Exception {
    /**
     * The constructor stores the caller's map reference as it is, so later changes to that map
     * show up in the message.
     */
    public final ArrayMap resultMap;

    public ApiAvailabilityException(@NonNull ArrayMap map) {
        this.resultMap = map;
    }

    @Override
    @NonNull
    public String getMessage() {
        ArrayList arrayList = new ArrayList();

        // The first phrase is used only if isSuccess is false for every entry. An empty map also gets
        // that phrase, followed by nothing.
        boolean isAllResolvableError = true;
        for (ApiKey apiKey : (Set<ApiKey>) this.resultMap.keySet()) {
            // A key mapped to null fails here at checkNotNull instead of producing a message.
            ConnectionResult connectionResult = Preconditions.checkNotNull((ConnectionResult) this.resultMap.get(apiKey));
            isAllResolvableError = isAllResolvableError & !connectionResult.isSuccess();

            String apiName = apiKey.zaa();
            String connectionResultString = String.valueOf(connectionResult);
            // The capacity covers the name, the two-character separator and the result.
            // String.valueOf turns a null name into "null".
            arrayList.add(new StringBuilder(2 + String.valueOf(apiName).length() + connectionResultString.length())
                    .append(apiName).append(": ").append(connectionResultString).toString());
        }

        StringBuilder builder = new StringBuilder();
        if (isAllResolvableError) {
            builder.append("None of the queried APIs are available. ");
        } else {
            builder.append("Some of the queried APIs are unavailable. ");
        }

        builder.append(TextUtils.join("; ", arrayList));
        return builder.toString();
    }
}
