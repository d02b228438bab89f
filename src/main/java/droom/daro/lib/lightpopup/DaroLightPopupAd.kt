/*
 * Shows an ad view that has already been rendered inside a full-screen transparent dialog and
 * reports its lifecycle to an optional listener. Each show wires a close button that is found
 * after layout. Once the dialog appears, an eight-second auto-dismiss is posted on the main
 * thread, and the dismiss handler cancels that timer. Any exception raised during setup is
 * reported as a show failure rather than thrown.
 */
package droom.daro.lib.lightpopup

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import droom.daro.lib.R

data class DaroLightPopupAd internal constructor(val adView: View) {

  companion object {
    private val closeButtonId = R.id.viewButtonClose
  }

  fun show(context: Context, listener: DaroLightPopupAdListener? = null) {
    try {
      val dialog = Dialog(context)
      val handler = Handler(Looper.getMainLooper())
      val runnable = Runnable { if (dialog.isShowing) dialog.dismiss() }
      dialog.setContentView(adView)
      // Runs on every layout change and rebinds the close click; if the id is not found, nothing
      // happens.
      adView.addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        adView.findViewById<View?>(closeButtonId)?.setOnClickListener { dialog.dismiss() }
      }
      dialog.setOnShowListener {
        listener?.onShown()
        // Dismiss automatically after 8 seconds
        handler.postDelayed(runnable, 8000)
      }
      dialog.setOnDismissListener {
        // Cancels the pending auto-dismiss so it does not stay queued after a manual close.
        handler.removeCallbacks(runnable)
        listener?.onDismiss()
      }
      dialog.show()
      // Runs after show so that the window and its decor view exist; this clears the background
      // and padding and fills the screen.
      dialog.window?.run {
        setBackgroundDrawable(ColorDrawable(0))
        decorView.setPadding(0, 0, 0, 0)
        setLayout(MATCH_PARENT, MATCH_PARENT)
      }
    } catch (e: Exception) {
      listener?.onFailedToShow(e.message ?: "Unknown error")
    }
  }
}
