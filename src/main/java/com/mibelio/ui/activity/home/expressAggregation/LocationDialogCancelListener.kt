/*
 * A stateless singleton listener for the cancel button: it only dismisses the MessageDialog and
 * returns false.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

object LocationDialogCancelListener : OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog, view: View): Boolean {
        dialog.dismiss()
        return false
    }
}
