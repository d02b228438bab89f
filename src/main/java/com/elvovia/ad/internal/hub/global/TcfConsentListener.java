package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.tracking_data.TcfConsentData;

public interface TcfConsentListener {
    /** Called with the TCF consent values each time they change. */
    void onTcfConsentDataUpdated(TcfConsentData tcfConsentData);
}
