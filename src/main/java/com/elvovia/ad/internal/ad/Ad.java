/*
 * Holds every field of one loaded ad as public final references: media resources, display text,
 * landing page, tracking and viewability beacons, and server metadata. The constructor null-checks
 * a fixed set of parameters, then stores each argument unchanged. The lists are kept as passed,
 * not copied, so a caller that later edits one changes what this ad sees. SlotAd pairs one
 * instance with the slot and load id it belongs to.
 */
package com.elvovia.ad.internal.ad;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.ExtraTrackingBeacon;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCondition;
import com.elvovia.ad.internal.ad.information_icon.InformationIcon;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Ad {
    public final String sessionId;
    public final AdResource mainResource;
    public final AdResource subResource;
    public final AdResource endCardResource;
    public final InformationIcon informationIcon;
    public final String landingPageUrl;
    public final String title;
    public final String description;
    public final String iconUrl;
    public final String advertiserName;
    /**
     * Raw ArrayList, as is configWithIds below, and allResources is a raw List, so no element type
     * is enforced here and readers must cast elements themselves.
     */
    public final ArrayList slotToConfigIds;
    public final ArrayList configWithIds;
    public final ArrayList<ExtraTrackingBeacon> extraTrackingBeacons;
    public final ViewabilityCondition videoStartCondition;
    public final Beacon impressionBeacon;
    public final Beacon viewableImpressionBeacon;
    public final ArrayList<Beacon> trackingEvents;
    public final AdExtension adExtension;
    public final CreativeType creativeType;
    public final MoviePlayerType moviePlayerType;
    public final String serverInfo;
    public final List allResources;
    public final AdAnnotations adAnnotations;

    /**
     * A plain long supplied by the caller; no clock is read here.
     */
    public final long creationTime;

    public final String otsToken;
    public final ExtraInfo extraInfo;
    
    public final RedirectionInfo redirectionInfo;
    /**
     * Boxed and never null-checked, so it may be null and unboxing it without a check throws.
     */
    public final Long durationMillis;

    /**
     * Parameters are positional and many share a type, so swapping two of them, such as title and
     * description, compiles and runs without error. Only the checks below catch a null in a
     * required slot.
     */
    public Ad(
            String jsonString,
            CreativeType creativeType,
            String otsToken,
            long creationTime,
            MoviePlayerType moviePlayerType,
            ExtraInfo extraInfo,
            RedirectionInfo redirectionInfo,
            String sessionId,
            AdResource mainResource,
            Long durationMillis,
            AdResource subResource,
            AdResource endCardResource,
            InformationIcon informationIcon,
            String landingPageUrl,
            String title,
            String description,
            String iconUrl,
            String advertiserName,
            ArrayList slotToConfigIds,
            ArrayList configWithIds,
            ArrayList<ExtraTrackingBeacon> extraTrackingBeacons,
            ViewabilityCondition videoStartCondition,
            Beacon impressionBeacon,
            Beacon viewableImpressionBeacon,
            ArrayList<Beacon> trackingEvents,
            AdExtension adExtension,
            String serverInfo,
            List allResources,
            AdAnnotations adAnnotations) {
        // jsonString is only validated here, it is not kept
        Intrinsics.checkNotNullParameter(jsonString, "jsonString");
        // Required parameters are all checked before any field is assigned, so a null in one
        // throws out of the constructor and no Ad is built. The message names the parameter,
        // except that otsToken reports as ots.
        Intrinsics.checkNotNullParameter(creativeType, "creativeType");
        Intrinsics.checkNotNullParameter(otsToken, "ots");
        Intrinsics.checkNotNullParameter(moviePlayerType, "moviePlayerType");
        Intrinsics.checkNotNullParameter(redirectionInfo, "redirectionInfo");
        Intrinsics.checkNotNullParameter(mainResource, "mainResource");
        Intrinsics.checkNotNullParameter(slotToConfigIds, "slotToConfigIds");
        Intrinsics.checkNotNullParameter(configWithIds, "configWithIds");
        Intrinsics.checkNotNullParameter(extraTrackingBeacons, "extraTrackingBeacons");
        Intrinsics.checkNotNullParameter(videoStartCondition, "videoStartCondition");
        Intrinsics.checkNotNullParameter(impressionBeacon, "impressionBeacon");
        Intrinsics.checkNotNullParameter(viewableImpressionBeacon, "viewableImpressionBeacon");
        Intrinsics.checkNotNullParameter(allResources, "allResources");
        // Everything else, including sessionId, the optional resources, the text fields,
        // trackingEvents, adExtension, extraInfo, serverInfo and adAnnotations, is stored without
        // a check and may be null.
        this.sessionId = sessionId;
        this.moviePlayerType = moviePlayerType;
        this.redirectionInfo = redirectionInfo;
        this.mainResource = mainResource;
        this.subResource = subResource;
        this.endCardResource = endCardResource;
        this.informationIcon = informationIcon;
        this.landingPageUrl = landingPageUrl;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.advertiserName = advertiserName;
        this.slotToConfigIds = slotToConfigIds;
        this.configWithIds = configWithIds;
        this.extraTrackingBeacons = extraTrackingBeacons;
        this.videoStartCondition = videoStartCondition;
        this.impressionBeacon = impressionBeacon;
        this.viewableImpressionBeacon = viewableImpressionBeacon;
        this.trackingEvents = trackingEvents;
        this.adExtension = adExtension;
        this.creativeType = creativeType;
        this.creationTime = creationTime;
        this.otsToken = otsToken;
        this.extraInfo = extraInfo;
        this.serverInfo = serverInfo;
        this.allResources = allResources;
        this.adAnnotations = adAnnotations;
        this.durationMillis = durationMillis;
    }
}
