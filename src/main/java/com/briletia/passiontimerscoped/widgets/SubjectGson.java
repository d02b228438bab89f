/*
 * Gson model of per-subject study totals plus a success flag, with short JSON keys mapped to
 * fields. The list is null when "sbs" is missing.
 */
package com.briletia.passiontimerscoped.widgets;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectGson {
    @SerializedName("s")
    boolean result;

    @SerializedName("sbs")
    List<SubjectStudy> subjectStudies;

    public boolean isResult() {
        return result;
    }

    public List<SubjectStudy> getSubjectStudies() {
        return subjectStudies;
    }

    public class SubjectStudy {
        @SerializedName("sb")
        String title;

        @SerializedName("sm")
        long studyMs;

        @SerializedName("co")
        long color;

        /**
         * Sort position as sent; this class does not sort the list.
         */
        @SerializedName("or")
        int order;

        /**
         * Deleted subjects still arrive in the list; callers must filter them out themselves.
         */
        @SerializedName("dl")
        boolean isDeleted;

        public String getTitle() {
            return title;
        }

        public long getStudyMs() {
            return studyMs;
        }

        public long getColor() {
            return color;
        }

        public int getOrder() {
            return order;
        }

        public boolean isDeleted() {
            return isDeleted;
        }
    }
}
