/*
 * A stateless singleton button listener: it dismisses the MessageDialog itself and then returns
 * false to DialogX.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

object LocationDialogCloseListener : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog, view: View): Boolean {
        dialog.dismiss()
        return false
    }
}
