/*
 * Asks the user to confirm hiding an ad's app. On confirm it stores the app id through Settings,
 * shows a toast and runs onSuccess. On cancel it runs onCancel. The AdListVo overload only
 * forwards that item's title and appId.
 */
package com.tnkfactory.ad

import android.content.Context
import android.widget.Toast

import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.Resources
import com.tnkfactory.ad.rwd.Settings
import com.tnkfactory.ad.rwd.common.TAlertDialog

import java.text.MessageFormat

object TnkAdHideUtil {
    fun hideApp(
        context: Context,
        adItem: AdListVo,
        onSuccess: () -> Unit,
        onCancel: () -> Unit
    ) {
        hideApp(context, adItem.title,adItem.appId, onSuccess,onCancel)
    }

    fun hideApp(
        context: Context,
        appTitle: String,
        appId: Long,
        onSuccess: () -> Unit,
        onCancel: () -> Unit
    ) {
        // The pattern comes from Resources and receives appTitle as argument {0}, so with the
        // title "Foo", "{0} hide?" becomes "Foo hide?".
        val messageFormat = MessageFormat(Resources.getResources().hide_app_message)

        val message = messageFormat.format(arrayOf(appTitle))
        val builder = TAlertDialog.Builder(context).setTitle(appTitle)

        builder.setMessage(message)
            .setConfirmText("목록에서 제거")
            .setOnConfirm {
                // The app id is stored only from the confirm handler, so the cancel path never
                // touches Settings or calls onSuccess.
                hideAppAndNotify(context, appId, onSuccess)
            }.setOnCancel {
                onCancel.invokeCallback()
            }
            .build().show()
    }

    /**
     * The id is saved before the toast and callback, so addHiddenApp has already returned when the
     * callback runs.
     */
    private fun hideAppAndNotify(context: Context, appId: Long, callback: () -> Unit) {
        Settings.addHiddenApp(context, appId)
        Toast.makeText(context, "목록에서 제거되었습니다.추후 참여 가능 판정 시, 다시 목록에 노출됩니다.", Toast.LENGTH_SHORT).show()
        callback.invokeCallback()
    }

    /**
     * Both callback paths go through this helper, which only invokes the lambda.
     */
    private fun (() -> Unit).invokeCallback() {
        this.invoke()
    }
}
