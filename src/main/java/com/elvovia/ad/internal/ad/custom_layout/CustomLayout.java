package com.elvovia.ad.internal.ad.custom_layout;

/**
 * An ad format's custom layout. Its renderer is not in the tree, so no format config holds one
 * (FormatConfig.customLayout stays null) and it has no members.
 */
public final class CustomLayout {
}
