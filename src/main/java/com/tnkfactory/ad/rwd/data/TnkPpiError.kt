/*
 * Defines a closed family of unchecked errors: the private constructors let only classes nested
 * here extend it, and each concrete error wraps an optional cause.
 */
package com.tnkfactory.ad.rwd.data

abstract class TnkPpiError : RuntimeException {
    private constructor() : super()
    private constructor(message: String?) : super(message)
    private constructor(message: String?, cause: Throwable?) : super(message, cause)
    private constructor(cause: Throwable?) : super(cause)

    abstract class ApiException private constructor(cause: Throwable?) : TnkPpiError(cause) {
        class NetworkException(cause: Throwable?) : ApiException(cause)
        class ServerException(cause: Throwable?) : ApiException(cause)
        // These two extend TnkPpiError directly, not ApiException, so a check for ApiException
        // does not match them.
        class SessionNotFoundException(cause: Throwable?) : TnkPpiError(cause)
        class UnknownException(cause: Throwable?) : TnkPpiError(cause)
    }
    class UnknownException(cause: Throwable?) : TnkPpiError(cause)

    abstract class ExternalIntegrationError private constructor(cause: Throwable?): TnkPpiError(cause) {
        class NoCalendarIntegrationFoundException(cause: Throwable?): ExternalIntegrationError(cause)
    }
}
