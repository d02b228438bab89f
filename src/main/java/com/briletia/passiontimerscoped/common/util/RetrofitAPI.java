/*
 * Retrofit interface listing the HTTP endpoints; paths resolve against the base URL of the
 * RetrofitClient instance that creates it. Several methods share one path and differ only in the
 * Gson response class and the `type` query value, so the caller must pick the method whose class
 * matches the type it sends. The POST methods take a prebuilt RequestBody and return a raw
 * ResponseBody for the caller to parse.
 */
package com.briletia.passiontimerscoped.common.util;

import com.briletia.passiontimerscoped.widgets.model.CalendarScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarStudyTimeGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarTodoGson;
import com.briletia.passiontimerscoped.widgets.model.ListScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.ListTodoGson;
import com.briletia.passiontimerscoped.widgets.model.StudyMembersGson;
import com.briletia.passiontimerscoped.widgets.model.SubjectGson;
import com.briletia.passiontimerscoped.widgets.model.TotalTimeGson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitAPI {
    @GET("/widget/calendar/large")
    Call<CalendarStudyTimeGson> getCalendarStudyTime(@Query("startDate") String startDate, @Query("endDate") String endDate, @Query("type") String type);

    @GET("/widget/calendar/large")
    Call<CalendarTodoGson> getCalendarTodo(@Query("startDate") String startDate, @Query("endDate") String endDate, @Query("type") String type);

    /**
     * Only this calendar variant sends the extra `v` query parameter.
     */
    @GET("/widget/calendar/large")
    Call<CalendarScheduleGson> getCalendarSchedule(@Query("startDate") String startDate, @Query("endDate") String endDate, @Query("type") String type, @Query("v") String version);

    @GET("/widget/calendar/small")
    Call<ListScheduleGson> getListSchedule(@Query("type") String type);

    @GET("/widget/calendar/small")
    Call<ListTodoGson> getListTodo(@Query("type") String type);

    @GET("/widget/log/day-week-month")
    Call<TotalTimeGson> getTotalTime();

    /**
     * All five arguments become query-string values; page is an int, while both IDs are longs.
     */
    @GET("/logs/category/member/ranks")
    Call<StudyMembersGson> getCategoryMembers(@Query("page") int page, @Query("date") String date, @Query("categoryID") long categoryID, @Query("countryID") long countryID, @Query("type") String type);

    @GET("/widget/group/members/large")
    Call<StudyMembersGson> getStudyMembers(@Query("from") String from, @Query("groupID") int groupID);

    @GET("/widget/subjects-sm")
    Call<SubjectGson> getSubjects();

    /**
     * These POST methods declare a JSON Content-Type here, and the RetrofitClient interceptor adds
     * another Content-Type header on top.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/logs/group-member/today")
    Call<ResponseBody> groupMembersLog(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/logs/challenge-group-member/today")
    Call<ResponseBody> challengeGroupMembersLog(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/study/start")
    Call<ResponseBody> startStudy(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/study/stop")
    Call<ResponseBody> stopStudy(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/watch/sync-data")
    Call<ResponseBody> syncWatch(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST("/rest/record")
    Call<ResponseBody> restRecord(@Body RequestBody body);

    @Headers({"Content-Type: application/json"})
    @POST
    Call<ResponseBody> post(@Url String url, @Body RequestBody body);

    @GET
    Call<ResponseBody> get(@Url String url);
}
