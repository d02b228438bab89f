package com.tnkfactory.ad.off.data

/** The offerwall server's answer to a join (a click on an ad): the page the ad opens, if any. */
class AdJoinInfoVo(val url: String?)
