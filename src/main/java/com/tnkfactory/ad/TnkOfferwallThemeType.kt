package com.tnkfactory.ad

/** The offerwall's colour theme; UNSPECIFIED leaves the host's own theme in place. */
enum class TnkOfferwallTheme { LIGHT, DARK, SYSTEM, UNSPECIFIED }
