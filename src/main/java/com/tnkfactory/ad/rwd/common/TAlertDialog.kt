/*
 * Two static show helpers build a new TAlertDialog, set its message and buttons, and show it at
 * once; no dialog is kept between calls. Button labels come from the platform's OK and Cancel
 * strings, or from the caller.
 */
package com.tnkfactory.ad.rwd.common

import android.app.AlertDialog
import android.content.Context

/** The offerwall's message dialogs: the button pressed runs its action. */
class TAlertDialog(context: Context) : AlertDialog(context) {
    companion object {
        @JvmStatic
        fun show(context: Context, message: String, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) {
            TAlertDialog(context).apply {
                setMessage(message)
                setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onConfirm?.invoke() }
                // With a null onCancel only the OK button appears; a null onConfirm still shows
                // OK, which then just closes the dialog.
                if (onCancel != null) {
                    setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> onCancel() }
                }
            }.show()
        }

        /** A question with its own button labels; each button runs its action. */
        @JvmStatic
        fun show(context: Context, message: String, positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit) {
            TAlertDialog(context).apply {
                setMessage(message)
                setButton(BUTTON_POSITIVE, positive) { _, _ -> onPositive() }
                setButton(BUTTON_NEGATIVE, negative) { _, _ -> onNegative() }
            }.show()
        }
    }
}
