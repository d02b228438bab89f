/*
 * Declares five named location features, each at version 1, and collects them into one array.
 */
package droom.daro.location;

import com.google.android.gms.common.Feature;

/**
 * 모든 위치 서비스 기능이 포함되어 있습니다.
 */
public final class LocationFeatures {
    public static final Feature ULR_PRIVATE_FEATURE = new Feature("name_ulr_private", 1);
    public static final Feature SLEEP_SEGMENT_REQUEST_FEATURE = new Feature("name_sleep_segment_request", 1);
    public static final Feature CONTEXT_FEATURE_ID = new Feature("support_context_feature_id", 1);
    public static final Feature CURRENT_LOCATION_FEATURE = new Feature("get_current_location", 1);
    public static final Feature LAST_ACTIVITY_FEATURE = new Feature("get_last_activity_feature_id", 1);
    /**
     * FEATURES must stay below the five fields, because static initializers run in text order;
     * placed above them, the array would hold nulls.
     */
    public static final Feature[] FEATURES = {
            ULR_PRIVATE_FEATURE, SLEEP_SEGMENT_REQUEST_FEATURE, CONTEXT_FEATURE_ID,
            CURRENT_LOCATION_FEATURE, LAST_ACTIVITY_FEATURE};
}
