package com.briletia.passiontimerscoped.widgets.model;

import droom.daro.adapter.Ee.c;

import java.util.List;

/**
 * Subject study payload; subjectStudies is null when "sbs" is missing.
 */
public class SubjectGson {

    @c("s")
    boolean result;

    @c("sbs")
    List<SubjectStudy> subjectStudies;

    public List<SubjectStudy> getSubjectStudies() {
        return subjectStudies;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Archived and deleted subjects still come through; callers filter by the flags.
     */
    public class SubjectStudy {

        @c("sb")
        String title;

        @c("sm")
        long studyMs;

        @c("co")
        long color;

        @c("ia")
        boolean isArchived;

        @c("or")
        int order;

        @c("dl")
        boolean isDeleted;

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

        public boolean isArchived() {
            return isArchived;
        }

        public boolean isDeleted() {
            return isDeleted;
        }
    }
}
