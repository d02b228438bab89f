/*
 * Builds and caches Retrofit clients for two backends: the main API server and a separate CF host.
 * Each builder reads the JWT from the FlutterSharedPreferences file and adds an interceptor that
 * puts an Authorization header and a JSON Content-Type on every request. It then adds body-level
 * logging with Authorization redacted and picks a base URL by device locale. getRetrofitAPI and
 * getRetrofitAPICF each create one instance on first use and keep it in a static field;
 * resetRetrofitAPI rebuilds the server instance with a new token.
 */
package com.briletia.passiontimerscoped.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public  class RetrofitClient {

    /**
     * These are filled on first use by the getters and then reused for the life of the process;
     * only resetRetrofitAPI replaces retrofitAPI.
     */
    private static RetrofitAPI retrofitAPI;
    private static RetrofitAPI retrofitAPICF;
    private static RetrofitAPI createRetrofitInstanceToCF(Context context) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // The token is read once here and captured by the interceptor lambda, so this instance
        // keeps sending it until it is rebuilt. A missing key gives "", which makes the header
        // just "JWT ".
        final String jwt = sharedPreferences.getString("flutter.jwt", "");

        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();
            // addHeader appends rather than replaces, so a request that already carries one of
            // these headers goes out with two.
            requestBuilder.addHeader("Authorization", "JWT " + jwt);
            requestBuilder.addHeader("Content-Type", "application/json");

            requestBuilder.method(original.method(), original.body());
            Request request = requestBuilder.build();

            return chain.proceed(request);
        });

        // OkHttp로깅 설정
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // The logger is added after the auth interceptor, so the logged request includes the
        // headers added above. BODY level logs full bodies, and redactHeader keeps the token value
        // out of the log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization");
        httpClientBuilder.addInterceptor(loggingInterceptor);

        OkHttpClient client = httpClientBuilder.build();
        String baseUrl;
        // For locale country "CN", the URL comes from flutter.mainCfUrl, with a built-in fallback;
        // every other country uses a fixed host.
        if ("CN".equals(Locale.getDefault().getCountry())) {
            baseUrl = sharedPreferences.getString("flutter.mainCfUrl", "https://cf.cn-region.example");
        } else{
            baseUrl = "https://cf.global.example";
        }


        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        return retrofit.create(RetrofitAPI.class);
    }

    public static RetrofitAPI createRetrofitInstanceToServer(Context context, String jwtPi) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        final String jwt;
        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // A null or empty jwtPi falls back to the stored token; for example, getRetrofitAPI passes
        // "", so the stored token is used.
        if (jwtPi == null || jwtPi.isEmpty()) {
            jwt = sharedPreferences.getString("flutter.jwt", "");
        } else {
            jwt = jwtPi;
        }

        httpClientBuilder.addInterceptor(chain -> {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.addHeader("Authorization", "JWT " + jwt);
            requestBuilder.addHeader("Content-Type", "application/json");

            requestBuilder.method(original.method(), original.body());
            Request request = requestBuilder.build();

            return chain.proceed(request);
        });

        // OkHttp로깅 설정
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.redactHeader("Authorization");
        httpClientBuilder.addInterceptor(loggingInterceptor);
        // Only the server client sets timeouts: 5 s to connect and 12 s for the whole call. The CF
        // client keeps OkHttp's defaults.
        httpClientBuilder.connectTimeout(5, TimeUnit.SECONDS);
        httpClientBuilder.callTimeout(12, TimeUnit.SECONDS);
        OkHttpClient client = httpClientBuilder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getServerUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(RetrofitAPI.class);
    }


    public static RetrofitAPI getRetrofitAPI(Context context) {
        // After the first build, the context argument is ignored. Later changes to the stored
        // token, the locale or the stored URL take no effect until resetRetrofitAPI runs.
        if (retrofitAPI == null) {
            retrofitAPI = createRetrofitInstanceToServer(context, "");
        }
        return retrofitAPI;
    }

    public static RetrofitAPI getRetrofitAPICF(Context context) {
        if (retrofitAPICF == null) {
            retrofitAPICF = createRetrofitInstanceToCF(context);
        }
        return retrofitAPICF;
    }

    /**
     * The locale is read on every call, but a cached client keeps the URL it was built with.
     */
    public static String getServerUrl(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        if ("CN".equals(Locale.getDefault().getCountry())) {
            return sharedPreferences.getString("flutter.mainApiUrl", "https://api.cn-region.example");
        } else{
            return "https://api.global.example";
        }
    }




    public static void resetRetrofitAPI(Context context, String newJwt) {
        // After this the cache holds a client that uses newJwt, or the stored token if newJwt is
        // null or empty. The CF instance in retrofitAPICF is left as it is.
        retrofitAPI = null;
        retrofitAPI = createRetrofitInstanceToServer(context, newJwt);
    }
}
