/*
 * Holds one subject's study summary as built by SubjectStudyWidget from stored JSON: a title,
 * study time in milliseconds, a color value, a sort position and deleted and archived flags. The
 * constructor sets every field, and the getters only read them.
 */
package com.briletia.passiontimerscoped.widgets.subjectStudy;

public class SubjectStudy {
    String title;
    long studyMs;
    long color;
    int order;
    boolean isDeleted;
    boolean isArchived;

    public SubjectStudy(String title, long studyMs, long color, int order, boolean isDeleted, boolean isArchived) {
        this.title = title;
        this.studyMs = studyMs;
        this.color = color;
        this.order = order;
        this.isDeleted = isDeleted;
        this.isArchived = isArchived;
    }

    public long getColor() {
        return color;
    }

    public int getOrder() {
        return order;
    }

    public long getStudyMs() {
        return studyMs;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isArchived() {
        return isArchived;
    }
}
