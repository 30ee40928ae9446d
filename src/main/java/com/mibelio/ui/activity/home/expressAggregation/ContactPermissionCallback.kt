/*
 * Handles the outcome of the contacts permission request. When every requested permission is
 * granted, it attaches a new GhostFragment that carries the ContactSelectActivity intent and a
 * ContactGrantedResultHandler, which later fills the form. If the grant is only partial, it shows
 * a toast instead.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.OnPermissionCallback
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity

class ContactPermissionCallback(
    val request: ContactPermissionRequest,
) : OnPermissionCallback {

    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
        // all is false when only some permissions were granted; that case goes to the toast.
        if (all) {
            request.activity.run {
                val intent = Intent(mContext, ContactSelectActivity::class.java).putExtras()
                val fragment = GhostFragment()
                val context = mContext as FragmentActivity
                // The counter is incremented before it is used, so each fragment gets a new code;
                // for example, 5 becomes 6.
                ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
                // The handler is given this callback so it can reach the requesting activity
                // through request.activity.
                fragment.init(
                    ActivityMessenger.sRequestCode, intent, ContactGrantedResultHandler(context, fragment, intent,this@ContactPermissionCallback)
                )
                (context).supportFragmentManager.beginTransaction().add(
                    fragment,
                    GhostFragment::class.java.simpleName
                ).commitAllowingStateLoss()
            }
        } else {
            "获取联系人失败".showToast()
        }
    }

    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
    }
}
