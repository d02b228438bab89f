package com.tnkfactory.ad

/** A failure the offerwall reports to its listeners: a code (99 = a request that threw) and a message. */
class TnkError(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause)
