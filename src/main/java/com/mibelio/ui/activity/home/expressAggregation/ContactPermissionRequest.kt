/*
 * When invoked as a no-argument action, it asks XXPermissions for READ_CONTACTS on the order
 * screen and passes the outcome to ContactPermissionCallback.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.Manifest
import com.hjq.permissions.XXPermissions

class ContactPermissionRequest(val activity: OrderCommitExpressActivity) : () -> Unit {

    override fun invoke() {
        XXPermissions.with(activity.mContext).permission(Manifest.permission.READ_CONTACTS)
            .request(ContactPermissionCallback(this))
    }


}
