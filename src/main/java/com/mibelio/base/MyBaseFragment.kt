/*
 * Base for fragments, giving a smaller version of the activity base. It offers DialogX loading
 * dialogs, ImmersionBar padding for a view the caller supplies, a call confirmation dialog and the
 * settling of refresh lists. A title string is held in a field through getTitle and setTitle
 * rather than on a header view.
 */
package com.mibelio.base

import android.Manifest
import android.view.View
import com.anymore.statelayout.StateLayout
import com.blankj.utilcode.util.PhoneUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zensatra.base.fragment.BaseFragment

abstract class MyBaseFragment : BaseFragment() {
  var total: Int = 0
  /**
   * Backing value for getTitle and setTitle. It starts empty, and setTitle may store null.
   */
  private var baseTitle: String? = ""


  override fun showLoadingDialog(content: String) {
    if (BaseDialog.getContext() != null) {
      WaitDialog.show(content)
    }
  }

  override fun dismissLoadingDialog() {
    WaitDialog.dismiss()
  }

  /**
   * Only pads the given view as the title bar; no bar colors are changed.
   */
  open fun setHeadVisibility(view: View) {

    ImmersionBar.with(this)
      .titleBar(view)
      ?.init()
  }

  open fun getTitle(): String? {
    return baseTitle
  }

  open fun setTitle(title: String?) {
    baseTitle = title
  }

  /**
   * Unlike the activity version, the permission is asked for after OK: OK dismisses the dialog and
   * dials the number once the call permission is granted.
   */
  fun callPhone(phone: String) {

    MessageDialog.build()
      .setTitle("是否拨打电话？")
      .setMessage("")
      .setOkButton(
        "确认",
        object : OnDialogButtonClickListener<MessageDialog?> {
          override fun onClick(dialog: MessageDialog?, v: View): Boolean {
            dialog!!.dismiss()
            // Dialing needs the call permission, so it is asked for first when missing.
            XXPermissions.with(this@MyBaseFragment)
              .permission(Manifest.permission.CALL_PHONE)
              .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                  if (all) PhoneUtils.call(phone)
                }
              })
            return false
          }
        }).setCancelButton("取消")
      .show()
  }

  /**
   * Pads the view as the title bar, with dark status-bar text, dark navigation icons and keyboard
   * handling turned on.
   */
  fun setTopView(view: View) {

    ImmersionBar.with(this)
      .titleBar(view)
      ?.statusBarDarkFont(true)
      ?.keyboardEnable(true)
      ?.navigationBarDarkIcon(true)
      ?.init()
  }

  /**
   * Same as the activity's stopLoad, except that with a null refresh layout nothing happens,
   * including to the state layout.
   */
  open fun stopLoad(
    mList: MutableList<*>,
    adapter: BaseQuickAdapter<*, *>,
    stateLayout: StateLayout,
    srl: SmartRefreshLayout?,
  ) {
    if (srl != null) {
      if (srl.state == RefreshState.Refreshing) {
        srl.finishRefresh()
      } else {
        srl.finishLoadMore(300)
      }
      if (mList.size > 0 || adapter.data.size > 0) {
        stateLayout.state = 4
      } else {
        stateLayout.state = 1
      }
    }
  }

}
