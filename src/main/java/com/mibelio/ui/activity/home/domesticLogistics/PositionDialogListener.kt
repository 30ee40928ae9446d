/*
 * Handles the OK button of the location prompt built by DomesticLogisticsActivity: it dismisses
 * the dialog, then calls getPositionData to request permission and fetch the location.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.view.View

import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener

internal class PositionDialogListener(activity: DomesticLogisticsActivity) : OnDialogButtonClickListener<MessageDialog> {

    private var activity:DomesticLogisticsActivity

    init {
        this.activity = activity
    }

    override fun onClick(baseDialog: MessageDialog?, v: View?): Boolean {
        baseDialog?.dismiss()
        activity.getPositionData()
        return false
    }
}
