/*
 * Fetches widget data from the server through Retrofit and reports each outcome to the caller's
 * Handler as a Message whose Bundle holds a boolean "result". getInstance(Context) must come
 * first: it stores the context in a static field and reloads the token, and every fetch returns
 * without sending anything while that token is null or empty. Calls are enqueued, so the message
 * arrives after the method returns. Most fetches add the body as JSON under "response";
 * getSubjectStudies and getTotalTime carry their data through UserInfo or plain longs instead.
 */
package com.briletia.passiontimerscoped.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.briletia.passiontimerscoped.common.util.RetrofitClient;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetAPIService {

    /**
     * Token read by checkJWT and checked first by every fetch; being static, all callers share
     * whatever the latest getInstance call loaded.
     */
    private static String jwt;
    /**
     * Last context handed to getInstance; used to open preferences and to build the Retrofit
     * clients.
     */
    private static Context context;

    /**
     * The constant instance.
     */
    private final static WidgetAPIService instance = new WidgetAPIService();

    /**
     * Reads "flutter.jwt"; an absent key yields the empty default, which the fetch guards treat as
     * having no token.
     */
    private static void checkJWT() {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        jwt = prefs.getString("flutter.jwt", "");
    }

    /**
     * Replaces the shared context and rereads the token on every call, so a token saved or removed
     * since an earlier call takes effect, and fetches use whichever context was passed last.
     */
    public static WidgetAPIService getInstance(Context c) {
        WidgetAPIService.context = c;
        checkJWT();
        return instance;
    }

    /**
     * Requests schedule entries between startDate and endDate, passed through unchanged with the
     * fixed "schedule" and "2" arguments. On a transport error or an empty body the handler gets
     * result false with no "response"; otherwise result mirrors the body's isResult and "response"
     * holds the body as JSON even when that flag is false, so handlers must check result before
     * parsing.
     */
    public void getCalendarSchedule(final Handler handler, String startDate, String endDate) {
        // Returning here sends no message, so a caller cannot tell an absent token from a request
        // still in flight.
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getCalendarSchedule(startDate, endDate, "schedule", "2").enqueue(new Callback<CalendarScheduleGson>() {
            @Override
            public void onFailure(Call<CalendarScheduleGson> call, Throwable t) {
                // Only the stack trace is printed; the Throwable is not passed on, so handlers
                // learn just that the call failed.
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<CalendarScheduleGson> call, Response<CalendarScheduleGson> response) {
                CalendarScheduleGson response_body = response.body();
                // Retrofit yields a null body for unsuccessful HTTP statuses, so an error status
                // lands here rather than in onFailure.
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                // The parsed object is written back to JSON so it can travel in the Bundle as a
                // String.
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same contract as getCalendarSchedule for study-time data, sent with the fixed "study"
     * argument and no "2".
     */
    public void getCalendarStudyTime(final Handler handler, String startDate, String endDate) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getCalendarStudyTime(startDate, endDate, "study").enqueue(new Callback<CalendarStudyTimeGson>() {
            @Override
            public void onFailure(Call<CalendarStudyTimeGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<CalendarStudyTimeGson> call, Response<CalendarStudyTimeGson> response) {
                CalendarStudyTimeGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    public void getCalendarTodo(final Handler handler, String startDate, String endDate) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getCalendarTodo(startDate, endDate, "todo").enqueue(new Callback<CalendarTodoGson>() {
            @Override
            public void onFailure(Call<CalendarTodoGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<CalendarTodoGson> call, Response<CalendarTodoGson> response) {
                CalendarTodoGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests members through the second client from getRetrofitAPICF, using category and country
     * ids read from preferences, each defaulting to 1 when absent, plus the fixed 1 and "day"
     * arguments; result messages follow the calendar fetches' contract.
     */
    public void getCategoryMembers(final Handler handler) {
        if (jwt == null || "".equals(jwt)) return;
        String pattern = "yyyy-MM-dd";
        // SimpleDateFormat uses the default locale and time zone, matching the local Calendar
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

        long category = prefs.getLong("flutter.INFO_CATEGORY_ID", 1);
        long countryId = prefs.getLong("flutter.INFO_COUNTRY_ID", 1);

        Calendar calendar = Calendar.getInstance();
        // The date is taken five hours back, so between midnight and 05:00 the previous day is
        // sent: at 03:30 on the 10th the clock reads 22:30 on the 9th and the date string names
        // the 9th.
        calendar.add(Calendar.HOUR, -5);
        String date = sdf.format(calendar.getTime());
        RetrofitClient.getRetrofitAPICF(context).getCategoryMembers(1,date,category, countryId,"day").enqueue(new Callback<StudyMembersGson>() {
            @Override
            public void onFailure(Call<StudyMembersGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<StudyMembersGson> call, Response<StudyMembersGson> response) {
                StudyMembersGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fetches the short schedule list with the fixed "schedule" argument and no date range; same
     * message contract.
     */
    public void getSmallListSchedule(final Handler handler) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getListSchedule("schedule").enqueue(new Callback<ListScheduleGson>() {
            @Override
            public void onFailure(Call<ListScheduleGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<ListScheduleGson> call, Response<ListScheduleGson> response) {
                ListScheduleGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    public void getSmallListTodo(final Handler handler) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getListTodo("todo").enqueue(new Callback<ListTodoGson>() {
            @Override
            public void onFailure(Call<ListTodoGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<ListTodoGson> call, Response<ListTodoGson> response) {
                ListTodoGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Unlike getCategoryMembers, uses the main client and the caller's category rather than stored
     * preferences, with the fixed "widget" argument; same message contract.
     */
    public void getStudyMembers(final Handler handler, int category) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getStudyMembers("widget", category).enqueue(new Callback<StudyMembersGson>() {
            @Override
            public void onFailure(Call<StudyMembersGson> call, Throwable t) {
                t.printStackTrace();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call<StudyMembersGson> call, Response<StudyMembersGson> response) {
                StudyMembersGson response_body = response.body();
                if (response_body == null) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Gson gson = new Gson();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", response_body.isResult());
                data.putString("response", gson.toJson(response_body));
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Stores the subject studies in UserInfo and sends only the result flag, no "response" string.
     * A network failure or an empty body sends no message at all, so a handler waiting on this
     * call may never hear back; a body whose isResult is false sends result false and leaves the
     * stored list untouched.
     */
    public void getSubjectStudies(final Handler handler) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getSubjects().enqueue(new Callback<SubjectGson>() {
            @Override
            public void onFailure(Call<SubjectGson> call, Throwable t) {
                t.printStackTrace();
            }
            @Override
            public void onResponse(Call<SubjectGson> call, Response<SubjectGson> response) {
                SubjectGson response_body = response.body();
                if (response_body == null) {
                    return;
                }
                if (response_body.isResult()) {
                    // Stored before the message goes out, so a handler that sees result true finds
                    // the new list in UserInfo.getSubjectStudies.
                    UserInfo.getInstance().setSubjectStudies(response_body.getSubjectStudies());
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", true);
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sends dayMs, weekMs and monthMs as longs on success instead of a JSON string; like
     * getSubjectStudies it stays silent on a network failure or empty body, and sends result false
     * only when the body's isResult is false.
     */
    public void getTotalTime(final Handler handler) {
        if (jwt == null || "".equals(jwt)) return;
        RetrofitClient.getRetrofitAPI(context).getTotalTime().enqueue(new Callback<TotalTimeGson>() {
            @Override
            public void onFailure(Call<TotalTimeGson> call, Throwable t) {
                t.printStackTrace();
            }
            @Override
            public void onResponse(Call<TotalTimeGson> call, Response<TotalTimeGson> response) {
                TotalTimeGson response_body = response.body();
                if (response_body == null) {
                    return;
                }
                if (response_body.isResult()) {
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    data.putBoolean("result", true);
                    data.putLong("dayMs", response_body.getDayMs());
                    data.putLong("weekMs", response_body.getWeekMs());
                    data.putLong("monthMs", response_body.getMonthMs());
                    msg.setData(data);
                    handler.sendMessage(msg);
                    return;
                }
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                data.putBoolean("result", false);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }
}
