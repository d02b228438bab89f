package droom.daro.mediation.sdk.adevents;

import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.MediationInitResultDto;
import droom.daro.core.event.ServerInitResultDto;
import droom.daro.mediation.sdk.log.DaroLogger;
import droom.daro.mediation.sdk.util.JsonHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.serialization.json.JsonObject;

/**
 * Collects per-network init results and the server result, and sends them as one client log.
 */
public final class InitReporter {
    public static volatile long startTime;
    public static volatile ServerInitResultDto serverResult;
    public static final ConcurrentHashMap<String, MediationInitResultDto> mediationResults;
    public static final AtomicBoolean reported;
    public static final SendClientLogReference reporter;

    static {
        // This instance exists only as the receiver bound into reporter.
        InitReporter initReporter = new InitReporter();
        mediationResults = new ConcurrentHashMap<>();
        reported = new AtomicBoolean(false);
        reporter = new SendClientLogReference(initReporter);
    }

    public static void setServerResult(ServerInitResultDto serverInitResultDto) {
        droom.daro.a.rm.t.j(serverInitResultDto, "result");
        serverResult = serverInitResultDto;
        report();
    }

    public static void reportError(String str) {
        // An error result that carries only the message, with no status code, so the report it
        // triggers always evaluates as failed.
        ServerInitResultDto serverInitResultDto = new ServerInitResultDto(null, null, null, str, 0L, 7, null);
        droom.daro.a.rm.t.j(serverInitResultDto, "result");
        serverResult = serverInitResultDto;
        report();
    }

    // Sends the init report only once.
    public static void report() {
        // Only the first caller sends. Server results set after that are stored but never
        // reported.
        if (!reported.compareAndSet(false, true)) {
            return;
        }
        droom.daro.adapter.Ym.C jsonObjectBuilder = new droom.daro.adapter.Ym.C();
        for (Map.Entry<String, MediationInitResultDto> entry : mediationResults.entrySet()) {
            String key = entry.getKey();
            MediationInitResultDto mediationInitResultDto = entry.getValue();
            droom.daro.adapter.Ym.b json = JsonHolder.json;
            json.a();
            jsonObjectBuilder.b(key, json.e((droom.daro.adapter.Tm.r) MediationInitResultDto.Companion.serializer(), mediationInitResultDto));
        }
        // Elapsed is stored beside the network entries in the same object, so readers of
        // mediation_result have to skip the elapsed key.
        droom.daro.adapter.Ym.i.c(jsonObjectBuilder, "elapsed", startTime);
        JsonObject mediationResult = jsonObjectBuilder.a();
        // Read once so that the report and its error message come from the same result.
        ServerInitResultDto currentServerResult = serverResult;
        InitReportDto initReportDto = new InitReportDto(mediationResult, currentServerResult);
        Object encoded;
        try {
            droom.daro.adapter.Zl.u.a companion = droom.daro.adapter.Zl.u.d;
            droom.daro.adapter.Ym.b json = JsonHolder.getJson();
            json.a();
            encoded = droom.daro.adapter.Zl.u.b(json.b((droom.daro.adapter.Tm.r) InitReportDto.Companion.serializer(), initReportDto));
        } catch (Throwable th) {
            droom.daro.adapter.Zl.u.a companion2 = droom.daro.adapter.Zl.u.d;
            encoded = droom.daro.adapter.Zl.u.b(droom.daro.adapter.Zl.v.a(th));
        }
        // If encoding fails, the payload is null and the report is still logged and sent.
        String payload = (String) (droom.daro.adapter.Zl.u.h(encoded) ? null : encoded);

        DaroLogger.log("[Daro-init] client_log succeeded=" + InitReportEvaluator.isSuccessful(initReportDto) + " payload=" + payload);

        SendClientLogReference reporter1 = reporter;
        Boolean succeeded = InitReportEvaluator.isSuccessful(initReportDto);
        ServerInitResultDto reportedServerResult = initReportDto.getServerResult();
        reporter1.invoke(succeeded, payload, reportedServerResult != null ? reportedServerResult.getErrorMessage() : null);
    }
}
