package com.tnkfactory.ad.tnkassert

/** A usage record the offerwall reports: the name of its document and its JSON body. */
abstract class AssertData {
    abstract val docName: String

    abstract fun postData(): String
}
