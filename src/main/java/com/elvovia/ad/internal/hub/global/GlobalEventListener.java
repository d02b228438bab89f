/*
 * Callback that receives a data sync response from the hub's listeners list.
 */
package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.DataSyncResponse;

public interface GlobalEventListener {

    void onEvent(DataSyncResponse syncResponse);

}
