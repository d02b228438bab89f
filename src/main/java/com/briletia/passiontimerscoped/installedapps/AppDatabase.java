/*
 * Declares a Room database whose only data access point is an InstalledAppDao accessor.
 */
package com.briletia.passiontimerscoped.installedapps;

import droom.daro.installedapps.InstalledAppDao;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract InstalledAppDao installedAppDao();
}
