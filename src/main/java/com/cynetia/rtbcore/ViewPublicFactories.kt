/*
 * Top-level factories that expose the default view-side implementations through their public
 * interfaces. The four ad-handle factories share one pattern. Each compares context.format with
 * the single format its handle serves. On a match it builds a new session through
 * makeDaroCreativeSession and passes that session, the billing reporter and the clock to the
 * handle's create function; otherwise it returns null. The tracker factory instead takes a session
 * the caller already holds. The remaining factories construct a default object or delegate to
 * DaroAdInfoMapper.
 */
package com.cynetia.rtbcore

import com.cynetia.rtbcore.request.DaroAdFormat
import com.cynetia.rtbcore.view.DaroAdInfo
import com.cynetia.rtbcore.view.DaroAdInfoMapper
import com.cynetia.rtbcore.view.DaroBannerAdHandle
import com.cynetia.rtbcore.view.DaroBidCandidateSelector
import com.cynetia.rtbcore.view.DaroBillingReporter
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContext
import com.cynetia.rtbcore.view.DaroCreativeLifecycleContextFactory
import com.cynetia.rtbcore.view.DaroCreativeLifecycleTracker
import com.cynetia.rtbcore.view.DaroCreativeSession
import com.cynetia.rtbcore.view.DaroCreativeSessionMachine
import com.cynetia.rtbcore.view.DaroInterstitialAdHandle
import com.cynetia.rtbcore.view.DaroNativeAdHandle
import com.cynetia.rtbcore.view.DaroResponseAdapter
import com.cynetia.rtbcore.view.DaroRewardedAdHandle
import com.cynetia.rtbcore.view.DaroSelectedCandidate
import com.cynetia.rtbcore.view.DefaultDaroBannerAdHandle
import com.cynetia.rtbcore.view.DefaultDaroBidCandidateSelector
import com.cynetia.rtbcore.view.DefaultDaroCreativeLifecycleContextFactory
import com.cynetia.rtbcore.view.DefaultDaroCreativeLifecycleTracker
import com.cynetia.rtbcore.view.DefaultDaroInterstitialAdHandle
import com.cynetia.rtbcore.view.DefaultDaroNativeAdHandle
import com.cynetia.rtbcore.view.DefaultDaroResponseAdapter
import com.cynetia.rtbcore.view.DefaultDaroRewardedAdHandle

/**
 * Delegates entirely to DaroAdInfoMapper.make with the selected candidate.
 */
fun makeDaroAdInfo(selected: DaroSelectedCandidate): DaroAdInfo =
    DaroAdInfoMapper.make(selected)

/**
 * Returns null unless the context's format is BANNER. For example, an INTERSTITIAL context gives
 * null, and no session is built, because makeDaroCreativeSession runs only inside the matching
 * branch. The clock is forwarded without being invoked here.
 */
fun makeDaroBannerAdHandle(
    context: DaroCreativeLifecycleContext,
    sessionId: String,
    billingReporter: DaroBillingReporter,
    clock: () -> Long,
): DaroBannerAdHandle? = if (context.format == DaroAdFormat.BANNER)
    /**
     * Each call creates its own session, so two calls with the same sessionId produce two separate
     * session objects.
     */
    DefaultDaroBannerAdHandle.create(
        session = makeDaroCreativeSession(context, sessionId),
        billingReporter = billingReporter,
        clock = clock,
    ) else null

/**
 * Returns a new DefaultDaroBidCandidateSelector on every call.
 */
fun makeDaroBidCandidateSelector(): DaroBidCandidateSelector =
    DefaultDaroBidCandidateSelector()

/**
 * Returns a new DefaultDaroCreativeLifecycleContextFactory on every call.
 */
fun makeDaroCreativeLifecycleContextFactory(): DaroCreativeLifecycleContextFactory =
    DefaultDaroCreativeLifecycleContextFactory()

/**
 * Unlike the handle factories, this factory does not check the format and does not create a
 * session; it wraps whatever session the caller passes in.
 */
fun makeDaroCreativeLifecycleTracker(
    session: DaroCreativeSession,
    billingReporter: DaroBillingReporter,
): DaroCreativeLifecycleTracker =
    DefaultDaroCreativeLifecycleTracker(session = session, billingReporter = billingReporter)

/**
 * Every handle factory builds its session here, so a change to how sessions are constructed
 * applies to all four formats.
 */
fun makeDaroCreativeSession(
    context: DaroCreativeLifecycleContext,
    sessionId: String,
): DaroCreativeSession = DaroCreativeSessionMachine(
    sessionId = sessionId,
    context = context,
)

/**
 * Same pattern as the banner factory, but it matches only INTERSTITIAL; any other format returns
 * null.
 */
fun makeDaroInterstitialAdHandle(
    context: DaroCreativeLifecycleContext,
    sessionId: String,
    billingReporter: DaroBillingReporter,
    clock: () -> Long,
): DaroInterstitialAdHandle? = if (context.format == DaroAdFormat.INTERSTITIAL)
    /**
     * The session is built only after the format check has passed.
     */
    DefaultDaroInterstitialAdHandle.create(
        session = makeDaroCreativeSession(context, sessionId),
        billingReporter = billingReporter,
        clock = clock,
    ) else null

/**
 * Matches only NATIVE; any other format returns null.
 */
fun makeDaroNativeAdHandle(
    context: DaroCreativeLifecycleContext,
    sessionId: String,
    billingReporter: DaroBillingReporter,
    clock: () -> Long,
): DaroNativeAdHandle? = if (context.format == DaroAdFormat.NATIVE)
    /**
     * Builds the session with the same context and sessionId that were checked above.
     */
    DefaultDaroNativeAdHandle.create(
        session = makeDaroCreativeSession(context, sessionId),
        billingReporter = billingReporter,
        clock = clock,
    ) else null

/**
 * Returns a new DefaultDaroResponseAdapter on every call.
 */
fun makeDaroResponseAdapter(): DaroResponseAdapter = DefaultDaroResponseAdapter()

/**
 * Matches only REWARDED; any other format returns null.
 */
fun makeDaroRewardedAdHandle(
    context: DaroCreativeLifecycleContext,
    sessionId: String,
    billingReporter: DaroBillingReporter,
    clock: () -> Long,
): DaroRewardedAdHandle? = if (context.format == DaroAdFormat.REWARDED)
    /**
     * Builds the session with the same context and sessionId that were checked above.
     */
    DefaultDaroRewardedAdHandle.create(
        session = makeDaroCreativeSession(context, sessionId),
        billingReporter = billingReporter,
        clock = clock,
    ) else null
