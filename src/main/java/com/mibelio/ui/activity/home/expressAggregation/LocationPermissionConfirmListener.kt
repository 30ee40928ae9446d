/*
 * The confirm button of the location dialog: it closes the MessageDialog and then starts location
 * lookup on the order screen.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

class LocationPermissionConfirmListener(private val activity: OrderCommitExpressActivity) :
    OnDialogButtonClickListener<MessageDialog> {
    override fun onClick(dialog: MessageDialog, view: View): Boolean {
        dialog.dismiss()
        // The dialog is dismissed first, so it is already closed when getPositionData runs.
        activity.getPositionData()
        return false
    }
}
