package com.briletia.passiontimerscoped.widgets.dday;

import java.util.Date;

/**
 * One D-day as the Flutter side stores it: its id (a number in text), title and date.
 */
public class DDay {
    final String id;
    private final String title;
    private final Date dateTime;

    public DDay(String id, String title, Date dateTime) {
        this.id = id;
        this.title = title;
        this.dateTime = dateTime;
    }

    public String getTitle() {
        return title;
    }

    public Date getDateTime() {
        return dateTime;
    }
}
