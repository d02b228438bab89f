/*
 * Declares the widget endpoints as methods that return d_2 values of the model types, with each
 * path given in an @f_2 annotation and each argument named by @t. HttpClient builds two proxies of
 * this interface over different base URLs and calls every method here, passing fixed type strings
 * that pick a view where two or three methods share a path.
 */
package com.briletia.passiontimerscoped.widgets;

import com.briletia.passiontimerscoped.widgets.model.CalendarScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarStudyTimeGson;
import com.briletia.passiontimerscoped.widgets.model.CalendarTodoGson;
import com.briletia.passiontimerscoped.widgets.model.ListScheduleGson;
import com.briletia.passiontimerscoped.widgets.model.ListTodoGson;
import com.briletia.passiontimerscoped.widgets.model.StudyMembersGson;
import com.briletia.passiontimerscoped.widgets.model.SubjectGson;
import com.briletia.passiontimerscoped.widgets.model.TotalTimeGson;

import p.a0.f_2;
import p.a0.t;
import p.d_2;

public interface RetrofitAPI {
    /**
     * Both no-argument methods are called only after HttpClient's token check.
     */
    @f_2("/widget/subjects-sm")
    d_2<SubjectGson> getSubjects();

    @f_2("/widget/log/day-week-month")
    d_2<TotalTimeGson> getTotalTime();

    @f_2("/widget/calendar/large")
    d_2<CalendarScheduleGson> getCalendarSchedule(
            @t("startDate") String startDate,
            @t("endDate") String endDate,
            @t("type") String type,
            @t("v") String ver
    );

    @f_2("/widget/calendar/large")
    d_2<CalendarStudyTimeGson> getCalendarStudyTime(
            @t("startDate") String startDate,
            @t("endDate") String endDate,
            @t("type") String type
    );

    @f_2("/widget/calendar/large")
    d_2<CalendarTodoGson> getCalendarTodo(
            @t("startDate") String startDate,
            @t("endDate") String endDate,
            @t("type") String type
    );

    @f_2("/widget/calendar/small")
    d_2<ListScheduleGson> getListSchedule(
            @t("type") String type
    );

    @f_2("/widget/calendar/small")
    d_2<ListTodoGson> getListTodo(
            @t("type") String type
    );

    @f_2("/widget/group/members/large")
    d_2<StudyMembersGson> getStudyMembers(
            @t("from") String from,
            @t("groupID") int groupID
    );

    /**
     * The only path outside /widget; HttpClient calls it through the second-base-URL proxy.
     */
    @f_2("/logs/category/member/ranks")
    d_2<StudyMembersGson> getCategoryMembers(
            @t("page") int page,
            @t("date") String date,
            @t("categoryID") long categoryID,
            @t("countryID") long countryID,
            @t("type") String type
    );
}
