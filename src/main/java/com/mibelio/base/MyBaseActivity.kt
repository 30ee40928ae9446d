/*
 * Shared base for the app's screens. It styles the built-in header and the system bars through
 * ImmersionBar, shows and hides loading dialogs, settles pull-to-refresh lists and their empty
 * state, and places phone calls behind a permission check. Header helpers such as setWhiteTitle
 * and setBackView restyle the inherited head and titleBar and then call setHeadVisibility, so the
 * bar padding is applied after the colors are set. Paging counters and the selected-media list are
 * kept here for subclasses to share.
 */
package com.mibelio.base

import android.Manifest
import android.graphics.Color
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
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.showToast
import com.mibelio.R
import java.math.RoundingMode
import java.text.DecimalFormat

abstract class MyBaseActivity : BaseActivity() {

  var total: Int = 0
  /**
   * Page counter starting at 1; together with pageSize 20 and total, these hold paging state for
   * subclasses.
   */
  @get:JvmName("pageValue") @set:JvmName("pageValue")
  var page = 1
  @get:JvmName("pageSizeValue")
  var pageSize = 20
  @get:JvmName("mSelectPathValue") @set:JvmName("mSelectPathValue")
  var mSelectPath: ArrayList<LocalMedia> = ArrayList()

  fun getPage() = page
  fun setPage(value: Int) { page = value }
  fun getPageSize() = pageSize
  fun getMSelectPath() = mSelectPath
  fun setMSelectPath(value: ArrayList<LocalMedia>) { mSelectPath = value }
  /**
   * Built on the first showLoadingDialogTop call and reused afterwards, so each activity has at
   * most one loading popup.
   */
  var loadingPopup: LoadingPopupView? = null

  /**
   * A status of 0 shows the header and makes ImmersionBar pad it as the title bar. Any other value
   * goes to setHeadGone and only sets the bar colors, so no view is padded.
   */
  open fun setHeadVisibility(status: Int = 0, keyboardEnable: Boolean = true) {
    setHeadGone(status)
    if (status == 0) {
      ImmersionBar.with(this)
        .titleBar(getHead())
        ?.statusBarDarkFont(true)
        ?.navigationBarDarkIcon(true)
        ?.navigationBarColorInt(0)
        ?.keyboardEnable(keyboardEnable)
        ?.autoDarkModeEnable(true)
        ?.init()
    } else {
      ImmersionBar.with(this)
        ?.statusBarDarkFont(true)
        ?.navigationBarDarkIcon(true)
        ?.navigationBarColorInt(0)
        ?.keyboardEnable(keyboardEnable)
        ?.autoDarkModeEnable(true)
        ?.init()
    }
  }

  /**
   * Same as setHeadVisibility, except that keyboard handling is always enabled.
   */
  open fun setHeadTopVisibility(status: Int = 0) {
    setHeadGone(status)
    if (status == 0) {
      ImmersionBar.with(this)
        .titleBar(getHead())
        ?.statusBarDarkFont(true)
        ?.navigationBarDarkIcon(true)
        ?.navigationBarColorInt(0)
        ?.keyboardEnable(true)
        ?.autoDarkModeEnable(true)
        ?.init()
    } else {
      ImmersionBar.with(this)
        ?.statusBarDarkFont(true)
        ?.navigationBarDarkIcon(true)
        ?.navigationBarColorInt(0)
        ?.keyboardEnable(true)
        ?.autoDarkModeEnable(true)
        ?.init()
    }
  }


  /**
   * WaitDialog is shown only when DialogX has a context; otherwise the call does nothing.
   */
  override fun showLoadingDialog(content: String) {
    if (BaseDialog.getContext() != null) {
      WaitDialog.show(content)
    }
  }

  override fun dismissLoadingDialog() {
    WaitDialog.dismiss()
  }


  /**
   * The first call builds an XPopup loading view that closes on back press or on a touch outside
   * it. Later calls show that same instance again.
   */
  fun showLoadingDialogTop(content: String){
    if (loadingPopup == null) {
      loadingPopup = XPopup.Builder(this)
        .dismissOnBackPressed(true)
        .dismissOnTouchOutside(true)
        .asLoading(content)
        .show() as LoadingPopupView

    } else {
      loadingPopup!!.setTitle(content)
      loadingPopup!!.show()
    }
  }

  /**
   * Does nothing before the popup has first been built, or while it is already hidden.
   */
  fun dismissLoadingDialogTop() {
    if (loadingPopup != null) {
      if (loadingPopup!!.isShow) {
        loadingPopup!!.dismiss()
      }
    }
  }

  /**
   * Delegates to setWhiteTitle with its default keyboard setting.
   */
  fun setTopTitle(title: String = "", status: Int = 0) {
    setWhiteTitle(title)
  }

  /**
   * Colors are set before setHeadVisibility(0), so the header is white with a black title and back
   * icon by the time ImmersionBar pads it. The divider line is then shown.
   */
  fun setWhiteTitle(title: String = "", keyboardEnable: Boolean = true) {
    getHead().setBackgroundColor(Color.parseColor("#ffffff"))
    getTitleBar().setBackgroundColor(Color.parseColor("#ffffff"))
    setTitleColor(R.color.black)
    setLeftImg(R.color.black)
    setTitle(title)

    setHeadVisibility(0, keyboardEnable)
    setLineVisible(true)
  }

  /**
   * Hides the built-in header and lets the caller's view take the status-bar padding, with the
   * status bar colored title_bg. setTopViewWhite does the same with white.
   */
  open fun setTopView(view: View) {

    setHeadGone(View.GONE)
    ImmersionBar.with(this)
      .titleBar(view)
      ?.statusBarDarkFont(true)
      ?.navigationBarDarkIcon(true)
      ?.navigationBarColorInt(0)
      ?.keyboardEnable(true)
      ?.statusBarColor(R.color.title_bg)
      ?.autoDarkModeEnable(true)
      ?.init()
  }

  open fun setTopViewWhite(view: View) {

    setHeadGone(View.GONE)
    ImmersionBar.with(this)
      .titleBar(view)
      ?.statusBarDarkFont(true)
      ?.navigationBarDarkIcon(true)
      ?.navigationBarColorInt(0)
      ?.keyboardEnable(true)
      ?.statusBarColor(R.color.white)
      ?.autoDarkModeEnable(true)
      ?.init()
  }


  /**
   * Shows the header with a title_bg background and a black back icon, and hides the divider line.
   */
  fun setBackView() {
    setLeftImg(R.color.black)
    getTitleBar().setBackgroundResource(R.color.title_bg)
    setHeadVisibility(0)
    setLineVisible(false)
  }

  fun setWhiteRightTitle(title: String = "") {
    setRightTitleColor(R.color.black)
    setRightTitle(title)
  }

  /**
   * Ends whichever SmartRefreshLayout action is running: a refresh ends at once, and anything else
   * ends as a load-more after 300 ms. The state layout then gets state 4 if either the fresh list
   * or the adapter holds items, and 1 otherwise. For example, an empty page-2 result with 20 items
   * already in the adapter still gives 4. Without a refresh layout, only the state is set.
   */
  open fun stopLoad(
    mList: MutableList<*>,
    adapter: BaseQuickAdapter<*, *>,
    stateLayout: StateLayout,
    srl: SmartRefreshLayout?
  ) {
    if (srl != null) {
      if (srl.state == RefreshState.Refreshing) {
        srl.finishRefresh()
      }else {
        srl.finishLoadMore(300)
      }
      if (mList.size > 0 || adapter.data.size > 0) {
        stateLayout.state = 4
      } else {
        stateLayout.state = 1
      }

    } else {
      if (mList.size > 0 || adapter.data.size > 0) {
        stateLayout.state = 4
      } else {
        stateLayout.state = 1
      }
    }
  }
  /**
   * When CALL_PHONE is already granted, a confirm dialog dials the number on OK. Otherwise an
   * explanation dialog comes first, and its OK button requests the permission. The same confirm
   * dialog is shown only when all requested permissions are granted; a denial shows a toast
   * instead.
   */
  fun callPhone(phone: String) {
    val permissions = listOf(
      Manifest.permission.CALL_PHONE
    )
    if (XXPermissions.isGranted(this, permissions)) {
      MessageDialog.build()
        .setTitle("是否拨打电话？")
        .setOkButton(
          "确认",
          object : OnDialogButtonClickListener<MessageDialog?> {
            override fun onClick(dialog: MessageDialog?, v: View): Boolean {
              dialog!!.dismiss()
              PhoneUtils.call(phone)
              return false
            }
          }).setCancelButton("取消")
        .show()
    } else {
      // Ask for the call permission first, then confirm the call
      MessageDialog.build()
        .setTitle("电话权限")
        .setMessage("是否开启电话权限，关闭此项后，无法拨打电话，请点击开始授权电话权限功能")
        .setOkButton(
          "确定",
          object : OnDialogButtonClickListener<MessageDialog?> {
            override fun onClick(dialog: MessageDialog?, v: View): Boolean {
              XXPermissions.with(this@MyBaseActivity)
                .permission(Manifest.permission.CALL_PHONE)
                .request(object : OnPermissionCallback {
                  override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    if (all) {
                      MessageDialog.build()
                        .setTitle("是否拨打电话？")
                        .setOkButton(
                          "确认",
                          object : OnDialogButtonClickListener<MessageDialog?> {
                            override fun onClick(dialog: MessageDialog?, v: View): Boolean {
                              dialog!!.dismiss()
                              PhoneUtils.call(phone)
                              return false
                            }

                          }).setCancelButton("取消")
                        .show()
                    }
                  }

                  override fun onDenied(
                    permissions: List<String?>,
                    never: Boolean) {
                    showToast("请打开电话权限")
                  }
                })
              return false
            }
          }).setCancelButton(
          "取消",
          object : OnDialogButtonClickListener<MessageDialog?> {
            override fun onClick(dialog: MessageDialog?, v: View): Boolean {
              return false
            }
          })
        .show()
    }
  }

  /**
   * Cuts the value to at most two decimals by rounding toward negative infinity, and drops
   * trailing zeros. For example, 3.149 gives "3.14", 2.50 gives "2.5", 2.0 gives "2", and -1.234
   * gives "-1.24".
   */
  fun getNoMoreThanTwoDigits(number: Double): String {
    val df = DecimalFormat("0.##")
    df.roundingMode = RoundingMode.FLOOR
    return df.format(number)
  }


}
