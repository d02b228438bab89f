package droom.daro.lib.banner

/**
 * The class encapsulates the properties of Banner Size..
 *
 */
sealed interface DaroAdBannerSize {
    /**
     * Width and height are in density-independent pixels, matching the Google Mobile Ads sizes
     * these map to in toAdSize.
     */
    val width: Int
    val height: Int

    /**
     * Mobile Marketplace standard size (320x50).
     */
    data object Banner : DaroAdBannerSize {
        /**
         * Getters return constants, so each object always reports the same size; data object keeps
         * equality and toString by identity.
         */
        override val width: Int
            get() = 320

        override val height: Int
            get() = 50
    }


    /**
     * IAB (MRC) full-size banner (468x60).
     */
    data object FullBanner : DaroAdBannerSize {
        override val width: Int
            get() = 468

        override val height: Int
            get() = 60
    }

    /**
     * IAB (MRC) leaderboard (728x90).
     */
    data object Leaderboard : DaroAdBannerSize {
        override val width: Int
            get() = 728

        override val height: Int
            get() = 90
    }

    /**
     * IAB (MRC) medium rectangle (300x250).
     */
    data object MediumRectangle : DaroAdBannerSize {
        override val width: Int
            get() = 300

        override val height: Int
            get() = 250
    }

    /**
     * Mobile Marketplace large banner (320x100).
     */
    data object LargeBanner : DaroAdBannerSize {
        override val width: Int
            get() = 320

        override val height: Int
            get() = 100
    }
}
