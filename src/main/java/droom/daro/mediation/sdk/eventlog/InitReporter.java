/*
 * Gathers the per-key mediation init results in pendingResults and a single server result in
 * static state. Storing a server result or a server error triggers sendReport. sendReport runs at
 * most once for the life of the process: it builds a JSON object from the pending results plus the
 * elapsed time, wraps it with the server result in an InitReportDto, encodes it, logs it, and
 * passes the outcome to clientLogger. Nothing is ever reset, so results added after the send are
 * never reported.
 */
package droom.daro.mediation.sdk.eventlog;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.SerializationStrategy;
import kotlin.Result;
import kotlin.ResultKt;
import droom.daro.core.event.InitReportDto;
import droom.daro.core.event.MediationInitResultDto;
import droom.daro.core.event.ServerInitResultDto;
import droom.daro.mediation.sdk.device.JsonConfig;
import droom.daro.mediation.sdk.logging.Logger2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlinx.serialization.json.JsonObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InitReporter {
   @NotNull
   public static final ConcurrentHashMap pendingResults;
   @Nullable
   public static volatile ServerInitResultDto serverResult;
   /**
    * This is read as it stands at send time, and it is 0 if it was never set.
    */
   public static volatile long elapsedMillis;
   @NotNull
   public static final AtomicBoolean sent;
   @NotNull
   public static final ClientLogFunction clientLogger;

   public static void setServerResult(@NotNull ServerInitResultDto result) {
      Intrinsics.checkNotNullParameter(result, "result");
      serverResult = result;
      sendReport();
   }

   public static void setServerError(@Nullable String message) {
      // An error is reported through the same path as a success. The result carries the message,
      // and the other fields come from the constructor's defaults.
      ServerInitResultDto result = new ServerInitResultDto(null, null, null, message, 0L, 7, null);
      Intrinsics.checkNotNullParameter(result, "result");
      serverResult = result;
      sendReport();
   }

   // Sends the init report at most once.
   public static void sendReport() {
      // Only the first caller flips the flag. A later setServerResult still replaces serverResult
      // but never triggers a second report.
      if (sent.compareAndSet(false, true)) {
         JsonObjectBuilder builder = new JsonObjectBuilder();
         Iterator iterator = pendingResults.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            String key = (String)entry.getKey();
            MediationInitResultDto value = (MediationInitResultDto)entry.getValue();
            Json json = JsonConfig.json;
            json.getSerializersModule();
            builder.put(key, json.encodeToJsonElement((SerializationStrategy) MediationInitResultDto.Companion.serializer(), value));
         }

         JsonElementBuildersKt.put(builder, "elapsed", elapsedMillis);
         JsonObject mediationResult = builder.build();
         // serverResult is read once into a local, so the report sees one consistent value even if
         // another thread changes it.
         ServerInitResultDto currentServerResult = serverResult;
         InitReportDto report = new InitReportDto(mediationResult, currentServerResult);
         Object encoded;

         // Any encoding exception is caught here, so sendReport does not throw. The payload may
         // then be null, and it is still logged and forwarded.
         try {
            Result.Companion companion = Result.Companion;
            Json json = JsonConfig.getJson();
            json.getSerializersModule();
            encoded = Result.b(json.encodeToString((SerializationStrategy) InitReportDto.Companion.serializer(), report));
         } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            encoded = Result.b(ResultKt.createFailure(e));
         }

         String payload = (String) (Result.h(encoded) ? null : encoded);

         Logger2.log("[Daro-init] client_log succeeded=" + InitReportStatus.isSuccess(report) + " payload=" + payload);
         ClientLogFunction logger = clientLogger;
         Boolean succeeded = InitReportStatus.isSuccess(report);
         ServerInitResultDto reportServerResult = report.getServerResult();
         // The error message is taken from the report's server result and is null when there is no
         // server result.
         logger.invoke(succeeded, payload, reportServerResult != null ? reportServerResult.getErrorMessage() : null);
      }

   }

   static {
      // This instance exists only to be the receiver bound into clientLogger.
      InitReporter reporter = new InitReporter();
      pendingResults = new ConcurrentHashMap();
      sent = new AtomicBoolean(false);
      clientLogger = new ClientLogFunction(reporter);
   }
}
