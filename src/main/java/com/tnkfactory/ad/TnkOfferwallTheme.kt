/*
 * Decides which light, dark or system theme the offerwall uses, and applies it to contexts,
 * dialogs, status bars and AppCompat activities. A lock-guarded list of owner-tagged ThemeHolder
 * entries supplies the active theme, and the last entry wins. When that list is empty or its top
 * entry is UNSPECIFIED, TnkAdConfig's theme is used instead. Hosts other than the three offerwall
 * activities always get the TnkAdConfig theme. offerwallNightBits turns a theme into a uiMode
 * night value, which withOfferwallTheme and the status-bar helper then apply.
 */
package com.tnkfactory.ad

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment

import com.briletia.passiontimerscoped.R
import com.tnkfactory.ad.callback.ThemeHolder

import androidx.activity.ComponentDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Every read and write of themeOwners happens while holding this lock, so the list is never
 * observed mid-change.
 */
private val themeLock = Any()

// Themes registered by owners; the most recently added entry is the active one.
private val themeOwners = ArrayList<ThemeHolder>()

/**
 * A registered theme wins unless it is UNSPECIFIED; otherwise the configured TnkAdConfig theme is
 * returned.
 */
internal fun resolveOfferwallTheme(): TnkOfferwallTheme {
    val activeTheme = activeOfferwallTheme()
    if (activeTheme != null && activeTheme != TnkOfferwallTheme.UNSPECIFIED) {
        return activeTheme
    }
    return TnkAdConfig.getOfferwallTheme()
}

/**
 * A context with no Activity in its wrapper chain, or one hosted by the three offerwall
 * activities, honors the registered theme; any other activity gets only the TnkAdConfig theme.
 */
internal fun resolveOfferwallThemeFor(host: Context?): TnkOfferwallTheme {
    val hostActivity = host?.findHostActivity()
    return if (hostActivity == null ||
        hostActivity is AdWallActivity ||
        hostActivity is TenqubeDetailWebViewActivity ||
        hostActivity is TnkWebEventActivity
    ) {
        resolveOfferwallTheme()
    } else {
        TnkAdConfig.getOfferwallTheme()
    }
}

/**
 * withOfferwallTheme returns the same instance when the theme is UNSPECIFIED, so identity tells
 * whether to build the caller's fallback or a ComponentDialog using this fragment's theme style.
 */
internal fun DialogFragment.createOfferwallThemedDialog(fallback: () -> Dialog): Dialog {
    val hostContext = requireContext()
    val themedContext = hostContext.withOfferwallTheme()
    return if (themedContext === hostContext) {
        fallback()
    } else {
        ComponentDialog(themedContext, theme)
    }
}

/**
 * Peels ContextWrapper layers through baseContext until an Activity appears; an application
 * context yields null.
 */
internal fun Context.findHostActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return current as? Activity
}

/**
 * null means leave the configuration alone. For SYSTEM, anything but NIGHT_YES becomes NIGHT_NO,
 * so UI_MODE_NIGHT_UNDEFINED maps to light.
 */
internal fun offerwallNightBits(theme: TnkOfferwallTheme, systemNightBits: Int): Int? {
    return when (theme) {
        TnkOfferwallTheme.LIGHT -> Configuration.UI_MODE_NIGHT_NO
        TnkOfferwallTheme.DARK -> Configuration.UI_MODE_NIGHT_YES
        TnkOfferwallTheme.SYSTEM -> {
            if (systemNightBits == Configuration.UI_MODE_NIGHT_YES) {
                Configuration.UI_MODE_NIGHT_YES
            } else {
                Configuration.UI_MODE_NIGHT_NO
            }
        }
        TnkOfferwallTheme.UNSPECIFIED -> null
    }
}

/**
 * Returns a context whose configuration resolves Offerwall-theme-aware resources.
 *
 * The matching configuration `uiMode` makes `values` / `values-night` resource qualifiers
 * follow the theme. Returns this context unchanged when the theme is unspecified.
 */
internal fun Context.withOfferwallTheme(theme: TnkOfferwallTheme = resolveOfferwallThemeFor(this)): Context {
    // System resources are read rather than this context's, so SYSTEM follows the device setting
    // even if this context already carries an override.
    val nightBits = offerwallNightBits(theme, Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ?: return this
    val themeRes = when (nightBits) {
        Configuration.UI_MODE_NIGHT_YES -> R.style.tnk_offerwall_theme_overlay_dark
        else -> R.style.tnk_offerwall_theme_overlay_light
    }
    val currentConfiguration = resources.configuration
    val themedConfiguration = Configuration().apply {
        // Only the night bits are replaced, and the type bits of the current uiMode are kept;
        // fontScale and locales are copied because a fresh Configuration would otherwise reset
        // text size and language.
        uiMode = nightBits or (currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        fontScale = currentConfiguration.fontScale
        setLocales(currentConfiguration.locales)
    }
    // The override is applied immediately on the new wrapper, before anything can read its
    // resources, which applyOverrideConfiguration requires.
    return ContextThemeWrapper(this, themeRes).apply {
        applyOverrideConfiguration(themedConfiguration)
    }
}

/**
 * Applies the light or dark status bar appearance matching the Offerwall theme to this dialog's window.
 */
internal fun Dialog.applyOfferwallStatusBarAppearance(theme: TnkOfferwallTheme = resolveOfferwallThemeFor(context)) {
    val systemNightBits = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val nightBits = offerwallNightBits(theme, systemNightBits) ?: return
    // A dialog without a window yet is left untouched.
    val window = window ?: return
    // A light theme asks for light status bars, meaning dark icons.
    val lightSystemBars = nightBits == Configuration.UI_MODE_NIGHT_NO
    WindowInsetsControllerCompat(window, window.decorView).apply {
        isAppearanceLightStatusBars = lightSystemBars
    }
}

/**
 * UNSPECIFIED keeps whatever local night mode the delegate already has.
 */
internal fun AppCompatActivity.applyOfferwallNightMode(theme: TnkOfferwallTheme) {
    when (theme) {
        TnkOfferwallTheme.LIGHT -> delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        TnkOfferwallTheme.DARK -> delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
        TnkOfferwallTheme.SYSTEM -> delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        TnkOfferwallTheme.UNSPECIFIED -> Unit
    }
}

/**
 * An owner's old entries are dropped before its new theme is pushed, and a null theme with an
 * owner just unregisters it. A null theme with a null owner clears all entries, but a theme with a
 * null owner only appends, so ownerless entries accumulate.
 */
internal fun setActiveOfferwallTheme(theme: TnkOfferwallTheme?, owner: Any? = null) {
    synchronized(themeLock) {
        if (owner != null) {
            themeOwners.removeAll { it.value === owner }
        }
        if (theme != null) {
            themeOwners.add(ThemeHolder(owner, theme))
        } else if (owner == null) {
            themeOwners.clear()
        }
    }
}

/**
 * Example: SYSTEM applied NO, now YES gives true; DARK with the same change gives false, since
 * fixed themes ignore the device setting.
 */
internal fun needsNightRefresh(theme: TnkOfferwallTheme, appliedNight: Int, currentNight: Int): Boolean {
    if (appliedNight == currentNight) return false
    return when (theme) {
        TnkOfferwallTheme.SYSTEM, TnkOfferwallTheme.UNSPECIFIED -> true
        TnkOfferwallTheme.LIGHT, TnkOfferwallTheme.DARK -> false
    }
}

/**
 * Returns null when no owner has registered a theme.
 */
internal fun activeOfferwallTheme(): TnkOfferwallTheme? {
    synchronized(themeLock) {
        return themeOwners.lastOrNull()?.theme
    }
}
