/*
 * Builds an AdMob NativeAdView around the layout held by a DaroNativeAdBinder and binds a loaded
 * NativeAd to it. createNativeAdView moves the binder's view into a new NativeAdView and fills
 * each slot whose id the binder provides. It then swaps in a fresh AdChoicesView and sets nativeAd
 * last. Icons use an IconPreDrawBinder kept as a view tag. A drawable already in the ad is shrunk
 * to at most 512 pixels per side; otherwise the icon URI is loaded with Glide.
 */
package droom.daro.mediation.sdk.nativead3

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.children
import androidx.core.view.isVisible

import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.sdk.R
import kotlin.math.roundToInt

/**
 * 根据 DaroNativeAdBinder 构建并绑定 AdMob NativeAdView。
 */
internal object NativeAdViews {

    fun createNativeAdView(
        binder: DaroNativeAdBinder,
        activityContext: Context,
        ad: NativeAd
    ): NativeAdView {
        // 帮 View 换回ActivityContext
        val newContext = MutableContextWrapper(activityContext)
        // A view inflated with a MutableContextWrapper has its base pointed at the current
        // activity, so it resolves against this activity.
        val contextWrapper = binder.view.context
        if (contextWrapper is MutableContextWrapper) {
            contextWrapper.baseContext = activityContext
        }

        val adView = NativeAdView(newContext)
        // A view can have only one parent, so it is detached from any earlier container before
        // being added here.
        if (binder.view.parent != null) {
            (binder.view.parent as ViewGroup).removeView(binder.view)
        }

        adView.addView(binder.view)

        binder.titleViewId?.let { id ->
            val headline = binder.view.findViewById<TextView>(id)
            headline.text = ad.headline
            adView.headlineView = headline
        }

        binder.advertiserViewId?.let { id ->
            val advertiser = binder.view.findViewById<TextView>(id)
            advertiser.text = ad.advertiser
            val hasAdvertiser = !ad.advertiser.isNullOrBlank()
            advertiser.isVisible = hasAdvertiser
            adView.advertiserView = advertiser
        }

        binder.bodyViewId?.let { id ->
            val body = binder.view.findViewById<TextView>(id)
            body.text = ad.body
            adView.bodyView = body
        }

        binder.iconViewId?.let { id ->
            val iconImage = binder.view.findViewById<ImageView>(id)
            // Any binder left on this icon by an earlier bind is released, then replaced by a new
            // one stored on the icon tag and on adView.tag.
            var controller = iconImage.getTag(R.id.daro_native_icon_binding) as? IconPreDrawBinder
            controller?.release()
            controller = IconPreDrawBinder(iconImage).also {
                iconImage.setTag(R.id.daro_native_icon_binding, it)
            }
            adView.tag = controller
            iconImage.setImageDrawable(null)
            val icon = ad.icon
            val hasPlaceholder = icon?.drawable != null
            val hasIconUrl = icon?.uri != null
            // The icon shows if the ad has a drawable or a URI; with neither it stays hidden and
            // nothing loads.
            val shouldShowIcon = hasPlaceholder || hasIconUrl
            iconImage.isVisible = shouldShowIcon

            var usePlaceholderSuccess = false
            if (shouldShowIcon) {
                try {
                    val drawable = icon?.drawable
                    if (drawable != null) {
                        val preparedDrawable = createInsetDrawable(iconImage, drawable)
                        if (!controller.released) {
                            controller.placeholder = preparedDrawable
                            iconImage.setImageDrawable(preparedDrawable)
                        }
                        usePlaceholderSuccess = true
                    }
                } catch (e: Exception) {
                    if (icon?.uri != null) {
                        loadIconWithGlide(controller, ad)
                        usePlaceholderSuccess = true
                    } else {
                        iconImage.isVisible = false
                    }
                }
            }

            // Reached when the drawable was null but a URI exists, so shouldShowIcon is true and
            // usePlaceholderSuccess false.
            if (!usePlaceholderSuccess && shouldShowIcon && icon?.uri != null) {
                loadIconWithGlide(controller, ad)
            }

            adView.iconView = iconImage
        }

        binder.callToActionViewId?.let { id ->
            val cta = binder.view.findViewById<TextView>(id)
            cta.text = ad.callToAction
            // The button forwards clicks to the whole row, and the row itself, not the button, is
            // registered as callToActionView below.
            cta.setOnClickListener {
                // 点击按钮时转发给当前 row view
                onCallToActionClick(binder, it)
            }
        }

        // 设置 callToActionView 为当前 row view
        adView.callToActionView = binder.view

        binder.mediaViewGroupId?.let { id ->
            val mediaContainer = binder.view.findViewById<ViewGroup>(id)
            mediaContainer.removeAllViews()
            val mediaView = MediaView(newContext)
            mediaView.mediaContent = ad.mediaContent
            mediaContainer.addView(
                mediaView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            )
            adView.mediaView = mediaView
        }

        // Runs only if the layout has viewAdMainContainer; earlier AdChoicesView children are
        // removed so one remains, pinned top right.
        val into = binder.view.findViewById<FrameLayout>(R.id.viewAdMainContainer)
        //首先清空旧的 AdChoicesView
        into?.also { container ->
            //  只挑 AdChoicesView，其余一律跳过
            val removeViews = container.children.filterIsInstance<AdChoicesView>().toList()
            removeViews.forEach { container.removeView(it) }


            val adChoicesView = AdChoicesView(newContext)
            container.addView(
                adChoicesView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP or Gravity.RIGHT
                )
            )
            adView.adChoicesView = adChoicesView
        }


        adView.nativeAd = ad

        return adView
    }

    /**
     * A call-to-action click becomes a click on the binder's whole view, so the row's own click
     * handling runs.
     */
    fun onCallToActionClick(binder: DaroNativeAdBinder, clickView: View) {
        // 默认点击时触发 itemView 的点击事件
        binder.view.performClick()
    }

    fun loadIconWithGlide(
        controller: IconPreDrawBinder,
        ad: NativeAd
    ) {
        val target = controller.iconView
        try {
            // The load reports to GlideImageListener and delivers to IconTarget; an exception
            // while starting it prints the stack trace and clears the image.
            val requestManager = com.bumptech.glide.a.t(target.context.applicationContext)
            requestManager.c()
                .D0(ad.icon?.uri)
                .h(droom.daro.a.j7.j.b)
                .i()
                .g()
                .W(Int.MIN_VALUE)
                .C0(GlideImageListener())
                .x0(IconTarget(controller, requestManager, target))
        } catch (error: Exception) {
            error.printStackTrace()
            target.setImageDrawable(null)
        }
    }

    fun createInsetDrawable(target: ImageView, drawable: Drawable): InsetDrawable {
        val bitmap: Bitmap
        val targetSize = resolveTargetSize(target)
        val targetWidth = targetSize.first
        val targetHeight = targetSize.second
        if (drawable is BitmapDrawable) bitmap = scaleBitmap(drawable.bitmap, targetWidth, targetHeight)
        else {
            // A missing intrinsic size (0 or less) falls back to the target size, giving scale 1
            // for that side.
            val intrinsicWidth = drawable.intrinsicWidth.takeIf { it > 0 } ?: targetWidth
            val intrinsicHeight = drawable.intrinsicHeight.takeIf { it > 0 } ?: targetHeight
            // Never enlarges: a 1024x512 drawable into a 512x512 target gets min(0.5, 1.0, 1) =
            // 0.5, giving a 512x256 bitmap.
            val scale = minOf(targetWidth / intrinsicWidth.toFloat(), targetHeight / intrinsicHeight.toFloat(), 1f)
            val bitmapWidth = (intrinsicWidth * scale).roundToInt().coerceAtLeast(1)
            val bitmapHeight = (intrinsicHeight * scale).roundToInt().coerceAtLeast(1)

            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
            // Bounds change only while drawing into the bitmap and are restored in finally, even
            // if draw throws.
            val originalBounds = Rect(drawable.bounds)
            try {
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.draw(Canvas(bitmap))
            } finally {
                drawable.setBounds(originalBounds)
            }
        }
        return InsetDrawable(bitmap.toDrawable(target.resources), 0)
    }

    /**
     * Each side takes the measured size, else a positive layout-param size, else 512, capped at
     * 512. MATCH_PARENT and WRAP_CONTENT are negative, so an unmeasured 48 x WRAP_CONTENT view
     * gives 48 x 512.
     */
    fun resolveTargetSize(target: ImageView): Pair<Int, Int> {
        val layoutParams = target.layoutParams
        val width = target.width.takeIf { it > 0 }
            ?: layoutParams?.width?.takeIf { it > 0 }
            ?: 512
        val height = target.height.takeIf { it > 0 }
            ?: layoutParams?.height?.takeIf { it > 0 }
            ?: 512
        return width.coerceAtMost(512) to height.coerceAtMost(512)
    }

    fun scaleBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // Keeps aspect ratio and only shrinks: 1000x500 into 512x512 gives scale 0.512 and
        // 512x256, while 100x100 keeps scale 1 and is copied at the same size.
        val scale = minOf(maxWidth / bitmap.width.toFloat(), maxHeight / bitmap.height.toFloat(), 1f)
        val targetWidth = (bitmap.width * scale).roundToInt().coerceAtLeast(1)
        val targetHeight = (bitmap.height * scale).roundToInt().coerceAtLeast(1)
        return if (targetWidth == bitmap.width && targetHeight == bitmap.height) {
            bitmap.copy(Bitmap.Config.ARGB_8888, false)
        } else {
            Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
        }
    }
}
