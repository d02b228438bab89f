package com.elvovia.ad.internal.context;

/** Why the media config used for a load may be wrong; published on the GlobalEventHub. */
public enum MediaConfigIssue {
    // No data sync has succeeded yet.
    UNINITIALIZED,
    // The synced config has no such slot.
    SLOT_NOT_FOUND,
    // The last sync is older than the config's stale threshold.
    STALE_DATA
}
