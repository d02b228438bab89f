/*
 * Gson model for a study group's members: the "s" flag, a nullable "swn" nickname flag and a "ms"
 * list of Member entries. Each Member may carry a DayLog, and getElapsedMs derives that member's
 * time from it. When the member is not studying, that time is the stored milliseconds alone. When
 * the member is studying, it is the stored milliseconds plus the time since the start. The result
 * is kept in elapsedMs but recomputed on every call.
 */
package com.briletia.passiontimerscoped.widgets.model;

import com.google.gson.annotations.SerializedName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StudyMembersGson {

    @SerializedName("s")
    boolean result;

    /**
     * A boxed Boolean, so it stays null when the key is absent instead of defaulting to false.
     */
    @SerializedName("swn")
    Boolean showNickname;

    @SerializedName("ms")
    List<Member> memberList;

    public List<Member> getMemberList() {
        return memberList;
    }

    public Boolean getShowNickname() {
        return showNickname;
    }

    public boolean isResult() {
        return result;
    }

    public class Member {

        @SerializedName("gd")
        int groupID;

        @SerializedName("ud")
        int userID;

        @SerializedName("n")
        String nickname;

        @SerializedName("sd")
        int studiconID;

        @SerializedName("g")
        int g;

        @SerializedName("ct")
        String category;

        @SerializedName("dl")
        DayLog dayLog;

        double elapsedMs = 0;

        public String getCategory() {
            return category;
        }

        public DayLog getDayLog() {
            return dayLog;
        }

        public double getElapsedMs() {
            // A member with no DayLog reports 0.
            if (dayLog == null) {
                elapsedMs = 0;
                return elapsedMs;
            }

            if (dayLog.isDlIsStudying()) {
                long startMs = 0;

                // SimpleDateFormat reads the fraction as a millisecond count, so the regex cuts a
                // fraction of four or more digits to its first three. For example, ".123456"
                // becomes ".123"; without this cut, 123456 ms would add about two minutes.
                DateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSZZZZZ");
                try {
                    Date startDate = serverFormat.parse(
                            dayLog.getStartAt().replaceFirst("(\\.\\d{3})\\d+", "$1"));
                    startMs = startDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long currentTime = System.currentTimeMillis();
                // A start 60,000 ms ago with 30,000 ms already stored gives 90,000 ms.
                elapsedMs = currentTime - startMs + dayLog.getDlStudyMs();
            } else {
                elapsedMs = dayLog.getDlStudyMs();
            }
            return elapsedMs;
        }

        public int getG() {
            return g;
        }

        public int getGroupID() {
            return groupID;
        }

        public String getNickname() {
            return nickname;
        }

        public int getStudiconID() {
            return studiconID;
        }

        public int getUserID() {
            return userID;
        }
    }

    public class DayLog {

        @SerializedName("st")
        String startAt;

        @SerializedName("sp")
        String stopAt;

        @SerializedName("sm")
        int dlStudyMs;

        @SerializedName("is")
        boolean dlIsStudying;

        @SerializedName("id")
        int id;

        @SerializedName("ud")
        int userID;

        @SerializedName("ia")
        boolean isApp;

        public int getDlStudyMs() {
            return dlStudyMs;
        }

        public int getId() {
            return id;
        }

        public String getStartAt() {
            return startAt;
        }

        public String getStopAt() {
            return stopAt;
        }

        public int getUserID() {
            return userID;
        }

        public boolean isApp() {
            return isApp;
        }

        public boolean isDlIsStudying() {
            return dlIsStudying;
        }
    }
}
