/*
 * Holds user data in one process-wide object: a D-day list, a subject-study list, an int id and a
 * total millisecond count. The single instance is built when the class loads, and the private
 * constructor leaves getInstance as the only way in. Setters store the reference given; lists read
 * null and numbers 0 until set. WidgetAPIService.getSubjectStudies fills the subject studies
 * before messaging its handler.
 */
package com.briletia.passiontimerscoped.widgets;

import com.briletia.passiontimerscoped.widgets.dday.DDay;
import com.briletia.passiontimerscoped.widgets.model.SubjectGson;

import java.util.List;

public class UserInfo {
    private List<DDay> ddays;
    private List<SubjectGson.SubjectStudy> subjectStudies;
    private int id;
    private long totalMs;

    /**
     * The constant instance.
     */
    private final static UserInfo instance = new UserInfo();

    /**
     * Instantiates a new User info.
     */
    private UserInfo(){

    }

    /**
     * Get instance user info.
     *
     * @return the user info
     */
    public static UserInfo getInstance() {
        return instance;
    }

    public List<DDay> getDdays() {
        return ddays;
    }

    public int getId() {
        return id;
    }

    public List<SubjectGson.SubjectStudy> getSubjectStudies() {
        return subjectStudies;
    }

    public long getTotalMs() {
        return totalMs;
    }

    public void setDdays(List<DDay> ddays) {
        this.ddays = ddays;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubjectStudies(
            List<SubjectGson.SubjectStudy> subjectStudies) {
        this.subjectStudies = subjectStudies;
    }

    public void setTotalMs(long totalMs) {
        this.totalMs = totalMs;
    }
}
