package droom.daro.installedapps;

import java.util.List;

public interface InstalledAppDao {


    /**
     * Rows whose package name already exists are replaced, not duplicated.
     */
    void insertApps(List<InstalledApp> users);

    List<InstalledApp> getApps();

    /** Empties the table before a rescan, so that apps no longer installed are dropped. */
    void deleteApps();


}
