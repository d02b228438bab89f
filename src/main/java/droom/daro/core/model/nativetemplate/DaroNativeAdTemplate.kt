/*
 * Offers three preset native ad looks: each one inflates a bundled layout, recolors its views and
 * returns a binder naming which child views hold the title and call to action, plus the icon and
 * body for Banner. Every build reads its layout and view ids from ResourcesHolder.resources, so it
 * logs a warning and returns null until those resources exist. Each call inflates and styles a new
 * view tree, and nothing is cached between calls.
 */
package droom.daro.core.model.nativetemplate

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.mediation.sdk.resources.ResourcesHolder

sealed class DaroNativeAdTemplate {
    /**
     * Differs from Line only in the layout id it inflates. contentColor is shared by the title,
     * divider, CTA text and icon.
     */
    class LineCenter(
        val backgroundColor: Int,
        val contentColor: Int,
        val adMarkLabelBackgroundColor: Int,
        val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            val resources = ResourcesHolder.resources ?: run {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
                return null
            }
            // Both line layouts are searched with the same ids, so each must contain the
            // background, title, divider, CTA text, icon and ad-mark views; a missing one makes
            // the chained call fail with a NullPointerException.
            val layout = inflate(context, resources.lineCenterLayoutId)
            layout.findViewById<View>(resources.backgroundViewId).setBackgroundColor(backgroundColor)
            layout.findViewById<TextView>(resources.titleViewId).setTextColor(contentColor)
            layout.findViewById<View>(resources.dividerViewId).setBackgroundColor(contentColor)
            layout.findViewById<TextView>(resources.ctaTextId).setTextColor(contentColor)
            // setColorFilter tints the icon image itself, not the view's background.
            layout.findViewById<ImageView>(resources.iconViewId).setColorFilter(contentColor)
            layout.findViewById<TextView>(resources.adMarkLabelId).setTextColor(adMarkLabelTextColor)
            // The badge drawable is loaded again on every call and tinted with
            // adMarkLabelBackgroundColor before it becomes the ad-mark label's background.
            layout.findViewById<View>(resources.adMarkLabelId).background = context.getDrawable(resources.badgeBackgroundId)?.apply { setTint(adMarkLabelBackgroundColor) }
            // The line styles register only the title and call-to-action ids with the binder.
            return DaroNativeAdBinder.Builder(layout)
                .setTitleViewId(resources.titleViewId)
                .setCallToActionViewId(resources.ctaTextId)
                .build()
        }
    }

    class Line(
        private val backgroundColor: Int,
        private val contentColor: Int,
        private val adMarkLabelBackgroundColor: Int,
        private val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            val resources = ResourcesHolder.resources ?: run {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
                return null
            }
            val layout = inflate(context, resources.lineLayoutId)
            layout.findViewById<View>(resources.backgroundViewId).setBackgroundColor(backgroundColor)
            layout.findViewById<TextView>(resources.titleViewId).setTextColor(contentColor)
            layout.findViewById<View>(resources.dividerViewId).setBackgroundColor(contentColor)
            layout.findViewById<TextView>(resources.ctaTextId).setTextColor(contentColor)
            layout.findViewById<ImageView>(resources.iconViewId).setColorFilter(contentColor)
            layout.findViewById<TextView>(resources.adMarkLabelId).setTextColor(adMarkLabelTextColor)
            layout.findViewById<View>(resources.adMarkLabelId).background = context.getDrawable(resources.badgeBackgroundId)?.apply { setTint(adMarkLabelBackgroundColor) }
            return DaroNativeAdBinder.Builder(layout)
                .setTitleViewId(resources.titleViewId)
                .setCallToActionViewId(resources.ctaTextId)
                .build()
        }
    }

    /**
     * Card-style template with separate title and description colors and a filled CTA button.
     * Unlike the line styles, it takes no ad-mark background color and tints neither an icon nor a
     * divider.
     */
    class Banner(
        val backgroundColor: Int,
        val titleColor: Int,
        val descriptionColor: Int,
        val ctaBackgroundColor: Int,
        val ctaTextColor: Int,
        val adMarkLabelTextColor: Int,
    ) : DaroNativeAdTemplate() {
        override fun buildNativeAdBinder(context: Context): DaroNativeAdBinder? {
            val resources = ResourcesHolder.resources ?: run {
                Log.w("DARO SDK", "DaroResources not initialized. Please call Daro.init() first.")
                return null
            }
            val layout = inflate(context, resources.bannerLayoutId)
            layout.findViewById<View>(resources.backgroundViewId).setBackgroundColor(backgroundColor)
            layout.findViewById<TextView>(resources.titleViewId).setTextColor(titleColor)
            layout.findViewById<TextView>(resources.bodyViewId).setTextColor(descriptionColor)
            layout.findViewById<TextView>(resources.ctaButtonId).setTextColor(ctaTextColor)
            // setBackgroundColor replaces any background drawable the layout gave the CTA button
            // with a flat color.
            layout.findViewById<TextView>(resources.ctaButtonId).setBackgroundColor(ctaBackgroundColor)
            layout.findViewById<TextView>(resources.adMarkLabelId).setTextColor(adMarkLabelTextColor)
            // Banner also registers the icon and body view ids with the binder.
            return DaroNativeAdBinder.Builder(layout)
                .setTitleViewId(resources.titleViewId)
                .setCallToActionViewId(resources.ctaButtonId)
                .setIconViewId(resources.iconViewId)
                .setBodyTextViewId(resources.bodyViewId)
                .build()
        }
    }

    /**
     * Kept internal: callers only choose and configure a template, and SDK code calls this with a
     * Context to get the binder, or null when resources are missing.
     */
    internal abstract fun buildNativeAdBinder(context: Context): DaroNativeAdBinder?
}
