/*
 * Gathers the mediation results map, the start time and the server init result into one
 * InitReportDto, encodes it to JSON and sends it through SendClientLogReference. setServerResult
 * and reportError each store a server result and then call report. The AtomicBoolean reported lets
 * only the first report call through, so any later result is stored but never sent. All state is
 * static and shared across threads.
 */
package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.MediationInitResultDto;
import droom.daro.core.event.ServerInitResultDto;
import droom.daro.mediation.sdk.log.DaroLogger2;
import droom.daro.mediation.sdk.util.JsonHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

public final class InitReporter {
    public static volatile long startTime;
    public static volatile ServerInitResultDto serverResult;
    /**
     * report reads this map at send time, so entries added after the report has gone out are never
     * sent.
     */
    public static final ConcurrentHashMap<String, MediationInitResultDto> mediationResults;
    public static final AtomicBoolean reported;
    public static final SendClientLogReference reporter;

    static {
        // This InitReporter instance is used only as the bound receiver of the
        // SendClientLogReference below.
        InitReporter initReporter = new InitReporter();
        mediationResults = new ConcurrentHashMap<>();
        reported = new AtomicBoolean(false);
        reporter = new SendClientLogReference(initReporter);
    }

    public static void setServerResult(ServerInitResultDto serverInitResultDto) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serverInitResultDto, "result");
        serverResult = serverInitResultDto;
        report();
    }

    public static void reportError(String str) {
        // The message is wrapped in a ServerInitResultDto whose other arguments are null or 0L,
        // and is then handled the same way as in setServerResult.
        ServerInitResultDto serverInitResultDto = new ServerInitResultDto(null, null, null, str, 0L);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serverInitResultDto, "result");
        serverResult = serverInitResultDto;
        report();
    }

    // Sends the init report only once.
    public static void report() {
        // compareAndSet turns reported from false to true for exactly one caller; every other
        // call, including concurrent ones, returns here.
        if (!reported.compareAndSet(false, true)) {
            return;
        }
        JsonObjectBuilder jsonObjectBuilder = new JsonObjectBuilder();
        for (Map.Entry<String, MediationInitResultDto> entry : mediationResults.entrySet()) {
            String key = entry.getKey();
            MediationInitResultDto mediationInitResultDto = entry.getValue();
            Json json = JsonHolder.json;
            json.getSerializersModule();
            jsonObjectBuilder.put(key, json.encodeToJsonElement(MediationInitResultDto.Companion.serializer(), mediationInitResultDto));
        }
        // startTime goes in as it is under the elapsed key, after the network entries, and
        // InitReportEvaluator skips this key.
        JsonElementBuildersKt.put(jsonObjectBuilder, "elapsed", startTime);
        JsonObject mediationResult = jsonObjectBuilder.build();
        ServerInitResultDto currentServerResult = serverResult;
        InitReportDto initReportDto = new InitReportDto(mediationResult, currentServerResult);
        String payload;
        try {
            Json json = JsonHolder.getJson();
            json.getSerializersModule();
            payload = json.encodeToString(InitReportDto.Companion.serializer(), initReportDto);
        } catch (Throwable th) {
            // When encoding fails, the report still goes out, with a null payload in both the log
            // line and the sent event.
            payload = null;
        }

        DaroLogger2.log("[Daro-init] client_log succeeded=" + InitReportEvaluator.isSuccessful(initReportDto) + " payload=" + payload);

        SendClientLogReference reporter1 = reporter;
        Boolean succeeded = InitReportEvaluator.isSuccessful(initReportDto);
        ServerInitResultDto reportedServerResult = initReportDto.getServerResult();
        reporter1.invoke(succeeded, payload, reportedServerResult != null ? reportedServerResult.getErrorMessage() : null);
    }
}
