/*
 * On click, it opens AddLengthWidthHeightDialog for the order screen and forwards the three
 * entered values to a LengthWidthHeightCallback, which stores and displays them.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.view.View
import com.mibelio.dialog.home.AddLengthWidthHeightDialog

class AddLengthWidthHeightClickListener(val activity: OrderCommitExpressActivity) :
    (View) -> Unit {

    override fun invoke(p1: View) {
        // the dialog's second parameter keeps its default value
        val callback = LengthWidthHeightCallback(activity)
        // The lambda passes the values in the order length, width, height.
        AddLengthWidthHeightDialog(activity) { l, k, h -> callback(l, k, h) }.show()
    }
}
