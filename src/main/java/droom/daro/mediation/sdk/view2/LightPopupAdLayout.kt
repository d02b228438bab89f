/*
 * Lays out a light popup native ad at runtime. It moves the close button between the CTA column
 * and the root, sizes a centered card from the root size minus system-bar and cutout insets, and
 * places media beside the CTA in landscape or above it in portrait. Views are looked up once at
 * construction, and the close text's original styling is snapshotted so the non-standard styles
 * can restore it after STANDARD overrides it. relayout runs at construction, on each style change,
 * on root size changes and on insets dispatch, and padCtaText runs on CTA layout or text changes.
 */
package droom.daro.mediation.sdk.view2

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.addTextChangedListener

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import droom.daro.core.model.DaroLightPopupAdOptions
import droom.daro.mediation.sdk.config.PopupStyle
import droom.daro.mediation.sdk.resources.NativeAdViewIds

/**
 * Construction requires the view tree shape implied by the casts below; a different parent type
 * throws ClassCastException here.
 */
internal class LightPopupAdLayout(
    val root: View,
    resources: NativeAdViewIds,
) {
    private val ctaContainer = root.findViewById<LinearLayout>(resources.contentContainerId)
    private val ctaWrapper = ctaContainer.parent as FrameLayout
    private val mediaView = root.findViewById<View>(resources.mediaContainerId)
    val cta = root.findViewById<TextView>(resources.ctaButtonId)
    private val ctaLayout = cta.parent as LinearLayout
    private val ctaParent = ctaLayout.parent as View
    /**
     * The divider is taken as the third child (index 2) of the CTA column.
     */
    private val divider = ctaLayout.getChildAt(2)
    val headlineView = root.findViewById<View>(resources.adDetailsId)
    val titleView = root.findViewById<TextView>(resources.titleViewId)
    val advertiser = root.findViewWithTag<TextView>("daroLightPopupAdvertiser")
    val body = root.findViewById<TextView>(resources.bodyViewId)
    val icon = root.findViewById<ImageView>(resources.iconViewId)
    private val closeContainer = root.findViewById<LinearLayout>(resources.closeButtonId)
    private val closeIcon = root.findViewById<View>(resources.closeIconId)
    private val closeText = root.findViewById<TextView>(resources.closeTextId)
    /**
     * These values are captured before relayout first rewrites the close text, so the non-standard
     * branch can put back the inflated styling after STANDARD changed it.
     */
    private val closeTextColors: ColorStateList = closeText.textColors
    private val closeTypeface = closeText.typeface
    private val closeTextSize = closeText.textSize
    private val closeIncludeFontPadding = closeText.includeFontPadding
    private val closeLineSpacingExtra = closeText.lineSpacingExtra
    private val closeLineSpacingMultiplier = closeText.lineSpacingMultiplier
    /**
     * Insets stay zero until the first window insets dispatch, and are then updated by the
     * listener registered in init.
     */
    private var insetLeft = 0
    private var insetTop = 0
    private var insetRight = 0
    private var insetBottom = 0
    /**
     * Assigning a style lays the views out again at once.
     */
    var style = PopupStyle.ENGAGEMENT
        set(value) {
            field = value
            relayout()
        }

    init {
        root.tag = this
        // Centering padding depends on the CTA's measured width, so it is recomputed after each
        // CTA layout as well as on text changes.
        cta.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> padCtaText() }
        cta.addTextChangedListener { padCtaText() }
        closeContainer.contentDescription = closeText.text
        // Only size changes trigger relayout; pure moves do not.
        root.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                relayout()
            }
        }
        root.addOnAttachStateChangeListener(NativeAdAttachListener(this))
        // System bars and display cutout are combined, and the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
            windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()).let {
                insetLeft = it.left
                insetTop = it.top
                insetRight = it.right
                insetBottom = it.bottom
            }
            relayout()
            windowInsets
        }
        // On the first call the root usually has no size yet, so only the close-button setup runs
        // before the early return.
        relayout()
    }

    fun relayout() {
        val root = this.root
        val landscape = root.width > root.height
        val standard = style == PopupStyle.STANDARD
        // Landscape EXPERIENCE is handled like a corner button, placed top-right instead of the
        // bottom-centered pill.
        val experience = style == PopupStyle.EXPERIENCE && !landscape

        // close button
        closeIcon.visibility = if (standard) View.GONE else View.VISIBLE
        closeText.visibility = if (standard || experience) View.VISIBLE else View.GONE
        val targetLayout = if (standard) ctaLayout else root as ViewGroup
        // The close container is moved only when its parent differs, so repeated relayouts do not
        // detach and re-add it.
        if (closeContainer.parent != targetLayout) {
            (closeContainer.parent as ViewGroup).removeView(closeContainer)
            targetLayout.addView(closeContainer)
        }
        if (standard) {
            closeContainer.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36.dp).apply {
                topMargin = 8.dp
                gravity = Gravity.CENTER_HORIZONTAL
            }
            closeContainer.setPadding(10.dp, 6.dp, 10.dp, 6.dp)
            closeText.apply {
                // DaroLightPopupAdOptions default
                if (closeTextColors.defaultColor == DaroLightPopupAdOptions().closeButtonColor) {
                    setTextColor(Color.parseColor("#71717A"))
                } else {
                    setTextColor(closeTextColors.defaultColor)
                }
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                includeFontPadding = false
                TextViewCompat.setLineHeight(this, 24.dp)
                (layoutParams as LinearLayout.LayoutParams).marginStart = 0
            }
        } else {
            closeContainer.setPadding(12.dp, 0, 12.dp, 0)
            closeText.apply {
                setTextColor(closeTextColors)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, closeTextSize)
                typeface = closeTypeface
                includeFontPadding = closeIncludeFontPadding
                setLineSpacing(closeLineSpacingExtra, closeLineSpacingMultiplier)
                (layoutParams as LinearLayout.LayoutParams).marginStart = 6.dp
            }
            closeContainer.layoutParams = FrameLayout.LayoutParams(
                if (experience) ViewGroup.LayoutParams.WRAP_CONTENT else 48.dp,
                48.dp).apply {
                // Portrait EXPERIENCE gives a bottom-centered pill, landscape EXPERIENCE
                // top-right, and ENGAGEMENT top-left, each offset 12dp plus the matching inset.
                gravity = if (experience) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else {
                    if (style == PopupStyle.EXPERIENCE) Gravity.RIGHT or Gravity.TOP
                    else Gravity.LEFT or Gravity.TOP
                }
                leftMargin = 12.dp + insetLeft
                rightMargin = 12.dp + insetRight
                topMargin = 12.dp + insetTop
                bottomMargin = 12.dp + insetBottom
            }
        }

        // Without a measured root the size math below would give meaningless values.
        if (root.width <= 0 || root.height <= 0) {
            return
        }
        val pageWidth = root.width - insetLeft - insetRight
        val pageHeight = root.height - insetTop - insetBottom

        // width of the centered card, capped per orientation
        val width = (pageWidth - if (landscape) 120.dp else 24.dp).coerceAtMost(
            if (landscape) 600.dp else 420.dp
        ).coerceAtLeast(1.dp)

        // max height of content
        val height = (pageHeight - if (landscape || standard) 24.dp else 144.dp).coerceAtLeast(1.dp)

        val padding = 20.dp

        // media and CTA side by side in landscape, stacked in portrait
        ctaContainer.orientation = if (landscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL

        var contentWidth = (width - padding * 2).coerceAtLeast(1)
        var mediaWidth = contentWidth
        // Media takes 300/540 of the content width less the 20dp gap. Example in dp: a 800x360
        // landscape page gives card 680 capped to 600, content 560, media (540*300/540)=300, and
        // the CTA gets 560-300-20=240.
        if (landscape) mediaWidth = ((contentWidth - 20.dp) * 300 / 540).coerceAtLeast(1)
        if (landscape) contentWidth = (contentWidth - mediaWidth - 20.dp).coerceAtLeast(1)

        // close button takes a third of the available width
        if (standard) {
            (closeContainer.layoutParams as LinearLayout.LayoutParams).apply {
                // In landscape the third is of the CTA column width, in portrait of the whole card
                // width.
                this.width = (if (landscape) contentWidth else width) / 3
            }.let {
                closeContainer.layoutParams = it
            }
        }

        // In landscape the divider's weight 1 lets it absorb the column's free height; in portrait
        // it is a fixed 32dp spacer.
        divider.layoutParams = LinearLayout.LayoutParams(
            1,
            if (landscape) 0 else 32.dp,
            if (landscape) 1f else 0f
        )

        ctaLayout.layoutParams = FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The CTA column is measured at its exact width with unbounded height, so its natural
        // height can bound the media below.
        ctaLayout.measure(
            View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // Portrait example in dp: a 360x640 page, non-STANDARD, gives card 336, media width 296,
        // and height 496; with a CTA of 100 the media is 296*250/300=246, under the cap
        // 496-40-20-100=336. The 120dp floor keeps media visible when the CTA is tall.
        val mediaHeight =
            (if (landscape) (height - padding * 2).coerceAtMost(250.dp)
                else ( mediaWidth * 250 / 300)
                    .coerceAtMost(
                        (height - padding * 2 - 20.dp - ctaLayout.measuredHeight).coerceAtLeast(120.dp)
                    )
            ).coerceAtLeast(1)
        // Portrait CTA height is what remains after media, padding and the 20dp gap; in the
        // example above, min(100, 190) gives 100.
        val ctaHeight =
            if (landscape) mediaHeight
            else ctaLayout.measuredHeight
                .coerceAtMost(height - padding * 2 - 20.dp - mediaHeight)
                .coerceAtLeast(1)

        ctaParent.layoutParams = LinearLayout.LayoutParams(
            contentWidth,
            ctaHeight,
        ).apply {
            leftMargin = if (landscape) 20.dp else 0
            topMargin = if (landscape) 0 else 20.dp
        }
        mediaView.layoutParams = LinearLayout.LayoutParams(
            mediaWidth,
            mediaHeight
        )

        // In landscape the row height is fixed to media plus both paddings, so media and CTA share
        // that height.
        ctaContainer.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            if (landscape) mediaHeight + padding * 2 else FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The card is centered, with inset margins keeping it clear of system bars and cutouts.
        ctaWrapper.layoutParams = FrameLayout.LayoutParams(width,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ).apply {
            leftMargin = insetLeft
            rightMargin = insetRight
            topMargin = insetTop
            bottomMargin = insetBottom
        }
    }

    /**
     * Centers the text and trailing drawable as one block using equal side padding, with a 20dp
     * minimum. Example: a 300px button, text 150px, drawable 24px, and drawable padding 8px need
     * 182px, giving 59px on each side.
     */
    fun padCtaText() {
        if (cta.width > 0) {
            cta.compoundDrawablesRelative[2]?.let { trailingDrawable ->
                val requiredWidth = cta.paint.measureText(cta.text.toString()) + trailingDrawable.intrinsicWidth + cta.compoundDrawablePadding
                val padding = ((cta.width - requiredWidth) / 2).toInt().coerceAtLeast(20.dp)
                // Padding is set only when it changes, so the layout change listener does not keep
                // re-triggering itself.
                if (cta.paddingLeft != padding || cta.paddingRight != padding) {
                    cta.setPadding(padding, cta.paddingTop, padding, cta.paddingBottom)
                }
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest; for example, 12dp at density 2.75 gives 33.5,
     * which truncates to 33.
     */
    private val Int.dp: Int
        get() = (root.resources.displayMetrics.density * this + 0.5f).toInt()
}
