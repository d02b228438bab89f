package com.elvovia.ad.internal.ad.fullscreen;

/**
 * An ad format's full-screen settings. The full-screen renderer is not in the tree, so no format
 * config holds one (FormatConfig.fullscreen stays null) and it has no members.
 */
public final class FullscreenConfig {
}
