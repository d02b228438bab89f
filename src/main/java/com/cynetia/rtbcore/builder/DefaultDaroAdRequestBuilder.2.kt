package com.cynetia.rtbcore.builder

/**
 * Fixed code lists that are only written into the request as given; order and values are not
 * computed here.
 */
private val FULLSCREEN_API_FRAMEWORKS = listOf(3, 5, 6, 7)
private val FULLSCREEN_COMPANION_TYPES = listOf(1, 2)
private val DEFAULT_FULLSCREEN_VIDEO_MIMES = listOf("video/mp4")
private val DEFAULT_FULLSCREEN_VIDEO_PROTOCOLS = listOf(2, 3, 4, 5, 6, 7)
