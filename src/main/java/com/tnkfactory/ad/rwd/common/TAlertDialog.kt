package com.tnkfactory.ad.rwd.common

import android.app.AlertDialog
import android.content.Context

/** The offerwall's message dialog: OK runs the confirm action; a cancel action adds a Cancel button. */
class TAlertDialog(context: Context) : AlertDialog(context) {
    companion object {
        @JvmStatic
        fun show(context: Context, message: String, onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) {
            TAlertDialog(context).apply {
                setMessage(message)
                setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ -> onConfirm?.invoke() }
                if (onCancel != null) {
                    setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ -> onCancel() }
                }
            }.show()
        }
    }
}
