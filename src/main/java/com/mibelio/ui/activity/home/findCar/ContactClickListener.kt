/*
 * Fills the contact name and phone fields of SelectStartMapActivity from a contact chosen in
 * ContactSelectActivity. A click first checks READ_CONTACTS, and if it is already granted, the
 * picker opens at once. When PermissionManagerUtils.isRequestPermission(permission_contact) is true and the
 * permission is missing, a dialog lets the user request it, and the picker opens only after a full
 * grant. Otherwise a toast is shown and nothing is requested. All three routes hand the picker
 * result to the same field-filling code.
 */
package com.mibelio.ui.activity.home.findCar

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.model.ContactModel
import com.mibelio.ui.sortrecyclerview.ContactSelectActivity
import com.mibelio.utils.PermissionManagerUtils

class ContactClickListener(private val activity: SelectStartMapActivity) : (View) -> Unit {

    override fun invoke(it: View) {
        // This flag decides whether a missing permission may be requested here or only reported
        // with a toast.
        if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
            if (XXPermissions.isGranted(activity, listOf(Permission.READ_CONTACTS))) {
                startContactSelect { intent ->
                    if (intent != null) {
                        // A null intent or a missing contactModel extra leaves both fields as they
                        // were.
                        val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                        if (contactModel != null) {
                            activity.findViewById<EditText>(R.id.et_contact_name).setText(contactModel.name)
                            activity.findViewById<EditText>(R.id.et_contact_phone).setText(contactModel.phone)
                        }
                    }
                }
            } else {
                MessageDialog.build()
                    .setTitle("联系人权限")
                    .setMessage("是否开启联系人权限，关闭此项后，无法获取通讯录联系人")
                    .setOkButton("确定", OnDialogButtonClickListener<MessageDialog> { _, _ ->
                        XXPermissions.with(activity)
                            .permission(Permission.READ_CONTACTS)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                    // A partial grant counts as a failure and shows a toast
                                    // instead of opening the picker.
                                    if (all) {
                                        startContactSelect { intent ->
                                            if (intent != null) {
                                                val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                                                if (contactModel != null) {
                                                    activity.findViewById<EditText>(R.id.et_contact_name).setText(contactModel.name)
                                                    activity.findViewById<EditText>(R.id.et_contact_phone).setText(contactModel.phone)
                                                }
                                            }
                                        }
                                    } else {
                                        showToast("获取联系人失败")
                                    }
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {}
                            })
                        false
                    })
                    .setCancelButton("取消", OnDialogButtonClickListener<MessageDialog> { _, _ -> false })
                    .show()
            }
        } else {
            // Without the flag, the permission is never requested here, and the user is only told
            // by toast to enable it.
            if (XXPermissions.isGranted(activity, listOf(Permission.READ_CONTACTS))) {
                startContactSelect { intent ->
                    if (intent != null) {
                        val contactModel = intent.getParcelableExtra<ContactModel>("contactModel")
                        if (contactModel != null) {
                            activity.findViewById<EditText>(R.id.et_contact_name).setText(contactModel.name)
                            activity.findViewById<EditText>(R.id.et_contact_phone).setText(contactModel.phone)
                        }
                    }
                }
            } else {
                showToast("请打开联系人权限")
            }
        }
    }

    // Opens the contact picker through a headless GhostFragment and removes it once a result arrives
    private fun startContactSelect(callback: (Intent?) -> Unit) {
        val intent = Intent(activity, ContactSelectActivity::class.java).putExtras()
        val fragment = GhostFragment()
        // Each launch takes the next shared request code, so a result is matched to the
        // GhostFragment that started it. For example, if the code is 5, this launch uses 6.
        ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
        fragment.init(ActivityMessenger.sRequestCode, intent) { result ->
            callback(result)
            // The fragment removes itself after passing on the result, so a click leaves no
            // fragment behind. commitAllowingStateLoss avoids an exception if the activity's state
            // was already saved.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        activity.supportFragmentManager.beginTransaction()
            .add(fragment, GhostFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
