/*
 * Plain data for one hard-mode session, with helpers for its end time, whether it is active, and
 * an alarm request code per key.
 */
package com.briletia.passiontimerscoped.hardmode;

public class HardModeInfo {
    public String  key;
    public long    startMillis;
    public long    durationMillis;
    public boolean on;
    public String  title;
    public String  emoji;

    public long getEndMillis() {
        return startMillis + durationMillis;
    }

    public boolean isActiveNow() {
        long now = System.currentTimeMillis();
        return on && now >= startMillis && now <= getEndMillis();
    }

    /** AlarmManager PendingIntent 구분용 양수 request code */
    public int getAlarmRequestCode() {
        // Clearing the top four bits and setting bit 30 gives codes from 0x40000000 to 0x4FFFFFFF;
        // for example, a hash of -1 gives 0x4FFFFFFF.
        return (key.hashCode() & 0x0FFFFFFF) | 0x40000000;
    }
}
