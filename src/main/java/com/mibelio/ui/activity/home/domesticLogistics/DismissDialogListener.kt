/*
 * Stateless cancel handler for the location prompt, shared as a single object: it only dismisses
 * the dialog, so no permission request or location lookup follows.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.view.View

import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

internal object DismissDialogListener : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
        baseDialog?.dismiss()
        return false
    }
}
