/*
 * Mutable holder for one installed app, filled field by field when rows are read or written.
 */
package droom.daro.installedapps;

import androidx.annotation.NonNull;

public class InstalledApp {

    @NonNull
    public String packageName;

    public String appName;

    public String appIcon;

    public boolean systemApp;

    public boolean launchIntent;
}
