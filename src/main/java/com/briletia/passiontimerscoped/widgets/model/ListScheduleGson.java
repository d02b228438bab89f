/*
 * Gson model for a schedule list response: the "s" flag and an "rs" list of ListScheduleInfo
 * items, each with an id, a title under "t" and a color under "c".
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListScheduleGson {

    @SerializedName("s")
    boolean result;

    @SerializedName("rs")
    private List<ListScheduleInfo> scheduleList;

    public List<ListScheduleInfo> getScheduleList() {
        return scheduleList;
    }

    public boolean isResult() {
        return result;
    }

    public class ListScheduleInfo {

        @SerializedName("id")
        int id;

        @SerializedName("t")
        String scheduleTitle;

        /**
         * Read as a long, so a color number above the int range still parses.
         */
        @SerializedName("c")
        long color;

        public long getColor() {
            return color;
        }

        public int getId() {
            return id;
        }

        public String getScheduleTitle() {
            return scheduleTitle;
        }
    }
}
