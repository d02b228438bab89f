package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.AdError2;

public interface SignalErrorCollectCallback {
    /** No ad may be requested for the slot (a GDPR user, or a slot the server does not deliver to). */
    void onSignalCollectError(AdError2 error);
}
