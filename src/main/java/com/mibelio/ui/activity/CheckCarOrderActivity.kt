/*
 * Shows the confirmation form for a car-finding freight order, prefilled from a price-request
 * model and price-response model passed in the intent extras, or from an earlier order when one is
 * being resubmitted. Extras are read into fields first, and then initData fills the price, the fee
 * grid and the pickers. The package-type and goods-type lists arrive through a UserViewModel
 * LiveData. On submit, the form is validated and copied into a CarSubmitOrderModel, which is sent
 * through the view model. The submit result observer stores orderId and routes to the pay screen
 * or to the order list. Payment method is the shared state: payMethodOption drives the displayed
 * total, the extra fee row and where the user is sent after submitting.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.quadaRix.umenglibrary.UmengShareManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.lxj.easyadapter.EasyAdapter
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.xuexiang.xui.widget.picker.widget.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.old.ShareCarDialog
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.ui.activity.me.carOrder.CarOrderActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderPayActivity
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_check_car_order.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

//找车订单确认页面
class CheckCarOrderActivity : MyBaseActivity() {
    /**
     * The base activity inflates this layout, whose views are reached through the synthetic
     * imports.
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_check_car_order
    }

    /**
     * The view model is lateinit and is used by initData and initListener, so initViewModel must
     * run before either of them.
     */
    lateinit var viewModel: UserViewModel

    //物品类型名字
    var mGoodTypeListString = mutableListOf<String>()

    /**
     * Package-type names, filled from goodsPackListData; bzOption, payMethodOption and wplxOption
     * hold the chosen picker indexes and preselect them when a picker is reopened.
     */
    var mBZTypeOption = mutableListOf<String>()
    var bzOption = 0
    var payMethodOption = 0
    var wplxOption = 0

    /**
     * The notice text puts the app name from ConstantsVal into the epidemic warning.
     */
    override fun initView() {
        setTopTitle("确认找车订单")
        tv_desc.text =
            "受疫情影响，目前多地为高风险区域。可能会出现人力不可控因素。${ConstantsVal.getAppName(this)}会积极配合处理，可能会出现倒转费用请知悉。"
    }

    /**
     * The request model has a default instance, so it never needs a null check. The response model
     * may be null when its extra is missing, yet priceDaoFu and the submit click dereference it
     * with !!.
     */
    private var carSelectPriceRequestModel = CarSelectPriceRequestModel()
    private var carSelectResponsePriceModel: CarSelectPriceResponseModel? = null
    private var againCommitModel: CarSubmitOrderModel? = null
    /**
     * The order being built. On resubmission it is replaced by the earlier order, so fields the
     * submit click does not overwrite keep their old values.
     */
    private var model = CarSubmitOrderModel()
    private var goodTypeModel = GoodsPackModel()

    //货物价格
    private var mPriceList = mutableListOf<String>()

    /**
     * Reads the three parcelable extras: requestModel falls back to an empty model, while
     * responsePriceModel and commitModel stay null when absent. A non-null commitModel marks this
     * screen as a resubmission.
     */
    override fun getBundleExtras(extras: Bundle?) {
        carSelectPriceRequestModel =
            extras?.getParcelable<Parcelable>("requestModel") as CarSelectPriceRequestModel? ?: CarSelectPriceRequestModel()
        carSelectResponsePriceModel =
            extras?.getParcelable<Parcelable>("responsePriceModel") as CarSelectPriceResponseModel?
        againCommitModel =
            extras?.getParcelable<Parcelable>("commitModel") as CarSubmitOrderModel?
    }

    private var pvTime: TimePickerView? = null
    /**
     * initTimePicker runs first because the time label's click handler expects pvTime to be built.
     */
    override fun initData() {
        initTimePicker()
        if (carSelectPriceRequestModel != null) {
            // For a shared-load order ("1"), the weight and volume inputs are hidden and the given
            // spellWeight and spellVolume are shown as fixed text instead.
            if (carSelectPriceRequestModel?.isSpellCar == "1") {
                et_hw_weight.gone()
                tv_hw_weight_desc.text = carSelectPriceRequestModel?.spellWeight + "公斤"
                et_hw_volume.gone()
                tv_hw_volume_desc.text = carSelectPriceRequestModel?.spellVolume + "方"
            } else {
                // An empty or "0" weight or count leaves the field blank, so the user must type a
                // real value.
                if (carSelectPriceRequestModel?.totalWeight != "" && carSelectPriceRequestModel?.totalWeight != "0") {
                    et_hw_weight.setData(carSelectPriceRequestModel?.totalWeight)
                }
                if (carSelectPriceRequestModel?.totalNumber != "" && carSelectPriceRequestModel?.totalNumber != "0") {
                    et_hw_num.setData(carSelectPriceRequestModel?.totalNumber)
                }
            }
        }
        if (carSelectResponsePriceModel != null) {
            // The displayed price is chosen in this order: shareFinalPrice for shared orders, then
            // discountPrice unless it is null or "0", then the plain price.
            if (carSelectPriceRequestModel?.isShare == "1") {
                tv_price.text = "￥${carSelectResponsePriceModel!!.shareFinalPrice}"
            } else if (carSelectResponsePriceModel!!.discountPrice == null || carSelectResponsePriceModel!!.discountPrice == "0") {
                tv_price.text = "￥${carSelectResponsePriceModel!!.price}"
            } else {
                tv_price.text = "￥${carSelectResponsePriceModel!!.discountPrice}"
            }
            // These six rows always take indexes 0–5; priceDaoFu treats index 6 as the
            // cash-on-delivery surcharge row.
            mPriceList.add("本地服务费￥${carSelectResponsePriceModel!!.LocalServiceCharge}")
            mPriceList.add("技术服务费￥${carSelectResponsePriceModel!!.TechnicalFee}")
            mPriceList.add("运费￥${carSelectResponsePriceModel!!.carPrice}")
            mPriceList.add("起始价格￥${carSelectResponsePriceModel!!.startingFee}")
            mPriceList.add("疫情附加费￥${carSelectResponsePriceModel!!.epidemicPrice}")
            mPriceList.add("偏远地区附加费￥${carSelectResponsePriceModel!!.remotePrice}")
        }
        // The grid has two columns. priceDaoFu later casts grid_rv's adapter to
        // EasyAdapter<String>, so this binding must stay the one that installs the adapter.
        grid_rv.vertical(2).bindData(
            mPriceList,
            R.layout.price_grid_rv_item
        ) { holder, s, position ->
            holder.setText(R.id.tv_name, mPriceList[position])
        }
        // The list request is issued before observing, and LiveData still delivers the latest
        // value to the observer that is registered next.
        viewModel.goodsPackList()
        viewModel.goodsPackListData.observe(this, Observer {
            if (it != null) {
                try {
                    goodTypeModel = it
                    // Names are appended on each emission. Indexing [0] on an empty list throws,
                    // and the catch below swallows it, so the labels keep their layout text.
                    for (item in it.packsName) {
                        mBZTypeOption.add(item.name)
                    }
                    for (item in it.goodsName) {
                        mGoodTypeListString.add(item.name)
                    }
                    // Default labels are set only for a new order; on resubmission
                    // initAgainOrderData has already written the earlier choices.
                    if (againCommitModel == null) {
                        tv_bz.text = mBZTypeOption[0]
                        tv_wplx.text = mGoodTypeListString[0]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        initAgainOrderData()
    }

    /**
     * Copies the earlier order into the form. isArrivalPayment "0" or "1" becomes payMethodOption
     * 0 or 1, which matches mPayMethodList's order. toInt throws on any other text. priceDaoFu
     * then switches the total and the surcharge row to match.
     */
    fun initAgainOrderData() {
        if (againCommitModel != null) {
            model = againCommitModel!!

            et_name.setText(model.harvestUserName)
            et_phone.setText(model.harvestPhone)
            et_send_name.setText(model.senderUserName)
            et_send_phone.setText(model.senderPhone)
            tv_select_time.text = model.time
            tv_bz.text = model.packageType
            tv_wplx.text = model.articlesName
            et_hw_num.setText(model.totalNumber)
            et_hw_weight.setText(model.totalWeight)
            et_hw_volume.setText(model.totalVolume)
            et_remark.setText(model.remarks)
            payMethodOption = model.isArrivalPayment.toInt()
            tv_pay_method.text = mPayMethodList[payMethodOption]
            priceDaoFu(payMethodOption)
        }
    }

    //支付方式
    val mPayMethodList by lazy {
        // Index 0 is online payment and index 1 is pay on arrival; payMethodOption,
        // isArrivalPayment and priceDaoFu all rely on this order.
        mutableListOf<String>("在线支付", "到付")
    }

    override fun initListener() {
        img_contact.click {
            // When the helper allows a request, a DialogX dialog explains the need first and its
            // OK button asks for READ_CONTACTS. Otherwise the user only gets a toast asking them
            // to grant it.
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
                if (!XXPermissions.isGranted(this, listOf(Permission.READ_CONTACTS))) {
                    MessageDialog.build().setTitle("联系人权限")
                        .setMessage("是否开启联系人权限，关闭此项后，无法获取通讯录联系人")
                        .setOkButton("确定",
                            OnDialogButtonClickListener<MessageDialog> { baseDialog, v ->
                                XXPermissions.with(this)
                                    .permission(Permission.READ_CONTACTS)
                                    .request(object : OnPermissionCallback {
                                        override fun onGranted(
                                            permissions: MutableList<String>?,
                                            all: Boolean
                                        ) {
                                            // all is false when only part of the request was
                                            // granted, which is reported as a failure to read
                                            // contacts.
                                            if (!all) {
                                                showToast("获取联系人失败")
                                            }
                                        }

                                        override fun onDenied(
                                            permissions: MutableList<String>?,
                                            never: Boolean
                                        ) {
                                        }
                                    })
                                // Returning false from the DialogX button listener lets the dialog
                                // close after the click.
                                false
                            })
                        .setCancelButton("取消",
                            OnDialogButtonClickListener<MessageDialog> { baseDialog, v -> false })
                        .show()
                }
            } else {
                if (!XXPermissions.isGranted(this, listOf(Permission.READ_CONTACTS))) {
                    showToast("请打开联系人权限")
                }
            }
        }
        tv_select_time.click {
            // pvTime is assigned in initTimePicker, which initData calls first.
            pvTime!!.show()
        }
        tv_bz.click {
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    tv_bz.text = mBZTypeOption[options1]
                    // The chosen index is saved so the next picker opens on it; the label text is
                    // what submit sends as packageType.
                    bzOption = options1
                    false
                })
                .setSelectOptions(bzOption)
                .build()
            pvOptions.setPicker(mBZTypeOption)
            pvOptions.show()
        }
        tv_pay_method.click {
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    tv_pay_method.text = mPayMethodList[options1]
                    payMethodOption = options1
                    // Picking a method rebuilds the total and the fee rows right away; for
                    // example, choosing index 1 shows freightTotalPrice and adds the surcharge
                    // row.
                    priceDaoFu(payMethodOption)
                    false
                })
                .setSelectOptions(payMethodOption)
                .build()
            pvOptions.setPicker(mPayMethodList)
            pvOptions.show()
        }
        tv_wplx.click {
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    tv_wplx.text = mGoodTypeListString[options1]
                    wplxOption = options1
                    false
                })
                .setSelectOptions(wplxOption)
                .build()
            // Goods-type names come from goodsPackListData; before it has emitted, the picker has
            // no entries.
            pvOptions.setPicker(mGoodTypeListString)
            pvOptions.show()
        }
        tv_yf_detail.click {
            // Toggles the fee breakdown and swaps the arrow icon, so the icon always shows the
            // opposite of the current state.
            if (rr_yunfei.visibility == View.VISIBLE) {
                img_arrow.setImageResource(R.mipmap.ic_up)
                rr_yunfei.gone()
            } else {
                img_arrow.setImageResource(R.mipmap.ic_down)
                rr_yunfei.visible()
            }
        }
        tv_commit.click {
            val hxrName = et_name.text.toString().trim()
            val hxrPhone = et_phone.text.toString().trim()
            val time = tv_select_time.text
            val fjr = et_send_name.text.toString().trim()
            val fjrPhone = et_send_phone.text.toString().trim()
            // Checks run in screen order and stop at the first empty field, so only one toast
            // shows per tap.
            if (hxrName == "") {
                showToast("请输入收货人姓名")
                return@click
            }
            if (hxrPhone == "") {
                showToast("请输入收货人手机号")
                return@click
            }
            if (fjr == "") {
                showToast("请输入发件人姓名")
                return@click
            }
            if (fjrPhone == "") {
                showToast("请输入发件人手机号")
                return@click
            }
            // The time label keeps its placeholder text until the picker sets a value, so matching
            // that text means no time was chosen.
            if (time == "请选择装货时间") {
                showToast("请选择装货时间")
                return@click
            }
            if (et_hw_num.text.toString() == "") {
                showToast("请输入货物数量")
                return@click
            }
            // Shared-load orders hide weight and volume, so those checks are skipped. Their blank
            // texts are still copied below, and spellWeight and spellVolume carry the figures
            // instead.
            if (carSelectPriceRequestModel.isSpellCar != "1") {
                if (et_hw_weight.text.toString() == "") {
                    showToast("请输入货物重量")
                    return@click
                }
                if (et_hw_volume.text.toString() == "") {
                    showToast("请输入货物体积")
                    return@click
                }
            }

            //总件数
            model.totalNumber = et_hw_num.text.toString()
            model.senderUserName = fjr
            model.senderPhone = fjrPhone
            //买家的物品总重量
            model.totalWeight = et_hw_weight.text.toString()
            //货物总体积
            model.totalVolume = et_hw_volume.text.toString()
            //车队类型
            model.carType = carSelectPriceRequestModel.carType
            //起始地点属性
            model.province = carSelectPriceRequestModel.province
            model.city = carSelectPriceRequestModel.city
            model.area = carSelectPriceRequestModel.area
            model.hairName = carSelectPriceRequestModel.hairName
            model.longitude = carSelectPriceRequestModel.longitude
            model.latitude = carSelectPriceRequestModel.latitude
            //车型ID
            model.vehicleType = carSelectPriceRequestModel.zcCarChildId
            //接收人信息
            model.harvestUserName = hxrName
            model.harvestPhone = hxrPhone
            model.harvestProvince = carSelectPriceRequestModel.endProvince
            model.harvestCity = carSelectPriceRequestModel.endCity
            model.harvestArea = carSelectPriceRequestModel.endArea
            model.harvestName = carSelectPriceRequestModel.harvestName
            model.harvestLongitude = carSelectPriceRequestModel.harvestLongitude
            model.harvestLatitude = carSelectPriceRequestModel.harvestLatitude
            model.packageType = tv_bz.text.toString()
            model.articlesName = tv_wplx.text.toString()
            model.time = tv_select_time.text.toString()
            model.spellWeight = carSelectPriceRequestModel.spellWeight
            model.spellVolume = carSelectPriceRequestModel.spellVolume
            model.remarks = et_remark.text.toString()
            model.isSpellCar = carSelectPriceRequestModel.isSpellCar
            model.zid = carSelectPriceRequestModel.zid
            model.zids = carSelectPriceRequestModel.zids
            model.zcCarChildId = carSelectPriceRequestModel.zcCarChildId
            model.orderPriceType = carSelectPriceRequestModel.orderPriceType
            // A null distance is sent as "0". The !! here needs responsePriceModel to have been
            // passed in.
            val distance = carSelectResponsePriceModel!!.distance
            if (distance == null) {
                model.distance = "0"
            } else {
                model.distance = distance
            }
            model.userId = App.id
            // Maps the picker index to the flag the order expects: 0 gives "0" for online payment,
            // and any other index gives "1".
            if (payMethodOption == 0) {
                model.isArrivalPayment = "0"
            } else {
                model.isArrivalPayment = "1"
            }
            model.share = carSelectPriceRequestModel.isShare
            model.sharePent = carSelectPriceRequestModel.sharePrice
            // Fields not set above, such as orderId or price fields, keep whatever model already
            // held; on resubmission that is the earlier order's data.
            viewModel.carSubmitOrder(App.phone, App.uUid, model)
        }
        // Code 200 stores the new id in orderId, then opens the pay screen with the id and the
        // order for online payment, or the order list for pay on arrival. Code 400 opens the order
        // list with index 4. Any other code does nothing.
        viewModel.carSubmitOrderData.observe(this) {
            if (it != null) {
                if (it.code == 200) {
                    orderId = it.data
                    if (payMethodOption == 0) {
                        startActivity(
                            Intent(this, CarOrderPayActivity::class.java).putExtras(
                                "orderId" to it.data,
                                "commitModel" to model
                            )
                        )
                    } else {
                        startActivity(Intent(this, CarOrderActivity::class.java).putExtras())
                    }
                } else if (it.code == 400) {
                    startActivity(Intent(this, CarOrderActivity::class.java).putExtras("index" to 4))
                }
            }
        }
        // When sharing is on ("1"), a dialog offers a WeChat share through Umeng or a plain
        // continue. Both the continue path and any other value reach goPay.
        viewModel.isShareOpenData.observe(this, Observer {
            if (it != null) {
                if (it == "1") {
                    ShareCarDialog(this, {
                        UmengShareManager.getInstance().getShareWX(
                            this,
                            "国际货运、国内货运、找车、拼车、上${ConstantsVal.getAppName(this)}！",
                            "我正在使用${ConstantsVal.getAppName(this)}，赶紧跟我一起来体验！",
                            ConstantsVal.shareLogo,
                            ConstantsVal.shareUrl, object : UMShareListener {
                                override fun onResult(p0: SHARE_MEDIA?) {
                                    // A successful share reports orderId, so the submit observer
                                    // must already have stored it.
                                    viewModel.shareMoney(orderId)
                                }

                                override fun onCancel(p0: SHARE_MEDIA?) {
                                }

                                override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
                                }

                                override fun onStart(p0: SHARE_MEDIA?) {
                                }
                            }
                        )
                    }, {
                        goPay()
                    }).show()
                } else {
                    goPay()
                }
            }
        })
    }

    /**
     * Routes the same way as the submit success branch, using the stored orderId, which stays ""
     * until a submit succeeds.
     */
    internal fun goPay() {
        if (payMethodOption == 0) {
            startActivity(
                Intent(this, CarOrderPayActivity::class.java).putExtras(
                    "orderId" to orderId,
                    "commitModel" to model
                )
            )
        } else {
            startActivity(Intent(this, CarOrderActivity::class.java).putExtras())
        }
    }

    //按支付方式刷新价格
    internal fun priceDaoFu(type: Int) {
        // Index 6 is removed before appending, so the list never holds more than one surcharge
        // row. For example, after initData's six rows, picking pay on arrival gives seven rows,
        // and switching back to online gives six again.
        if (type == 0) {
            if (mPriceList.size > 6) {
                mPriceList.removeAt(6)
            }
            // The online total uses the same price rule as initData, including the shared-price
            // case. Pay on arrival always shows freightTotalPrice.
            if (carSelectPriceRequestModel?.isShare == "1") {
                tv_price.text = "￥${carSelectResponsePriceModel!!.shareFinalPrice}"
            } else if (carSelectResponsePriceModel!!.discountPrice == null || carSelectResponsePriceModel!!.discountPrice == "0") {
                tv_price.text = "￥${carSelectResponsePriceModel!!.price}"
            } else {
                tv_price.text = "￥${carSelectResponsePriceModel!!.discountPrice}"
            }
        } else {
            tv_price.text = "￥${carSelectResponsePriceModel!!.freightTotalPrice}"
            if (mPriceList.size > 6) {
                mPriceList.removeAt(6)
            }
            mPriceList.add("到付附加费￥${carSelectResponsePriceModel!!.freightPrice}")
        }
        (grid_rv.adapter as EasyAdapter<String>).run {
            this.setData(mPriceList)
            this.notifyDataSetChanged()
        }
    }

    //初始化时间选择器
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        // Rebuilding from the current year, month, day, hour and minute drops the seconds, so the
        // earliest choice is the current minute.
        val startDate = Calendar.getInstance()
        startDate.set(
            startDate.get(Calendar.YEAR),
            startDate.get(Calendar.MONTH),
            startDate.get(Calendar.DAY_OF_MONTH),
            startDate.get(Calendar.HOUR_OF_DAY),
            startDate.get(Calendar.MINUTE)
        )
        val endDate = Calendar.getInstance()
        // Kotlin turns this indexed assignment into Calendar.set(year, month, day), which fixes
        // the latest selectable date; month is zero-based.
        endDate[2069, 2] = 28
        pvTime =
            TimePickerBuilder(
                this
            ) { date, v -> //选中事件回调
                tv_select_time.text = getTime(date)
            }
                .setDate(startDate)
                .setRangDate(startDate, endDate)
                .setTimeSelectChangeListener { date ->
                }
                .setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        true,
                        true,
                        false
                    )
                )
                .isDialog(true)
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .setItemVisibleCount(8)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build()
        // isDialog(true) gives the picker its own dialog. Its container is widened to full width
        // and its window is anchored at the bottom with a slide animation and a 0.3 dim.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f)
            }
        }
    }

    /**
     * Formats with the device's default locale and time zone. The string is shown on the label,
     * sent as model.time and restored as-is on resubmission.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return format.format(date)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Umeng needs the share app's result forwarded here, or the UMShareListener callbacks,
        // including the one that calls shareMoney, are not delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun initViewModel() {
        // Scoped to this activity, so the observers registered in initData and initListener all
        // watch the same instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Set by the submit observer and read by goPay and the share callback.
     */
    var orderId = ""
}
