/*
 * Builds an OkHttpClient that tags every request with the app key and SDK version. The context,
 * key and version are fixed when the factory is constructed, and each createHttpClient call
 * returns a new client that reads them.
 */
package droom.daro.mediation.sdk.network;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import com.chuckerteam.chucker.api.ChuckerInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

public final class HttpClientFactory {
   @NotNull
   public final Application application;
   @NotNull
   public final String appKey;
   @NotNull
   public final String sdkVersion;

   public HttpClientFactory(@NotNull Application context, @NotNull String appKey, @NotNull String sdkVersion) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(appKey, "appKey");
      Intrinsics.checkNotNullParameter(sdkVersion, "sdkVersion");
      this.application = context;
      this.appKey = appKey;
      this.sdkVersion = sdkVersion;
   }

   @NotNull
   public final OkHttpClient createHttpClient() {
      // Interceptors added with addInterceptor run in the order they were added, so the headers
      // are already on the request when the Chucker interceptor receives it.
      OkHttpClient.Builder builder = (new OkHttpClient.Builder()).addInterceptor((chain) -> {
         Intrinsics.checkNotNullParameter(chain, "chain");
         Request originalRequest = chain.request();
         // header() replaces any value a caller already set under the same name, so each request
         // carries exactly one of each header.
         Request.Builder addedHeadersRequest = originalRequest.newBuilder()
             .header("Daro-App-Key", this.appKey)
             .header("Sdk-Version", this.sdkVersion);
         // Copying the original method and body means only the headers change, so a POST keeps its
         // verb and its payload.
         Request newRequest = addedHeadersRequest.method(originalRequest.method(), originalRequest.body()).build();
         return chain.proceed(newRequest);
      }).addInterceptor(new ChuckerInterceptor.Builder(this.application).build());
      return builder.build();
   }
}
