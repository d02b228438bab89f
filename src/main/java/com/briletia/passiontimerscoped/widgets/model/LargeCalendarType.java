/*
 * Three calendar kinds, each carrying an int id that preferences store in place of the constant.
 */
package com.briletia.passiontimerscoped.widgets.model;

public enum LargeCalendarType {

    STUDY(0),
    TODO(1),
    SCHEDULE(2);

    private final int id;

    LargeCalendarType(int id) {
        this.id = id;
    }

    /**
     * Any id other than 1 or 2, such as 7, yields STUDY.
     */
    public static LargeCalendarType getType(int integer) {
        switch (integer) {
            case 1:
                return TODO;
            case 2:
                return SCHEDULE;
            case 0:
            default:
                return STUDY;
        }
    }

    public int getId() {
        return id;
    }
}
