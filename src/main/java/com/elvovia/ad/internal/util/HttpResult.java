package com.elvovia.ad.internal.util;

/** The result of an HTTP request: HttpSuccess (a response) or HttpFailure (an error). */
public abstract class HttpResult {
}
