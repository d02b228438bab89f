/*
 * Immutable record of one data sync request: why it was made, its session, when it was created and
 * the user infos it carries.
 */
package com.elvovia.ad.internal.context;

import java.util.List;

public final class DataSyncRequest {
    public final ContextEvent reason;
    public final String sessionId;
    public final long createdAt;
    public final List userInfos;

    public DataSyncRequest(
            ContextEvent dataSyncRequestReason,
            String sessionId,
            long createdAt,
            List userInfos) {

        // Only the reason and the user info list must be non-null; sessionId may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dataSyncRequestReason, "dataSyncRequestReason");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userInfos, "userInfos");

        this.reason = dataSyncRequestReason;
        this.sessionId = sessionId;
        this.createdAt = createdAt;
        this.userInfos = userInfos;
    }
}
