/*
 * Gson model for per-subject study totals: the "s" flag and an "sbs" list of SubjectStudy entries.
 * Each entry has a title, study milliseconds, a color, an order, and archived and deleted flags.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("sbs")
    List<SubjectStudy> subjectStudies;

    public List<SubjectStudy> getSubjectStudies() {
        return subjectStudies;
    }

    public boolean isResult() {
        return result;
    }

    public class SubjectStudy {

        @SerializedName("sb")
        String title;

        @SerializedName("sm")
        long studyMs;

        @SerializedName("co")
        long color;

        /**
         * Missing keys leave these booleans at false, and leave the order and the long values at
         * 0.
         */
        @SerializedName("ia")
        boolean isArchived;

        @SerializedName("or")
        int order;

        @SerializedName("dl")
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
