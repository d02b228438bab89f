/*
 * Decides whether an InitReportDto describes a successful init. It drops the elapsed entry and
 * decodes each remaining mediation entry as MediationInitResultDto, stopping at the first false
 * result. It then requires a server status code from 200 to 299.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.MediationInitResultDto;
import droom.daro.core.event.ServerInitResultDto;
import droom.daro.mediation.sdk.util.JsonHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;

public abstract class InitReportEvaluator {
    // Successful when every mediation network initialized and the server answered with a 2xx status.
    public static final boolean isSuccessful(InitReportDto initReportDto) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(initReportDto, "<this>");
        Iterable entries = initReportDto.getMediationResult().entrySet();

        ArrayList destination = new ArrayList<>();
        for (Object element : entries) {
            // The elapsed key holds a number added by InitReporter.report, not a network result,
            // so it must be skipped before decoding.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(((Map.Entry) element).getKey(), "elapsed")) {
                destination.add(element);
            }
        }

        Iterator iterator = destination.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Decoding uses JsonHolder.json, and an entry that doesn't fit MediationInitResultDto
            // throws out of this method rather than counting as a failure.
            MediationInitResultDto mediationInitResultDto = (MediationInitResultDto) JsonHolder.json.decodeFromJsonElement(MediationInitResultDto.Companion.serializer(), (JsonElement) entry.getValue());
            if (!mediationInitResultDto.getResult()) {
                return false;
            }
        }

        ServerInitResultDto serverResult = initReportDto.getServerResult();
        if (serverResult != null) {
            Number statusCode = serverResult.getStatusCode();
            if (statusCode != null) {
                int intValue = statusCode.intValue();
                // Example: 204 passes, while 300, a missing server result or a null status code
                // all fall to false; with an empty mediation map, the status alone decides.
                if (200 <= intValue && intValue < 300) {
                    return true;
                }
            }
        }

        return false;
    }
}
