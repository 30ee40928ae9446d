/*
 * Collects the consignee, sender, cargo, loading time and payment choice for a vehicle booking,
 * shows the quoted price, and submits the order. The request and price models arrive through
 * getBundleExtras. They drive both the layout (the isSpellCar flag switches between fixed cargo
 * figures and editable fields) and the values copied into the CarSubmitOrderModel. initData builds
 * the time picker and starts loading packing options and the user profile through HomeViewModel,
 * whose LiveData observers fill the pickers and the sender fields. initListener wires the pickers,
 * the price popup and the submit button; submission goes through viewModel.carSubmitOrder, and its
 * observer opens the finish screen when the reply code is 200.
 */
package com.mibelio.ui.activity.home.findCar

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.model.CarSubmitOrderModel
import com.mibelio.model.GoodsPackModel
import com.mibelio.ui.activity.home.internalExpress.OrderCommitFinishActivity
import com.mibelio.utils.MyXUIPopup
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.viewModel.request.HomeViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Keeps each picker's chosen index in a mutable field so the picker reopens on the last choice,
 * and holds one CarSubmitOrderModel that every submit tap fills again.
 */
class OrderCommitCarActivity : MyBaseActivity() {
    private lateinit var viewModel: HomeViewModel
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    /**
     * Index into mGoodTypeListString chosen in the tv_wplx picker; it is 0 until the user picks,
     * matching the first entry that the pack-list observer presets.
     */
    var wplxOption: Int = 0
    var bzOption: Int = 0//包装类型下标
    /**
     * Starts at 0, the first entry of mPayMethodList; priceDaoFu, selectMoneyMenu and the submit
     * handler all branch on whether it is 0 or 1.
     */
    var payMethodOption: Int = 0//付款方式
    /**
     * Filled from packsName of the pack-list response, in response order; the tv_bz picker shows
     * these strings and bzOption indexes into them.
     */
    var mBZTypeOption = mutableListOf<String>()
    /**
     * Exactly two fixed entries, so a picker index here is always 0 or 1.
     */
    private val mPayMethodList by lazy {
        mutableListOf("在线支付", "到付")
    }
    /**
     * Filled from goodsName of the pack-list response and shown by the tv_wplx picker.
     */
    var mGoodTypeListString = mutableListOf<String>()
    private var carSelectPriceRequestModel = CarSelectPriceRequestModel()
    private var carSelectResponsePriceModel: CarSelectPriceResponseModel? = null
    /**
     * One instance, filled field by field on each submit tap rather than rebuilt.
     */
    private var model = CarSubmitOrderModel()
    var goodTypeModel = GoodsPackModel()
    /**
     * Built by initTimePicker; the tv_select_time click dereferences it with !!, so initTimePicker
     * must have run before that click.
     */
    private var pvTime: TimePickerView? = null

    /**
     * Fee breakdown lines: six built from the quote in initData, plus an optional seventh at index
     * 6 that priceDaoFu adds for arrival payment and removes for online payment.
     */
    private val mPriceList: MutableList<String> = mutableListOf()

    /**
     * Reads carSelectPriceRequestModel, so it sees the bundle values only if getBundleExtras has
     * already run; an isSpellCar of "1" shows ll_zc_content, and any other value hides it.
     */
    override fun initView() {
        setTopTitle("订单填写")
        rightPhoneMessageVisible()
        if (carSelectPriceRequestModel.isSpellCar == "1") {
            findViewById<LinearLayout>(R.id.ll_zc_content).visible()
        } else {
            findViewById<LinearLayout>(R.id.ll_zc_content).gone()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

    private var orderId: String = ""
    /**
     * Read only in the pack-list observer, where a non-null value stops the first packing and
     * goods entries from being preset.
     */
    private var againCommitModel: CarSubmitOrderModel? = null
    /**
     * Missing extras fall back to an empty request model, while the price and commit models stay
     * null.
     */
    override fun getBundleExtras(extras: Bundle?) {
        carSelectPriceRequestModel =
            extras?.getParcelable("requestModel") ?: CarSelectPriceRequestModel()
        carSelectResponsePriceModel = extras?.getParcelable("responsePriceModel")
        againCommitModel = extras?.getParcelable("commitModel")
    }

    override fun initData() {
        // Builds pvTime first, so the picker exists before any listener can open it.
        initTimePicker()
        carSelectPriceRequestModel.let {
            // In the spell-car case, weight and volume come fixed from the request model: the edit
            // fields are hidden and the values appear as text with their units.
            if (it.isSpellCar == "1") {
                findViewById<EditText>(R.id.et_hw_weight).gone()
                findViewById<TextView>(R.id.tv_hw_weight_desc).text = "" + it.spellWeight + "KG"
                findViewById<EditText>(R.id.et_hw_volume).gone()
                findViewById<TextView>(R.id.tv_hw_volume_desc).text = "" + it.spellVolume + "方"
            } else {
                // Prefills only meaningful totals: both an empty string and "0" leave the field
                // blank for the user to type.
                if (it.totalWeight != "" && it.totalWeight != "0") findViewById<EditText>(R.id.et_hw_weight).setText(
                    it.totalWeight
                )
                if (it.totalNumber != "" && it.totalNumber != "0") findViewById<EditText>(R.id.et_hw_num).setText(
                    it.totalNumber
                )

            }
        }
        carSelectResponsePriceModel?.let {
            // Shared orders show shareFinalPrice. Otherwise a discountPrice that is null or "0"
            // falls back to price, so a quote with price "350" and discountPrice "0" shows ￥350,
            // while discountPrice "300" shows ￥300.
            if (carSelectPriceRequestModel.isShare == "1") {
                findViewById<TextView>(R.id.tv_price).text = "￥${it.shareFinalPrice}"
            } else {
                if (it.discountPrice == null || it!!.discountPrice == "0") {
                    findViewById<TextView>(R.id.tv_price).text = "￥${it.price}"
                } else {
                    findViewById<TextView>(R.id.tv_price).text = "￥${it.discountPrice}"
                }
            }

            // These six lines occupy indexes 0 to 5, which is why priceDaoFu treats index 6 as the
            // arrival-payment surcharge line.
            mPriceList.add("本地服务费￥" + it.LocalServiceCharge)
            mPriceList.add("技术服务费￥" + it.TechnicalFee)
            mPriceList.add("运费￥" + it.carPrice)
            mPriceList.add("起始价格￥" + it.startingFee)
            mPriceList.add("疫情附加费￥" + it.epidemicPrice)
            mPriceList.add("偏远地区附加费￥" + it.remotePrice)
        }

        // Starts the request, then observes; the same LiveData reports Loading, Success or Error,
        // and the loading dialog opens on Loading and closes on either outcome.
        viewModel.getCarPackList()
        viewModel.getCarPackListData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.apply {
                        try {
                            // Keeps the whole response and turns each name list into the plain
                            // strings the option pickers need.
                            goodTypeModel = this
                            for (item in this.packsName) {
                                mBZTypeOption.add(item.name)
                            }
                            for (item in this.goodsName) {
                                mGoodTypeListString.add(item.name)
                            }
                            // The index-0 presets run only for a fresh order. An empty packsName
                            // or goodsName list makes them throw, and the catch logs the error and
                            // leaves the labels unchanged.
                            if (againCommitModel == null) {
                                findViewById<TextView>(R.id.tv_bz).text = mBZTypeOption[0]
                                findViewById<TextView>(R.id.tv_wplx).text =
                                    mGoodTypeListString[0]
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Closed after every Success, including one that carries null data.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        viewModel.userInfo()
        viewModel.userInfoData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    it.data?.apply {
                        // The sender name is filled only when the profile has a non-empty name,
                        // while the phone is always written into et_send_phone.
                        if (userName != null && userName != "") {
                            findViewById<EditText>(R.id.et_send_name).setText(userName)
                        }
                        findViewById<EditText>(R.id.et_send_phone).setText(userPhone)
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        })
    }

    override fun initListener() {
        // Both contact icons run the same flow. When PermissionManagerUtils.isRequestPermission(permission_contact)
        // is true and READ_CONTACTS is missing, a dialog offers to request it. Otherwise, a
        // missing permission only produces a toast. When the permission is already held, this
        // handler does nothing further.
        findViewById<ImageView>(R.id.img_contact).click {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
                val permissions = listOf(Manifest.permission.READ_CONTACTS)
                if (!XXPermissions.isGranted(
                        this,
                        permissions
                    )
                ) {//没有通信录权限，弹出对话框询问用户要不要打开通信录权限
                    MessageDialog.build().setTitle("联系人权限")
                        .setMessage("是否开启联系人权限，关闭此项后，无法获取通讯录联系人")
                        .setOkButton("确定", OnDialogButtonClickListener { baseDialog, v ->
                            XXPermissions.with(this)
                                .permission(Permission.READ_CONTACTS)
                                .request(object : OnPermissionCallback {
                                    // A partial grant shows the failure toast; a full grant takes
                                    // no further action here.
                                    override fun onGranted(permissions: List<String>, all: Boolean) {
                                        if (!all) {
                                            showToast("获取联系人失败")
                                        }
                                    }

                                    // A denial is left without any message.
                                    override fun onDenied(
                                        permissions: List<String>,
                                        never: Boolean
                                    ) {
                                    }
                                })
                            return@OnDialogButtonClickListener false
                        })
                        .setCancelButton(
                            "取消",
                            OnDialogButtonClickListener { baseDialog, v -> return@OnDialogButtonClickListener false })
                        .show()
                }
            } else {//不请求权限
                val permissions = listOf(Manifest.permission.READ_CONTACTS)
                if (!XXPermissions.isGranted(
                        this,
                        permissions
                    )
                ) {//没有通信录权限
                    showToast("请打开联系人权限")
                }
            }
        }
        // Same permission flow as img_contact, started from the consignee side.
        findViewById<ImageView>(R.id.img_receive_contact).click {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_contact)) {
                val permissions = listOf(Manifest.permission.READ_CONTACTS)
                if (!XXPermissions.isGranted(
                        this,
                        permissions
                    )
                ) {//没有通信录权限，弹出对话框询问用户要不要打开通信录权限
                    MessageDialog.build().setTitle("联系人权限")
                        .setMessage("是否开启联系人权限，关闭此项后，无法获取通讯录联系人")
                        .setOkButton("确定", OnDialogButtonClickListener { baseDialog, v ->
                            XXPermissions.with(this)
                                .permission(Permission.READ_CONTACTS)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(permissions: List<String>, all: Boolean) {
                                        if (!all) {
                                            showToast("获取联系人失败")
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: List<String>,
                                        never: Boolean
                                    ) {
                                    }
                                })
                            return@OnDialogButtonClickListener false
                        })
                        .setCancelButton(
                            "取消",
                            OnDialogButtonClickListener { baseDialog, v -> return@OnDialogButtonClickListener false })
                        .show()
                }
            } else {//不请求权限
                val permissions = listOf(Manifest.permission.READ_CONTACTS)
                if (!XXPermissions.isGranted(
                        this,
                        permissions
                    )
                ) {//没有通信录权限
                    showToast("请打开联系人权限")
                }
            }
        }
        // The picker passes the chosen row as its second argument. The handler uses it to set the
        // label and stores it, so setSelectOptions reopens the picker on that row next time.
        findViewById<TextView>(R.id.tv_wplx).click {
            val pvOptions = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    findViewById<TextView>(R.id.tv_wplx).text = mGoodTypeListString[options1]
                    wplxOption = options1
                    false
                }).setSelectOptions(wplxOption).build<String>()
            pvOptions.setPicker(mGoodTypeListString)
            pvOptions.show()
        }
        // Same single-list picker pattern as tv_wplx, over the packing names, with the choice kept
        // in bzOption.
        findViewById<TextView>(R.id.tv_bz).click {
            val pvOptions = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    findViewById<TextView>(R.id.tv_bz).text = mBZTypeOption[options1]
                    bzOption = options1
                    false
                }).setSelectOptions(bzOption).build<String>()
            pvOptions.setPicker(mBZTypeOption)
            pvOptions.show()
        }
        // Besides setting the label, a choice reprices through priceDaoFu, which switches the
        // shown total between the online and arrival-payment figures.
        findViewById<TextView>(R.id.tv_pay_method).click {
            val pvOptions = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { v, options1, option2, options3 ->
                    findViewById<TextView>(R.id.tv_pay_method).text = mPayMethodList[options1]
                    payMethodOption = options1
                    priceDaoFu(payMethodOption)
                    false
                }).setSelectOptions(payMethodOption).build<String>()
            pvOptions.setPicker(mPayMethodList)
            pvOptions.show()
        }
        // Shows the fee breakdown popup anchored under the tapped text.
        findViewById<TextView>(R.id.tv_money_detail).click {
            selectMoneyMenu(this, findViewById<TextView>(R.id.tv_money_detail))
        }
        // Checks run in a fixed order and stop at the first empty field with a toast. Nothing is
        // sent until the consignee name, consignee phone, sender name, sender phone and loading
        // time are all filled.
        findViewById<TextView>(R.id.tv_now_pay).click {
            //校验内容
            val name = findViewById<EditText>(R.id.et_name).text.toString().trim()
            val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            val selectTime = findViewById<TextView>(R.id.tv_select_time).text
            val sendName = findViewById<EditText>(R.id.et_send_name).text.toString().trim()
            val sendPhone = findViewById<EditText>(R.id.et_send_phone).text.toString().trim()
            if (name == "") {
                showToast("请输入收货人姓名")
                return@click
            }
            if (phone == "") {
                showToast("请输入收货人手机号")
                return@click
            }
            if (sendName == "") {
                showToast("请输入发件人姓名")
                return@click
            }
            if (sendPhone == "") {
                showToast("请输入发件人手机号")
                return@click
            }
            if (selectTime == "") {
                showToast("请选择装货时间")
                return@click
            }
            // Spell-car orders need a typed cargo count. All other orders send "1" for count,
            // weight and volume.
            if (carSelectPriceRequestModel.isSpellCar == "1") {
                val hwNum = findViewById<EditText>(R.id.et_hw_num).text.toString()
                if (hwNum == "") {
                    showToast("请输入货物数量")
                    return@click
                }
                model.totalNumber = hwNum
            } else {
                model.totalNumber = "1"
                model.totalWeight = "1"
                model.totalVolume = "1"
            }
            model.senderUserName = sendName
            model.senderPhone = sendPhone
            // The rest of the order is copied from the request model, so the route, coordinates,
            // car type and sharing data match those used for the quote.
            model.spellWeight = carSelectPriceRequestModel.spellWeight
            model.spellVolume = carSelectPriceRequestModel.spellVolume
            model.carType = carSelectPriceRequestModel.carType
            model.province = carSelectPriceRequestModel.province
            model.city = carSelectPriceRequestModel.city
            model.area = carSelectPriceRequestModel.area
            model.hairName = carSelectPriceRequestModel.hairName
            model.longitude = carSelectPriceRequestModel.longitude
            model.latitude = carSelectPriceRequestModel.latitude
            // vehicleType and zcCarChildId both receive the request's zcCarChildId.
            model.vehicleType = carSelectPriceRequestModel.zcCarChildId
            model.harvestUserName = name
            model.harvestPhone = phone
            model.harvestProvince = carSelectPriceRequestModel.endProvince
            model.harvestCity = carSelectPriceRequestModel.endCity
            model.harvestArea = carSelectPriceRequestModel.endArea
            model.harvestName = carSelectPriceRequestModel.harvestName
            model.harvestLongitude = carSelectPriceRequestModel.harvestLongitude
            model.harvestLatitude = carSelectPriceRequestModel.harvestLatitude
            // Packing type and goods name are sent as the label text, not as indexes into the
            // option lists.
            model.packageType = findViewById<TextView>(R.id.tv_bz).text.toString()
            model.articlesName = findViewById<TextView>(R.id.tv_wplx).text.toString()
            model.time = findViewById<TextView>(R.id.tv_select_time).text.toString()
            model.remarks = findViewById<EditText>(R.id.et_remark).text.toString()
            model.isSpellCar = carSelectPriceRequestModel.isSpellCar
            model.zid = carSelectPriceRequestModel.zid
            model.zids = carSelectPriceRequestModel.zids
            model.zcCarChildId = carSelectPriceRequestModel.zcCarChildId
            model.orderPriceType = carSelectPriceRequestModel.orderPriceType
            // A null distance is sent as "0". The quote model is dereferenced with !!, so this
            // path requires responsePriceModel in the extras.
            model.distance = carSelectResponsePriceModel!!.distance ?: "0"
            model.userId = App.id
            // Index 0 of mPayMethodList sends arrivalPayment "0", and index 1 sends "1".
            if (payMethodOption == 0) {
                model.isArrivalPayment = "0"
            } else {
                model.isArrivalPayment = "1"
            }
            model.share = carSelectPriceRequestModel.isShare
            model.sharePent = carSelectPriceRequestModel.sharePrice
            viewModel.carSubmitOrder(model)
        }
        // Registered once, so this observer handles the Loading, Success and Error states of every
        // submit attempt.
        viewModel.carSubmitOrderData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.apply {
                        // Only a 200 code counts as success. On success, the returned data is kept
                        // as orderId, the finish screen opens with isCarOrder set, CarActivity is
                        // closed through BaseApplication.finishAct, and this screen finishes. Any
                        // other code shows the server message and leaves the form open.
                        if (this.code == 200) {
                            orderId = this.data
                            startActivity(
                                Intent(this@OrderCommitCarActivity, OrderCommitFinishActivity::class.java).putExtras(
                                    "isCarOrder" to true
                                )
                            )
                            BaseApplication.finishAct(CarActivity::class.java)
                            finish()
                        } else {
                            showToast(this.message)
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
        // Depends on pvTime having been built in initData.
        findViewById<TextView>(R.id.tv_select_time).click {
            pvTime!!.show()
        }

    }

    @SuppressLint("MissingInflatedId")
    private fun selectMoneyMenu(context: Context, v: View) {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.select_car_money_menu, null)
        val tvBdfwf = contentView.findViewById<TextView>(R.id.tv_bdfwf)
        val tvJsfwf = contentView.findViewById<TextView>(R.id.tv_jsfwf)
        val tvYf = contentView.findViewById<TextView>(R.id.tv_yf)
        val tvQsjg = contentView.findViewById<TextView>(R.id.tv_qsjg)
        val tvYqfjf = contentView.findViewById<TextView>(R.id.tv_yqfjf)
        val tvPydqfjf = contentView.findViewById<TextView>(R.id.tv_pydqfjf)
        val tvDffjf = contentView.findViewById<TextView>(R.id.tv_dffjf)
        carSelectResponsePriceModel?.apply {
            tvBdfwf.text = this.LocalServiceCharge
            tvJsfwf.text = this.TechnicalFee
            tvYf.text = this.carPrice
            tvQsjg.text = this.startingFee
            tvYqfjf.text = this.epidemicPrice
            tvPydqfjf.text = this.remotePrice
            // The arrival-payment surcharge row shows freightPrice only when payMethodOption is 1,
            // and "0" otherwise.
            if (payMethodOption == 1) {
                tvDffjf.text = this.freightPrice
            } else {
                tvDffjf.text = "0"
            }
        }
        // The popup is created on first use; later calls only swap its content view and show it
        // again.
        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
        }
        mSelectOneMenuPopup!!.setContentView(contentView)
        mSelectOneMenuPopup!!.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup!!.setPreferredDirection(MyXUIPopup.DIRECTION_TOP)
        mSelectOneMenuPopup!!.show(v)
    }

    /**
     * Switches the displayed total and the mPriceList breakdown between the two payment modes.
     * Type 0 drops the index-6 surcharge line if one exists and, as initData does, shows
     * shareFinalPrice for a shared order, else discountPrice, or price when the discount is null
     * or "0". Any other type shows freightTotalPrice and appends a surcharge
     * line carrying freightPrice. Requires carSelectResponsePriceModel to be set.
     */
    fun priceDaoFu(type: Int) {
        if (type == 0) {//在线支付
            if (mPriceList.size > 6) {
                mPriceList.removeAt(6)
            }
            if (carSelectPriceRequestModel.isShare == "1") {
                findViewById<TextView>(R.id.tv_price).text = "￥${carSelectResponsePriceModel!!.shareFinalPrice}"
            } else if (carSelectResponsePriceModel!!.discountPrice == null || carSelectResponsePriceModel!!.discountPrice == "0") {
                findViewById<TextView>(R.id.tv_price).text =
                    "￥${carSelectResponsePriceModel!!.price}"
            } else {
                findViewById<TextView>(R.id.tv_price).text =
                    "￥${carSelectResponsePriceModel!!.discountPrice}"
            }
        } else {
            findViewById<TextView>(R.id.tv_price).text = "￥${carSelectResponsePriceModel!!.freightTotalPrice}"
            mPriceList.add("到付附加费￥${carSelectResponsePriceModel!!.freightPrice}")
        }
    }


    /**
     * Opens OrderCommitFinishActivity, passing no key-value pairs to putExtras, so isCarOrder is
     * not set on this path.
     */
    override fun rightPhoneClick() {
        startActivity(Intent(this, OrderCommitFinishActivity::class.java).putExtras())
    }

    override fun rightMessageClick() {
    }

    override fun getLayoutID(): Int = R.layout.activity_order_commit_car

    //时间选择器
    private fun initTimePicker() {//Dialog 模式下，在底部弹出
        // The earliest selectable time is one hour from now, keeping the current minute.
        // Calendar's default lenient handling rolls an hour of 24 into the next day, so at 23:15
        // the start becomes 0:15 of the following day.
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        startDate.set(
            startDate.get(Calendar.YEAR),
            startDate.get(Calendar.MONTH),
            startDate.get(Calendar.DAY_OF_MONTH),
            startDate.get(Calendar.HOUR_OF_DAY) + 1,
            startDate.get(Calendar.MINUTE)
        );
        val endDate: Calendar = Calendar.getInstance()
        // Fixed far end of the selectable range; picks and the initial date are confined between
        // startDate and this bound.
        endDate.set(2069, 2, 28)
        //时间选择器
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            findViewById<TextView>(R.id.tv_select_time).text =
                getTime(date)
        })
            .setDate(startDate).setRangDate(startDate, endDate)
            .setTimeSelectChangeListener(OnTimeSelectChangeListener { date ->
            })
            .setType(booleanArrayOf(true, true, true, true, false, false)) //年月日时分秒 的显示与否
            .isDialog(true) //默认设置false ，内部实现将DecorView 作为它的父控件
            .addOnCancelClickListener {
                Log.i(
                    "pvTime",
                    "onCancelClickListener"
                )
            }
            .setItemVisibleCount(8) //若设置偶数，实际值会加1（比如设置6，则最大可见条目为7）
            .setLineSpacingMultiplier(2.0f)
            .isAlphaGradient(true).build()
        // The dialog and its window can be null, so bottom docking, the slide animation and
        // dimming apply only when they exist. The container is given full width with zero side
        // margins.
        val mDialog = pvTime!!.dialog
        if (mDialog != null) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime!!.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f) //设置灰度
            }
        }
    }

    /**
     * The picker hides minutes, so the time is formatted down to the hour and ":00" is appended;
     * an hour of 14 ends as " 14:00", which is the text later sent as model.time.
     */
    private fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH")
        return format.format(date) + ":00"
    }

}
