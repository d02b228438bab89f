/*
 * Top-level factories that build the default request-side implementations and hand them back typed
 * as their public interfaces, so callers depend only on the interface. The request-builder factory
 * passes its ten providers to DefaultDaroAdRequestBuilder in the same order it receives them. No
 * state is shared between calls, and each call constructs a new object.
 */
package com.cynetia.rtbcore

import com.cynetia.rtbcore.builder.DefaultDaroAdRequestBuilder
import com.cynetia.rtbcore.provider.AdvertisingIdentityProvider
import com.cynetia.rtbcore.provider.AppInfoProvider
import com.cynetia.rtbcore.provider.ConnectionInfoProvider
import com.cynetia.rtbcore.provider.DeviceInfoProvider
import com.cynetia.rtbcore.provider.PrivacyProvider
import com.cynetia.rtbcore.provider.RequestExtrasProvider
import com.cynetia.rtbcore.provider.RequestIdProvider
import com.cynetia.rtbcore.provider.ScreenInfoProvider
import com.cynetia.rtbcore.provider.SdkConfigProvider
import com.cynetia.rtbcore.provider.UserAgentProvider
import com.cynetia.rtbcore.provider.UuidRequestIdProvider
import com.cynetia.rtbcore.request.DaroAdNetworkError
import com.cynetia.rtbcore.request.DaroAdNetworkResult
import com.cynetia.rtbcore.request.DaroAdNetworkService
import com.cynetia.rtbcore.request.DaroAdRequestBuilder
import com.cynetia.rtbcore.request.StubDaroAdNetworkService

// Request-side convenience factories that expose the default implementations
// through their public interfaces.

fun makeDefaultDaroAdRequestBuilder(
    sdkConfigProvider: SdkConfigProvider,
    appInfoProvider: AppInfoProvider,
    deviceInfoProvider: DeviceInfoProvider,
    userAgentProvider: UserAgentProvider,
    advertisingIdentityProvider: AdvertisingIdentityProvider,
    connectionInfoProvider: ConnectionInfoProvider,
    screenInfoProvider: ScreenInfoProvider,
    privacyProvider: PrivacyProvider,
    requestExtrasProvider: RequestExtrasProvider,
    requestIdProvider: RequestIdProvider,
): DaroAdRequestBuilder = DefaultDaroAdRequestBuilder(
    sdkConfigProvider, appInfoProvider, deviceInfoProvider, userAgentProvider,
    advertisingIdentityProvider, connectionInfoProvider, screenInfoProvider,
    privacyProvider, requestExtrasProvider, requestIdProvider,
)

/**
 * The result is passed unchanged to StubDaroAdNetworkService. When the argument is omitted, it is
 * a Failure carrying DaroAdNetworkError.NO_FILL, so a bare call yields a service configured for a
 * no-fill outcome.
 */
fun makeStubDaroAdNetworkService(
    returning: DaroAdNetworkResult =
        DaroAdNetworkResult.Failure(DaroAdNetworkError.NO_FILL),
): DaroAdNetworkService = StubDaroAdNetworkService(returning)

/**
 * Builds a fresh UuidRequestIdProvider on every call and exposes it only as RequestIdProvider.
 */
fun makeUuidRequestIdProvider(): RequestIdProvider = UuidRequestIdProvider()
