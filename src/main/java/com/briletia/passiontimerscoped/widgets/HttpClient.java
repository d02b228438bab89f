/*
 * Fetches widget data from two servers and hands each result to an Android Handler as a Message
 * whose Bundle holds a boolean "result" and, on success, the reply data. getInstance stores the
 * context and rebuilds both API proxies, reading the saved token so that one shared interceptor
 * adds it to every request. getInstance must run before any fetch method, because the fetch
 * methods use the static proxies and context it sets. Most fetch methods send nothing while the
 * saved token is still the "default" fallback; getStudyMembers and getCategoryMembers send
 * regardless. Replies arrive in onResponse or onFailure callbacks, which post the Message.
 */
package com.briletia.passiontimerscoped.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.briletia.passiontimerscoped.widgets.model.CalendarScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarStudyTimeGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarTodoGson;
import com.briletia.passiontimerscoped.widgets.model.ListScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.ListTodoGson;
import com.briletia.passiontimerscoped.widgets.model.StudyMembersGson;
import com.briletia.passiontimerscoped.widgets.model.SubjectGson;
import com.briletia.passiontimerscoped.widgets.model.TotalTimeGson;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import m.b0;
import m.i0.a;
import m.z;

import p.d_2;
import p.f_2;
import p.t;
import p.u;

/**
 * Results reach callers only through the Handler passed to each fetch method; every fetch method
 * returns void.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Created eagerly and returned by every getInstance call; all state lives in static fields, so
     * this instance holds none of its own.
     */
    private static final HttpClient instance = new HttpClient();
    /**
     * Replaced on every getInstance call; used to open the preferences file both during init and
     * in getCategoryMembers.
     */
    private static Context context;
    /**
     * mRetrofit is built with the first base URL and mRetrofitCF with the second, and both are
     * built from the same client so they send the same headers.
     */
    private static u mRetrofit;
    private static u mRetrofitCF;
    /**
     * Read once per init, but the interceptor lambda reads this static field each time a request
     * runs, so the header carries the value stored by the latest setRetrofitInit.
     */
    private static String jwt;

    /**
     * Used by every fetch method except getCategoryMembers, which goes through mRetrofitAPICF.
     */
    private static RetrofitAPI mRetrofitAPI;
    private static RetrofitAPI mRetrofitAPICF;

    /**
     * Private, so the eager static instance is the only one.
     */
    private HttpClient() {
    }

    /**
     * Each call rebuilds both proxies and rereads the token, so a token saved after an earlier
     * call only takes effect on the next getInstance call.
     */
    public static HttpClient getInstance(Context context) {
        HttpClient.context = context;
        setRetrofitInit();

        return instance;
    }

    /**
     * 저장된 JWT Token을 읽어 Retrofit을 초기화한다.
     */
    private static void setRetrofitInit() {
        // Same preferences file and mode that getCategoryMembers later reads its IDs from.
        SharedPreferences pref = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // With no stored token the value is the literal "default", which the guarded fetch methods
        // treat as no token and skip the request.
        jwt = pref.getString("flutter.jwt", "default");

        // This one builder collects both interceptors; the client built from it is shared by both
        // proxies.
        z.a httpClient = new z.a();

        // 인터셉터를 통해 JWT Token을 헤더에 삽입한다.
        httpClient.a(chain -> {
                    b0 originalRequest = chain.l();
                    b0.a builder = originalRequest.i();
                    // The word "JWT" precedes the token, so a stored token abc gives the header
                    // value "JWT abc"; the two unguarded methods can send "JWT default" when
                    // nothing was stored.
                    builder.a("Authorization", "JWT " + jwt);
                    builder.a("Content-Type", "application/json");

                    builder.h(originalRequest.h(), originalRequest.a());
                    b0 newRequest = builder.b();

                    // The chain continues with the rebuilt request, so later steps see the added
                    // headers rather than the original request.
                    return chain.a(newRequest);
                }
        );

        // Logging interceptor kept at level NONE, so no headers or bodies are written to the log.
        m.i0.a interceptor = new m.i0.a();
        interceptor.e(a.a_2.NONE);
        httpClient.a(interceptor);

        z client = httpClient.b();
        new z.a().b();

        // Both builders take the same client and the same p.z.a.a.f() value and differ only in
        // base URL, so calls through either proxy carry the token and content-type headers.
        mRetrofit = new u.b_2()
                .f(client)
                .b("https://primary.example")
                .a(p.z.a.a.f())
                .d();

        mRetrofitAPI = mRetrofit.b(RetrofitAPI.class);

        mRetrofitCF = new u.b_2()
                .f(client)
                .b("https://secondary.example")
                .a(p.z.a.a.f())
                .d();

        mRetrofitAPICF = mRetrofitCF.b(RetrofitAPI.class);

        Log.d(TAG, "setRetrofitInit");
    }

    public void getCalendarSchedule(Handler handler, String startDate, String endDate) {
        // The request goes out only when a token was saved; with the "default" fallback the method
        // returns at once and the handler never receives a message, so a caller cannot wait for a
        // reply in that case.
        if (!(jwt.equals("default")) && jwt != null) {
            // Type "schedule" with version "2" selects the schedule view of the shared calendar
            // path; getCalendarStudyTime and getCalendarTodo use the same path with other types
            // and no version.
            mRetrofitAPI.getCalendarSchedule(
                    startDate,
                    endDate,
                    "schedule",
                    "2"
            ).U(new f_2<CalendarScheduleGson>() {
                @Override
                public void onResponse(d_2<CalendarScheduleGson> call, t<CalendarScheduleGson> response) {
                    // A null model read through a() is reported as result false with no "response"
                    // key, the same Bundle shape as a failed call.
                    CalendarScheduleGson gson = response.a();

                    // 기록이 비어있는 경우 fail 반환한다.
                    if (gson == null) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }

                    // On success "result" copies the reply's own isResult flag, so a reply with a
                    // body can still report false; "response" holds the string the Gson instance's
                    // r produces from the whole model.
                    Gson response_gson = new Gson();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", gson.isResult());
                    bundle.putString("response", response_gson.r(gson));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(d_2<CalendarScheduleGson> call, Throwable t) {
                    // A failed call is logged and reported as result false, so from the Bundle
                    // alone a receiver cannot tell a failure from a null reply.
                    t.printStackTrace();

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Same token guard and message shape as getCalendarSchedule; type "study" is sent with no
     * version argument.
     */
    public void getCalendarStudyTime(Handler handler, String startDate, String endDate) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getCalendarStudyTime(
                    startDate,
                    endDate,
                    "study"
            ).U(new f_2<CalendarStudyTimeGson>() {
                @Override
                public void onResponse(d_2<CalendarStudyTimeGson> call, t<CalendarStudyTimeGson> response) {
                    CalendarStudyTimeGson gson = response.a();

                    // As in the schedule callback, a null model posts result false without a
                    // "response" key.
                    if (gson == null) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }

                    Gson response_gson = new Gson();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", gson.isResult());
                    bundle.putString("response", response_gson.r(gson));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(d_2<CalendarStudyTimeGson> call, Throwable t) {
                    t.printStackTrace();

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public void getCalendarTodo(Handler handler, String startDate, String endDate) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getCalendarTodo(
                    startDate,
                    endDate,
                    "todo"
            ).U(new f_2<CalendarTodoGson>() {
                @Override
                public void onResponse(d_2<CalendarTodoGson> call, t<CalendarTodoGson> response) {
                    CalendarTodoGson gson = response.a();

                    if (gson == null) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }

                    Gson response_gson = new Gson();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", gson.isResult());
                    bundle.putString("response", response_gson.r(gson));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(d_2<CalendarTodoGson> call, Throwable t) {
                    t.printStackTrace();

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public void getCategoryMembers(Handler handler) {
        // The pattern gives a zero-padded date such as the form 2-digit month and day after a
        // 4-digit year, using the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        SharedPreferences pref = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // Both IDs fall back to 1 when the keys were never stored.
        long sharedCategoryId = pref.getLong("flutter.INFO_CATEGORY_ID", 1);
        long sharedCountryId = pref.getLong("flutter.INFO_COUNTRY_ID", 1);

        Calendar calendar = Calendar.getInstance();
        // Shifting the clock back five hours means a call at 03:00 local time sends the previous
        // day's date, while a call at 05:00 or later sends the current day.
        calendar.add(Calendar.HOUR, -5);

        String todayStr = dateFormat.format(calendar.getTime());

        // Goes through the second base URL and, unlike the guarded methods, has no token check, so
        // it sends even when the stored token is "default"; the page is fixed at 1 and the type at
        // "day".
        mRetrofitAPICF.getCategoryMembers(
                1,
                todayStr,
                sharedCategoryId,
                sharedCountryId,
                "day"
        ).U(new f_2<StudyMembersGson>() {
            @Override
            public void onResponse(d_2<StudyMembersGson> call, t<StudyMembersGson> response) {
                StudyMembersGson gson = response.a();

                // A null model posts result false, matching the other list callbacks.
                if (gson == null) {
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }

                Gson response_gson = new Gson();
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", gson.isResult());
                bundle.putString("response", response_gson.r(gson));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(d_2<StudyMembersGson> call, Throwable t) {
                t.printStackTrace();

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", false);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    public void getSmallListSchedule(Handler handler) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getListSchedule(
                    "schedule"
            ).U(new f_2<ListScheduleGson>() {
                @Override
                public void onResponse(d_2<ListScheduleGson> call, t<ListScheduleGson> response) {
                    ListScheduleGson gson = response.a();

                    // A null model posts result false with no "response" key.
                    if (gson == null) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }

                    Gson response_gson = new Gson();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", gson.isResult());
                    bundle.putString("response", response_gson.r(gson));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(d_2<ListScheduleGson> call, Throwable t) {
                    t.printStackTrace();

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    public void getSmallListTodo(Handler handler) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getListTodo(
                    "todo"
            ).U(new f_2<ListTodoGson>() {
                @Override
                public void onResponse(d_2<ListTodoGson> call, t<ListTodoGson> response) {
                    ListTodoGson gson = response.a();

                    if (gson == null) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                        return;
                    }

                    Gson response_gson = new Gson();
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", gson.isResult());
                    bundle.putString("response", response_gson.r(gson));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

                @Override
                public void onFailure(d_2<ListTodoGson> call, Throwable t) {
                    t.printStackTrace();

                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * No token check, so this request is sent even without a stored token; "widget" goes out as
     * the from value beside groupId.
     */
    public void getStudyMembers(Handler handler, int groupId) {
        mRetrofitAPI.getStudyMembers(
                "widget",
                groupId
        ).U(new f_2<StudyMembersGson>() {
            @Override
            public void onResponse(d_2<StudyMembersGson> call, t<StudyMembersGson> response) {
                StudyMembersGson gson = response.a();

                // A null model posts result false, as in the other callbacks.
                if (gson == null) {
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("result", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    return;
                }

                Gson response_gson = new Gson();
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", gson.isResult());
                bundle.putString("response", response_gson.r(gson));
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(d_2<StudyMembersGson> call, Throwable t) {
                t.printStackTrace();

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", false);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike most fetch methods, the result data goes to UserInfo rather than into the Bundle.
     */
    public void getSubjectStudies(Handler handler) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getSubjects().U(new f_2<SubjectGson>() {
                @Override
                public void onResponse(d_2<SubjectGson> call, t<SubjectGson> response) {
                    SubjectGson item = response.a();

                    // Unlike the earlier callbacks, a null model posts nothing here and onFailure
                    // only logs, so the handler gets a message only when a model arrives.
                    if (item == null) {
                        return;
                    }

                    if (item.isResult()) {
                        // Stores the subject list through UserInfo before posting, so a receiver
                        // that sees result true can read the list from there; the Bundle carries
                        // no subject data.
                        UserInfo.getInstance().setSubjectStudies(item.getSubjectStudies());

                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(d_2<SubjectGson> call, Throwable t) {
                    // No message is posted on failure, so the handler hears nothing after a failed
                    // call.
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Reports three durations as longs in the Bundle instead of a single response string.
     */
    public void getTotalTime(Handler handler) {
        if (!(jwt.equals("default")) && jwt != null) {
            mRetrofitAPI.getTotalTime().U(new f_2<TotalTimeGson>() {
                @Override
                public void onResponse(d_2<TotalTimeGson> call, t<TotalTimeGson> response) {
                    TotalTimeGson item = response.a();

                    // Same rule as getSubjectStudies: a null model posts nothing.
                    if (item == null) {
                        return;
                    }

                    if (item.isResult()) {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", true);
                        // The three longs appear only when result is true; reading them from a
                        // false Bundle with getLong yields Bundle's default of 0.
                        bundle.putLong("dayMs", item.getDayMs());
                        bundle.putLong("weekMs", item.getWeekMs());
                        bundle.putLong("monthMs", item.getMonthMs());
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("result", false);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(d_2<TotalTimeGson> call, Throwable t) {
                    // Only logged; no message reaches the handler after a failed call.
                    t.printStackTrace();
                }
            });
        }
    }
}
