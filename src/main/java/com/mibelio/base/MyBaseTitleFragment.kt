/*
 * A base for title-bar fragments that adds a DialogX loading indicator, ImmersionBar status-bar
 * setup, a phone-call flow gated on the CALL_PHONE permission, and helpers that end
 * pull-to-refresh or load-more states. callPhone and callHidePhone first check the permission. If
 * it is held, a confirm dialog leads to PhoneUtils.call. Otherwise an explanation dialog starts an
 * XXPermissions request, and a grant reopens the same confirm dialog. The stopLoad overloads are
 * called once list data arrives; they close whichever refresh action is running and, in one form,
 * switch a StateLayout between content and empty views.
 */
package com.mibelio.base

import android.graphics.Color
import android.view.View
import com.anymore.statelayout.StateLayout
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zensatra.base.ext.showToast
import com.zensatra.base.fragment.BaseTitleFragment

abstract class MyBaseTitleFragment : BaseTitleFragment() {
    var total = 0

    /**
     * The backing field starts as an empty string, not null, so title reads "" until something is
     * assigned; a subclass overriding title can bypass this field entirely.
     */
    private var baseTitle: String? = ""
    open var title: String?
        get() = baseTitle
        set(value) {
            baseTitle = value
        }

    override fun showLoadingDialog(content: String) {
        // The wait dialog is shown only when DialogX has a context registered; otherwise the call
        // does nothing, and a later dismissLoadingDialog has nothing to close.
        if (BaseDialog.getContext() != null)
            WaitDialog.show(content)
    }

    override fun dismissLoadingDialog() {
        // Dismisses without checking whether anything was shown, so pairing every show with a
        // dismiss is harmless even when the show was skipped.
        WaitDialog.dismiss()
    }

    open fun setHeadVisibility(view: View) {
        // Hands the view to ImmersionBar as the title bar so it is laid out against the status
        // bar; subclasses may override this for a different look.
        ImmersionBar.with(this)
            .titleBar(view)
            ?.init()
    }

    /**
     * 拨打电话（直接拨打）
     */
    fun callPhone(phone: String) {
        // The permission is checked against the host activity at call time, so each call
        // re-evaluates whether the user has since granted or revoked it.
        if (XXPermissions.isGranted(
                activity,
                listOf<String>(Permission.CALL_PHONE)
            )
        ) {
            MessageDialog.build().setTitle("是否拨打电话？")
                .setMessage(phone)
                .setOkButton(
                    "确认",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        // The dialog is dismissed before PhoneUtils.call so it is not left over
                        // the screen when the call starts; returning false leaves DialogX's normal
                        // button handling in place.
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            dialog.dismiss()
                            PhoneUtils.call(phone)
                            return false
                        }
                    })
                .setCancelButton("取消")
                .show()
        } else {
            MessageDialog.build().setTitle("电话权限")
                .setMessage("是否开启电话权限，关闭此项后，无法拨打电话，请点击开始授权电话权限功能")
                .setOkButton(
                    "确定",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            // The request is bound to this fragment and answers asynchronously, so
                            // this handler returns false straight away and the explanation dialog
                            // does not wait for the user's choice.
                            XXPermissions.with(this@MyBaseTitleFragment)
                                .permission(Permission.CALL_PHONE)
                                .request(object :
                                    OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String>,
                                        allGranted: Boolean
                                    ) {
                                        // With only CALL_PHONE requested, allGranted is false only
                                        // if that one permission was not granted; in that case no
                                        // confirm dialog appears and nothing else happens here.
                                        if (allGranted) {
                                            MessageDialog.build()
                                                .setTitle("是否拨打电话？")
                                                .setMessage(phone)
                                                .setOkButton(
                                                    "确认",
                                                    object : OnDialogButtonClickListener<MessageDialog> {
                                                        override fun onClick(
                                                            dialog: MessageDialog,
                                                            v: View
                                                        ): Boolean {
                                                            dialog.dismiss()
                                                            PhoneUtils.call(phone)
                                                            return false
                                                        }
                                                    })
                                                .setCancelButton("取消").show()
                                        }
                                    }

                                    // Every denial ends in the same toast, whether or not
                                    // doNotAskAgain is true; no route to the system settings is
                                    // offered, so after a permanent denial each later call only
                                    // repeats the toast.
                                    override fun onDenied(
                                        permissions: List<String>,
                                        doNotAskAgain: Boolean
                                    ) {
                                        showToast("请打开电话权限")
                                    }
                                })
                            return false
                        }
                    })
                .setCancelButton(
                    "取消",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        // Cancel simply closes the explanation dialog without requesting anything.
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            return false
                        }
                    })
                .show()
        }
    }

    /**
     * 拨打电话（直接拨打）
     */
    fun callHidePhone(phone: String) {
        // Same flow as callPhone, except that neither confirm dialog sets a message, so the number
        // being dialled is never displayed to the user.
        if (XXPermissions.isGranted(
                activity,
                listOf<String>(Permission.CALL_PHONE)
            )
        ) {
            MessageDialog.build()
                .setTitle("是否拨打电话？")
                .setOkButton(
                    "确认",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            dialog.dismiss()
                            PhoneUtils.call(phone)
                            return false
                        }
                    })
                .setCancelButton("取消")
                .show()
        } else {
            MessageDialog.build().setTitle("电话权限")
                .setMessage("是否开启电话权限，关闭此项后，无法拨打电话，请点击开始授权电话权限功能")
                .setOkButton(
                    "确定",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            XXPermissions.with(this@MyBaseTitleFragment)
                                .permission(Permission.CALL_PHONE)
                                .request(object :
                                    OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String>,
                                        allGranted: Boolean
                                    ) {
                                        // Only a full grant reopens the number-free confirm
                                        // dialog.
                                        if (allGranted) {
                                            MessageDialog.build()
                                                .setTitle("是否拨打电话？")
                                                .setOkButton(
                                                    "确认",
                                                    object : OnDialogButtonClickListener<MessageDialog> {
                                                        override fun onClick(
                                                            dialog: MessageDialog,
                                                            v: View
                                                        ): Boolean {
                                                            dialog.dismiss()
                                                            PhoneUtils.call(phone)
                                                            return false
                                                        }
                                                    })
                                                .setCancelButton("取消").show()
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: List<String>,
                                        doNotAskAgain: Boolean
                                    ) {
                                        // The same toast as in callPhone, shown whether or not the
                                        // denial is permanent.
                                        showToast("请打开电话权限")
                                    }
                                })
                            return false
                        }
                    })
                .setCancelButton(
                    "取消",
                    object : OnDialogButtonClickListener<MessageDialog> {
                        override fun onClick(dialog: MessageDialog, v: View): Boolean {
                            return false
                        }
                    })
                .show()
        }
    }

    /**
     * Sets dark status-bar and navigation icons over a transparent navigation bar, for light
     * backgrounds; keyboardEnable defaults to true, so ImmersionBar also adjusts the layout when
     * the soft keyboard opens unless a caller passes false.
     */
    fun setTopView(view: View, keyboardEnable: Boolean = true) {
        ImmersionBar.with(this)
            .titleBar(view)
            ?.statusBarDarkFont(true)
            ?.keyboardEnable(keyboardEnable)
            ?.navigationBarDarkIcon(true)  //底部导航栏图标是否深色，类似状态栏
            ?.navigationBarColorInt(Color.TRANSPARENT)
            ?.init()
    }

    /**
     * The whole body, including the StateLayout update, is skipped when srl is null, so callers
     * without a refresh layout must set the content or empty state themselves.
     */
    open fun stopLoad(
        mList: List<*>,
        adapter: BaseQuickAdapter<*, *>,
        stateLayout: StateLayout,
        srl: SmartRefreshLayout?
    ) {
        if (null != srl) {
            // Only an active pull-down counts as a refresh. Any other state, including idle, goes
            // to finishLoadMore, which closes the footer after a 300 ms delay.
            if (srl.state == RefreshState.Refreshing) {
                srl.finishRefresh()
            } else {
                srl.finishLoadMore(300)
            }
            // 4: 显示内容, 1: 显示空布局
            if (mList.size > 0 || adapter.data.size > 0) {
                // Either list being non-empty shows content. For example, a load-more page
                // returning 0 items while the adapter already holds 20 keeps the content view; the
                // empty view appears only when both sizes are 0.
                stateLayout.setState(4)
            } else {
                stateLayout.setState(1)
            }
        }
    }

    /**
     * The same refresh and load-more ending as the overload above, for screens without a
     * StateLayout; empty or non-empty data changes nothing here, so the mList and adapter
     * arguments are not read.
     */
    open fun stopLoad(
        mList: List<*>,
        adapter: BaseQuickAdapter<*, *>,
        srl: SmartRefreshLayout?
    ) {
        if (null != srl) {
            if (srl.state == RefreshState.Refreshing) {
                srl.finishRefresh()
            } else {
                srl.finishLoadMore(300)
            }
        }
    }
}
