package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.ServerConfig;

public interface ServerConfigListener {
    /** Called with the server config of each data sync. */
    void onServerConfigUpdated(ServerConfig serverConfig);
}
