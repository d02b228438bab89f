package com.elvovia.ad.internal.ad;

/** Part of an Ad that the present code passes on but does not read (no member is used yet). */
public final class RedirectionInfo {
}
