/*
 * Binds a Google native ad onto a caller-supplied layout. It wraps the binder's view in a new
 * NativeAdView, fills each text, icon, media and AdChoices slot whose id resolves, registers each
 * slot with the NativeAdView, and calls setNativeAd last. The icon comes from the ad's drawable,
 * shrunk to the image view's size (at most 512 px) and wrapped in an InsetDrawable. When there is
 * no drawable, or fitting it throws, the icon is loaded from its URI with Glide. An IconBinding
 * tagged on the image view lets a later bind cancel the earlier one.
 */
package droom.daro.mediation.sdk.nativead

import android.content.Context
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
import androidx.core.view.children
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.AdChoicesView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import droom.daro.a.l7.j
import droom.daro.core.model.DaroNativeAdBinder
import droom.daro.mediation.sdk.device.InvalidNativeViewException
import droom.daro.mediation.sdk.device.NativeViewValidator
import droom.daro.sdk.R
import kotlin.math.roundToInt

/**
 * Throws InvalidNativeViewException before any view is created when NativeViewValidator rejects
 * the view. Every slot below is optional and is skipped when its id is null or not found.
 */
internal fun DaroNativeAdBinder.bindAd(context: Context, ad: NativeAd): NativeAdView {
	if (!NativeViewValidator.isValid(view)) {
		throw InvalidNativeViewException()
	}

	val nativeAdView = NativeAdView(context)
	(view.parent as? ViewGroup)?.removeView(view)
	nativeAdView.addView(view)

	titleViewId?.let { id ->
		view.findViewById<TextView>(id)?.let {
			it.text = ad.headline
			nativeAdView.headlineView = it
		}
	}

	advertiserViewId?.let { id ->
		view.findViewById<TextView>(id)?.let {
			it.text = ad.advertiser
			// A null or blank advertiser hides the view instead of leaving an empty row.
			it.visibility = if (ad.advertiser.isNullOrBlank()) View.GONE else View.VISIBLE
			nativeAdView.advertiserView = it
		}
	}

	bodyViewId?.let { id ->
		view.findViewById<TextView>(id)?.let {
			it.text = ad.body
			nativeAdView.bodyView = it
		}
	}

	// Any IconBinding left on this image view by an earlier bind is cancelled first. The fresh
	// binding is stored on both the image view and the NativeAdView.
	iconViewId?.let { id ->
		view.findViewById<ImageView>(id)?.let {
			(it.getTag(R.id.daro_native_icon_binding) as? IconBinding)?.cancel()
			val binding = IconBinding(it)
			it.setTag(R.id.daro_native_icon_binding, binding)
			nativeAdView.tag = binding
			// The old image is cleared up front, so the previous ad's icon is not shown while the
			// new one loads.
			it.setImageDrawable(null)

			val isIconAvailable = ad.icon?.drawable != null || ad.icon?.uri != null
			it.visibility = if (isIconAvailable) View.VISIBLE else View.GONE

			if (isIconAvailable) {
				val drawable = ad.icon?.drawable
				if (drawable != null) {
					try {
						val insetDrawable = fitDrawable(it, drawable)
						// Checking cancelled stops a binding that was cancelled in the meantime
						// from setting its image.
						if (!binding.cancelled) {
							binding.drawable = insetDrawable
							it.setImageDrawable(insetDrawable)
						}
					} catch (e: Exception) {
						// In case of fitDrawable exception, retries to load from URI
						// If there is no URI, hides the image.
						if (ad.icon?.uri == null) {
							it.visibility = View.GONE
						} else {
							loadIcon(binding, ad)
						}
					}
				} else {
					loadIcon(binding, ad)
				}
			}
			nativeAdView.iconView = it
		}
	}

	callToActionViewId?.let { id ->
		view.findViewById<TextView>(id)?.let {
			it.text = ad.callToAction
			it.setOnClickListener { _ -> performCallToAction(this@bindAd, it) }
		}
	}
	// The whole root view is registered as the call-to-action view. A click on the CTA text view
	// is forwarded through performCallToAction to performClick on that root.
	nativeAdView.callToActionView = view

	mediaViewGroupId?.let { id ->
		view.findViewById<ViewGroup>(id)?.let {
			// Clearing the container first means a rebind replaces the earlier MediaView instead
			// of adding a second one.
			it.removeAllViews()
			val mediaView = MediaView(context)
			mediaView.mediaContent = ad.mediaContent
			val mediaViewLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			it.addView(mediaView, mediaViewLayoutParams)
			nativeAdView.mediaView = mediaView
		}
	}


	val adChoicesContainer = view.findViewById<FrameLayout>(R.id.viewAdMainContainer)
	adChoicesContainer?.let {
		// Earlier AdChoicesViews are removed for the same reason, and the new one is pinned to the
		// top-right corner.
		val childrenToRemove = it.children.filterIsInstance<AdChoicesView>().toList()
		childrenToRemove.forEach(it::removeView)
		val adChoicesView = AdChoicesView(context)
		val layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT,
			FrameLayout.LayoutParams.WRAP_CONTENT,
			Gravity.TOP or Gravity.RIGHT
		)
		it.addView(adChoicesView, layoutParams)
		nativeAdView.adChoicesView = adChoicesView
	}

	// Runs after every asset view has been assigned, as the Google Mobile Ads SDK expects.
	nativeAdView.setNativeAd(ad)
	return nativeAdView
}

internal fun performCallToAction(binder: DaroNativeAdBinder, ctaView: View) {
	binder.view.performClick()
}

private fun loadIcon(binding: IconBinding, ad: NativeAd) {
	val imageView = binding.imageView
	try {
		val appContext = imageView.context.applicationContext
		val requestManager = Glide.with(appContext)
		requestManager
			.asBitmap()
			.load(ad.icon?.uri)
			.f(j.b)
			.g()
			.e()
			.T(Int.MIN_VALUE)
			.listener(ImageLoadListener())
			.into(IconLoadTarget(binding, requestManager, imageView))
	} catch (e: Exception) {
		// If starting the request fails, the icon view stays visible but empty.
		e.printStackTrace()
		imageView.setImageDrawable(null)
	}
}

internal fun fitDrawable(imageView: ImageView, drawable: Drawable): InsetDrawable {
	val (maxWidth, maxHeight) = getTargetSize(imageView)

	val bitmap = when (drawable) {
		is BitmapDrawable -> drawable.bitmap.scaleBitmap(maxWidth, maxHeight)
		else -> {
			// A drawable with no intrinsic size takes the target size instead. Example: a 1024x512
			// drawable into a 200x200 target gives scale min(1, 0.195, 0.39) = 0.195, so the
			// bitmap is 200x100. Capping at 1 means small drawables are never enlarged.
			val intrinsicWidth = drawable.intrinsicWidth.takeIf { it > 0 } ?: maxWidth
			val intrinsicHeight = drawable.intrinsicHeight.takeIf { it > 0 } ?: maxHeight

			val scale = minOf(
				1f,
				minOf(
					maxWidth.toFloat() / intrinsicWidth,
					maxHeight.toFloat() / intrinsicHeight
				)
			)
			val width = (intrinsicWidth * scale).roundToInt().coerceAtLeast(1)
			val height = (intrinsicHeight * scale).roundToInt().coerceAtLeast(1)
			val startingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
			// The ad's drawable gets back its own bounds in finally, even if draw throws.
			val oldBounds = Rect(drawable.bounds)
			try {
				drawable.setBounds(0, 0, startingBitmap.width, startingBitmap.height)
				val canvas = Canvas(startingBitmap)
				drawable.draw(canvas)
			} finally {
				drawable.bounds = oldBounds
			}
			startingBitmap
		}
	}

	return InsetDrawable(BitmapDrawable(imageView.resources, bitmap), 0)
}

private fun getTargetSize(imageView: ImageView): Pair<Int, Int> {
	// Each side takes the measured size, then a positive layout-param size, then 512, and is
	// capped at 512. MATCH_PARENT and WRAP_CONTENT are negative, so they are skipped. An
	// unmeasured wrap_content view gets 512x512, and a view measured 1080 wide gets 512.
	val fallbackSize = 512
	val layoutParams = imageView.layoutParams
	val width =
		when {
			imageView.width > 0 -> imageView.width
			layoutParams?.width?.takeIf { it > 0 } != null -> layoutParams!!.width
			else -> fallbackSize
		}

	val height =
		when {
			imageView.height > 0 -> imageView.height
			layoutParams?.height?.takeIf { it > 0 } != null -> layoutParams!!.height
			else -> fallbackSize
		}

	return Pair(width.coerceAtMost(fallbackSize), height.coerceAtMost(fallbackSize))
}

private fun Bitmap.scaleBitmap(maxWidth: Int, maxHeight: Int): Bitmap {
	val scale = minOf(
		1f,
		minOf(
			maxWidth.toFloat() / width,
			maxHeight.toFloat() / height
		)
	)
	// coerceAtLeast(1) stops an extreme aspect ratio from rounding a side down to zero, which
	// Bitmap creation rejects.
	val targetWidth = (width * scale).roundToInt().coerceAtLeast(1)
	val targetHeight = (height * scale).roundToInt().coerceAtLeast(1)

	return if (targetWidth == width && targetHeight == height) {
		// Isolation purpose
		copy(Bitmap.Config.ARGB_8888, false)
	} else {
		Bitmap.createScaledBitmap(this, targetWidth, targetHeight, true)
	}
}
