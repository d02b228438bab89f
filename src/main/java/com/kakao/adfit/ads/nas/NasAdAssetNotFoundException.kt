/*
 * Exception naming the type and id of a NAS ad asset that was not found.
 */
package com.kakao.adfit.ads.nas

class NasAdAssetNotFoundException(type: String, id: String) : RuntimeException("type = $type, id = $id")
