/*
 * Shows a popup ad in a full-screen translucent dialog that animates in and out and reports one
 * outcome event to the parent fragment manager. The ad comes through the secondary constructor and
 * is kept in a ViewModel across recreation; its position picks a fade for CENTER or a slide for
 * every other value. Back presses, outside touches and view actions all lead to the fragment's
 * dismiss, which animates out and then calls dismissImmediately. The dismissing and finishing
 * flags block repeat animations and let the dialog's own dismiss finally close. recordEvent keeps
 * only the first event, and sendPendingEvent delivers it at most once while the fragment is still
 * added.
 */
package com.kakao.adfit.ads.popup

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.kakao.adfit.viewmodel.AdFitPopupAdViewModel
import com.kakao.adfit.view.MathUtils
import com.kakao.adfit.view.NetworkLogger

import java.lang.ref.WeakReference

class AdFitPopupAdDialogFragment() : DialogFragment() {

    /**
     * Snapshot of the activity window's bar colors and light-appearance flags, taken in onAttach
     * and written back by restoreSystemBars.
     */
    class SystemBarsState(
        val statusBarColor: Int,
        val navigationBarColor: Int,
        val lightStatusBar: Boolean,
        val isLightNavBar:Boolean,
    )
    private lateinit var viewModel:AdFitPopupAdViewModel
    private val tag = "AdFitPopupAdDialogFragment@${hashCode()}"
    private var impl: AdFitPopupAdImpl? = null
    /**
     * Set once by sendPendingEvent; while non-null, recordEvent and sendPendingEvent do nothing,
     * so at most one event result is ever posted.
     */
    private var sentEvent: String? = null
    /**
     * First recorded event, waiting to be sent; later recordEvent calls are ignored while it is
     * set.
     */
    private var pendingEvent: String? = null
    /**
     * Set when an exit animation starts or a forced close begins, so a second dismiss call cannot
     * start another exit animation.
     */
    private var dismissing: Boolean = false
    /**
     * Set once the dialog must really close; the dialog's dismiss override then calls the platform
     * dismiss instead of routing back into the fragment.
     */
    private var finishing: Boolean = false
    /**
     * Makes the enter animation run only on the first onStart, not again when the host comes back
     * to the foreground.
     */
    private var started: Boolean = false
    private var position: PopupPosition = PopupPosition.defaultPosition()
    private var savedSystemBars: SystemBarsState? = null
    private var enterAnimator: ValueAnimator? = null
    private var exitAnimator: ValueAnimator? = null
    private var ad :AdFitPopupAd? = null

    /**
     * Used for a fresh show; after recreation the no-argument constructor runs, so onCreate
     * reloads the ad from the ViewModel.
     */
    constructor(ad: AdFitPopupAd): this(){
        applyAd(ad)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Captured before the dialog changes any bar colors, so restoreSystemBars has the host's
        // original values.
        saveSystemBars()
    }

    override fun onCancel(dialog: DialogInterface) {
        (view as? AdFitPopupAdView)?.handleCancel()
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[AdFitPopupAdViewModel::class.java]
        // A null bundle means a first creation, so the constructor's ad is stored; otherwise the
        // fields are empty and are refilled from the ViewModel.
        if(savedInstanceState == null){
            viewModel.save(ad)
        }else{
            val vmAd = viewModel.load()
            applyAd(vmAd)
        }
        // A missing or non-AdFitPopupAdImpl ad leaves impl null, so the popup reports a cancel
        // immediately and closes without showing.
        if (impl == null) {
            NetworkLogger.log("\"AdFitPopupAd\" is null. $tag cannot be created.")
            recordEvent("event_popup_canceled", true)
            cancelAndDismiss()
            return
        }
        // Landscape is not supported: the popup is cancelled at creation and the cancel event is
        // sent right away.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            recordEvent("event_popup_canceled", true)
            cancelAndDismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        // The anonymous dialog sends both back handling and dismissal through the fragment so that
        // exit animations and event recording stay in one place.
        val dialog = object : Dialog(ctx, android.R.style.Theme_Translucent_NoTitleBar) {
            // Guards against a second back press during the exit animation recording or dismissing
            // twice.
            private var handled = false
            private var backCallback: OnBackInvokedCallback? = null
            override fun onBackPressed() {
                handleBack()
            }

            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                // From API 33 back navigation comes through OnBackInvokedDispatcher; the callback
                // is registered while attached and removed on detach.
                if (Build.VERSION.SDK_INT >= 33) {
                    backCallback = OnBackInvokedCallback {
                        handleBack()
                    }.also {
                        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, it)
                    }
                }
            }

            override fun onDetachedFromWindow() {
                if (Build.VERSION.SDK_INT >= 33) {
                    backCallback?.let {
                        onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
                    }
                    backCallback = null
                }
                super.onDetachedFromWindow()
            }

            private fun handleBack() {
                if (handled) return
                handled = true
                recordEvent("event_back_pressed")
                this@AdFitPopupAdDialogFragment.dismiss()
            }

            // Dialog.cancel, such as from an outside touch, reaches this method; unless the
            // fragment is already finishing, the call goes to the fragment's animated dismiss, and
            // dismissImmediately later sets finishing so the next call closes for real.
            override fun dismiss() {
                if(isDestroyedOrFinishing() || finishing){
                    super.dismiss()
                    return
                }
                this@AdFitPopupAdDialogFragment.dismiss()
            }
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            @Suppress("DEPRECATION")
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (Build.VERSION.SDK_INT >= 28) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            statusBarColor = Color.TRANSPARENT
            // Navigation bar color comes from the "nav_bar_color" argument and falls back to black
            // when arguments are absent.
            navigationBarColor = arguments?.getInt("nav_bar_color", Color.BLACK) ?: Color.BLACK
            val dimAmount = 0.75f
            // 0.75 × 255 = 191.25, truncated to alpha 191, gives a translucent black backdrop that
            // replaces the cleared FLAG_DIM_BEHIND dim.
            val overlayColor = Color.argb((dimAmount * 255).toInt(), 0, 0, 0)
            setBackgroundDrawable(ColorDrawable(overlayColor))
            // With decor fitting off, content goes under the system bars; onViewCreated adds the
            // insets back as padding.
            WindowCompat.setDecorFitsSystemWindows(this,false)
            val isLightNavBar = arguments?.getBoolean("is_light_nav_bar",false)?: false
            WindowCompat
                .getInsetsController(this, decorView)
                .apply {
                    isAppearanceLightStatusBars = false
                    isAppearanceLightNavigationBars = isLightNavBar
                }
            // Window animations are turned off so only the fragment's fade or slide plays.
            setWindowAnimations(0)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns no view when there is no ad; onCreate has already started cancelling in that
        // case.
        val localImpl = impl ?: return null
        val view = AdFitPopupAdView(inflater.context)
        view.bind(localImpl, object : AdFitPopupAdView.AdFitPopupAdViewListener {
            override fun onAdClicked(v: View) {
                // Sent at once because the fragment may already be removed by the time the exit
                // animation reaches its send point.
                recordEvent("event_ad_clicked", true)
                // Waits 200 ms before closing, and only if the host and fragment are still alive;
                // exceptions from a late dismiss are swallowed.
                v.postDelayed({
                    if (!isDestroyedOrFinishing() && isAdded && !isRemoving) {
                        try {
                            this@AdFitPopupAdDialogFragment.dismiss()
                        } catch (_: Exception) {
                        }
                    }
                }, 200)
            }

            override fun shouldOpenExternal(id: String, url: String): Boolean {
                return !(url.startsWith("https://", true) || url.startsWith("http://", true))
            }

            override fun shouldInterceptUrl(url: String): Boolean {
                return false
            }

            override fun onAction(id: String, action: String) {
                // Matches the exit and cancel cases by id or by action string; an id or action
                // that matches no branch records nothing and keeps the popup open.
                when {
                    id == "exit_click" || action == "#exit" -> {
                        recordEvent("event_exit_confirmed")
                        this@AdFitPopupAdDialogFragment.dismiss()
                    }
                    id == "dismiss_today_click" -> {
                        localImpl.markDismissedToday()
                        recordEvent("event_today_dismissed")
                        this@AdFitPopupAdDialogFragment.dismiss()
                    }
                    id == "close_click" -> {
                        recordEvent("event_popup_dismissed")
                        this@AdFitPopupAdDialogFragment.dismiss()
                    }
                    id == "cancel_click" || action == "#cancel" -> {
                        recordEvent("event_popup_canceled")
                        this@AdFitPopupAdDialogFragment.dismiss()
                    }
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog window to full screen; the decor background then gives the dim
        // backdrop around the ad view.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Pads the ad view by the system bar insets and consumes them, so its content stays clear
        // of the edge-to-edge bars.
        ViewCompat.setOnApplyWindowInsetsListener(view){ v,insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(inset.left, inset.top, inset.right, inset.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroyView() {
        // Stops running animations and flushes any pending event while the fragment is still
        // attached, before the bars are restored.
        cancelAndDismiss()
        super.onDestroyView()
        restoreSystemBars()
    }

    override fun onStart() {
        super.onStart()
        // Cancels instead of animating when the host activity is gone or finishing.
        if (isDestroyedOrFinishing()) {
            cancelAndDismiss()
            return
        }
        if(started)return
        started = true
        when (position) {
            PopupPosition.CENTER -> { fadeInDecorView() }
            else -> { slideIn() }
        }
    }

    override fun onStop() {
        // Forces a close when the activity stops because it is finishing, so the dialog cannot
        // outlive it.
        if (isDestroyedOrFinishing()) {
            cancelAndDismiss()
        }
        super.onStop()
    }

    override fun dismiss() {
        // The bars are restored before the exit animation, so the host's bar colors come back
        // during the fade or slide.
        restoreSystemBars()
        // Once finishing, or when the activity is going away, the popup closes without animating.
        if (isDestroyedOrFinishing() || finishing) {
            cancelAndDismiss()
            return
        } else {
            if (dismissing) return
            dismissing = true
            when (position) {
                PopupPosition.CENTER -> { fadeOutCenter()  }
                else -> { slideOutAndDismiss() }
            }
        }
    }

    private fun fadeInDecorView(){
        // Starts the decor at alpha 0 and fades it in only after layout, so the first frame is not
        // drawn at full opacity.
        val window = dialog?.window ?: return
        val decorView = window.decorView
        decorView.alpha = 0f

        fun start(){
            // Skips the fade when the activity is missing, finishing or destroyed, or the fragment
            // is no longer added.
            if (activity?.isFinishing ?: true || activity?.isDestroyed ?: true || !isAdded) return
            decorView.animate().alpha(1f).setDuration(180).start()
        }

        if (ViewCompat.isLaidOut(decorView) && !decorView.isLayoutRequested) {
            start()
        } else {
            decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, lo: Int, to: Int, ro: Int, bo: Int) {
                    v.removeOnLayoutChangeListener(this)
                    start()
                }
            })
        }
    }

    private fun fadeOutCenter(){
        // The ViewPropertyAnimator sends the pending event near the end (140 × 0.8 = 112 ms) while
        // the fragment is still added, and then closes.
        dialog?.window?.decorView?.animate()?.alpha(0f)?.setDuration(140)
            ?.setUpdateListener { animation: ValueAnimator -> notifyNearEnd(this, animation) }
            ?.withEndAction { dismissImmediately() }
            ?.start()
    }

    private fun slideOutAndDismiss() {
        // Without a decor or ad view there is nothing to animate, so the popup closes at once.
        val decor = dialog?.window?.decorView ?: run {
            dismissImmediately()
            return
        }
        val card = view ?: run {
            dismissImmediately()
            return
        }

        // The update listener holds only weak references, and any frame after either view is
        // collected is skipped.
        val decorRef = WeakReference(decor)
        val cardRef = WeakReference(card)

        val from = 0f
        // Distance that takes the card's top edge down to the screen height, e.g. heightPixels
        // 2000 and card.top 1400 give 600 px.
        val totalDistance = (resources.displayMetrics.heightPixels - card.top).toFloat()

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 220L
            interpolator = DecelerateInterpolator()
            addUpdateListener { updateExitFrame(decorRef, cardRef, this@AdFitPopupAdDialogFragment, from, totalDistance, it) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Only the natural end of the slide is handled here; cancelAndDismiss cancels
                    // this animator and closes the dialog on its own.
                    dismissImmediately()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
        }
        animator.start()
        exitAnimator = animator
    }

    private fun slideIn(){
        val decor = dialog?.window?.decorView ?: run {
            dismissImmediately(); return
        }
        val card = view ?: run {
            dismissImmediately(); return
        }
        // The decor is made transparent and the card is moved below the screen before the first
        // frame, so neither shows at its final place before the animation starts.
        decor.alpha = 0f
        val screen = resources.displayMetrics.heightPixels

        // Same offset as the exit slide: with screen 2000 and card.top 1400, the card starts 600
        // px down and animates to 0.
        card.translationY = (screen - card.top).toFloat()
        val decorRef = WeakReference(decor)
        val cardRef = WeakReference(card)
        val animator = android.animation.ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 220
            interpolator = AccelerateInterpolator()
            val start = card.translationY
            val end = 0f
            addUpdateListener { updateEnterFrame(decorRef, cardRef, this, start, end, it) }
        }
        animator.start()
        enterAnimator = animator
    }

    private fun saveSystemBars(){
        activity?.window?.let { window ->
            val c = WindowCompat.getInsetsController(window, window.decorView)
            // Reads the activity window, not the dialog, to record the host's original bar state.
            savedSystemBars = SystemBarsState(window.statusBarColor, window.navigationBarColor,c.isAppearanceLightStatusBars,c.isAppearanceLightNavigationBars)
        }
    }

    private fun applyAd(value: AdFitPopupAd?) {
        ad = value
        // Any ad that is not an AdFitPopupAdImpl leaves impl null, and a null position falls back
        // to the default.
        impl = ad as? AdFitPopupAdImpl
        val requestedPosition = impl?.position
        position = requestedPosition ?: PopupPosition.defaultPosition()
    }

    private fun restoreSystemBars(){
        // Does nothing when no snapshot was taken, which happens when onAttach ran without an
        // activity window.
        savedSystemBars?.let { s ->
            dialog?.window?.apply {
                statusBarColor = s.statusBarColor
                navigationBarColor = s.navigationBarColor
                WindowCompat.getInsetsController(this,decorView).also {
                    it.isAppearanceLightStatusBars = s.lightStatusBar
                    it.isAppearanceLightNavigationBars = s.isLightNavBar
                }
            }
        }
    }

    private fun cancelAndDismiss() {
        // Setting both flags makes every later dismiss path close at once instead of animating.
        dismissing = true
        finishing = true
        dialog?.window?.decorView?.animate()?.cancel()
        enterAnimator?.cancel()
        enterAnimator = null
        exitAnimator?.cancel()
        exitAnimator = null
        // Sent before dismissal, since sendPendingEvent skips sending once the fragment is
        // removing or detached.
        sendPendingEvent()
        try {
            // Uses the fragment transaction while added, and otherwise closes only the dialog;
            // exceptions from closing during teardown are swallowed.
            if (isAdded && !isRemoving) {
                dismissAllowingStateLoss()
            } else {
                dialog?.dismiss()
            }
        } catch (_: Exception) {

        }
    }

    private fun dismissImmediately() {
        // Setting finishing first lets the dialog's dismiss override call the platform dismiss
        // instead of calling back into the fragment.
        finishing = true
        try {
            if (isAdded && !isRemoving) {
                dismissAllowingStateLoss()
            } else {
                dialog?.dismiss()
            }
        } catch (_: Exception) { }
    }

    private fun recordEvent(event: String, sendNow:Boolean = false) {
        // Only the first event counts: after "event_back_pressed" is recorded, a later
        // "event_popup_dismissed" is dropped.
        if (pendingEvent == null && sentEvent == null) {
            pendingEvent = event
            if(sendNow)sendPendingEvent()
        }
    }

    private fun sendPendingEvent() {
        val event = pendingEvent ?: return
        if (sentEvent != null) return
        // The event stays pending when the fragment is not attached, so a later call can still
        // send it.
        if (!isAdded || isRemoving) return
        sentEvent = event
        try {
            // The parent listens under "request_popup_ad" and reads the event name from
            // "popup_ad_event_type".
            parentFragmentManager.setFragmentResult("request_popup_ad", Bundle().apply { putString("popup_ad_event_type", event) })
        } catch (_: Exception) {
        }
    }

    private fun isDestroyedOrFinishing():Boolean{
        // A null activity counts as destroyed, so a detached fragment always takes the immediate
        // close path.
        return activity?.isFinishing ?: true || activity?.isDestroyed ?: true
    }
    companion object {
        private fun notifyNearEnd(fragment: AdFitPopupAdDialogFragment, animation: ValueAnimator) {
            val elapsed = animation.animatedFraction
            // Sends the event once the fade is 80% done, before the end action removes the
            // fragment.
            if (elapsed >= 0.8f) {
                fragment.sendPendingEvent()
            }
        }

        private fun updateEnterFrame(
            decorRef: WeakReference<View>,
            cardRef: WeakReference<View>,
            animator: ValueAnimator,
            from: Float,
            to: Float,
            it: ValueAnimator
        ) {
            val decor = decorRef.get() ?: return
            val card = cardRef.get() ?: return
            val playTime = it.currentPlayTime

            // t is the share of the 220 ms duration that has played, e.g. 40 ms gives t ≈ 0.18.
            val t = playTime.toFloat() / it.duration

            // The background fades in during the first 80 ms of the slide.
            val animationElapsed = animator.currentPlayTime
            if (animationElapsed < 80L) {
                // Dividing by 80/220 scales the first 80 ms to the full 0..1 alpha range: at 40
                // ms, 0.18 / 0.36 gives alpha 0.5.
                val alphaT = (t / (80f / 220f)).coerceAtMost(1f)
                decor.alpha = alphaT
            } else {
                decor.alpha = 1f
            }
            card.translationY = MathUtils.lerp(from, to, it.animatedFraction)
        }

        private fun updateExitFrame(
            decorRef: WeakReference<View>,
            cardRef: WeakReference<View>,
            fragment: AdFitPopupAdDialogFragment,
            from: Float,
            to: Float,
            it: ValueAnimator
        ) {
            val decor = decorRef.get() ?: return
            val card = cardRef.get() ?: return
            val f = it.animatedFraction
            // The event is sent once 80% of the slide has played, while the fragment is still
            // added; each later frame calls again but is ignored once sent.
            if (f >= 0.8f) {
                fragment.sendPendingEvent()
            }
            // The backdrop fades linearly with the animated fraction, e.g. alpha 0.5 at fraction
            // 0.5.
            decor.alpha = 1f - f
            card.translationY = MathUtils.lerp(from, to, f)
        }

    }
}
