/*
 * Collects an import pickup request and sends it for a price quote. The pickup address is typed
 * with suggestions drawn from an area list in the app's assets. The destination province, city and
 * district come either from a location fix or from a city picker. Packaging, goods type, piece
 * count and weight fill the one shared request model, which submit passes to deliverPrice when the
 * user is logged in. A code 200 reply on internalExpressPriceData then opens RateQueryActivity
 * with that same model. Package size details returned by PackageSizeActivity replace model.detail
 * before the next submit.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.GsonUtils
import com.drake.net.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GoodsTypeModel
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.ui.activity.home.internalExpress.RateQueryActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.utils.CommonUtils
import com.mibelio.utils.RxLocationUtils
import com.mibelio.utils.cityUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_import_delivery.*
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

//进口提货
class ImportDeliveryActivity : MyBaseActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_import_delivery
    }

    override fun initView() {
        setTopTitle("进口提货")
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    /**
     * Being lateinit, this must be assigned in initViewModel before initData or initListener read
     * it, or those reads throw.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * bzOption indexes this fixed list, and initData shows entry 0 in tv_bz as the default.
     */
    val mBZTypeOption by lazy {
        mutableListOf("包裹", "箱子", "托盘", "其他", "布卷")
    }
    /**
     * Picker index of the last packaging choice, used to preselect the same row when the picker
     * reopens.
     */
    var bzOption = 0

    /**
     * mGoodTypeListString holds these items' names in the same order, so the picker index
     * wplxOption refers to the same entry in both lists.
     */
    private var mGoodTypeList: List<GoodsTypeModel> =
        ArrayList() //物品列表
    var mGoodTypeListString: MutableList<String> = ArrayList()//物品列表名称

    var wplxOption = 0 //物品类型

    /**
     * The suggestion adapter is bound to this very list object, so it is cleared and refilled in
     * place rather than replaced.
     */
    private var mAddressList: MutableList<String> = ArrayList()
    /**
     * The full area list parsed from the asset JSON; afterTextChanged filters it into
     * mAddressList.
     */
    private var mAllAddressList: List<String> = ArrayList()

    /**
     * One request object shared by submit, the price observer and the package-size screen; submit
     * overwrites its fields on every attempt.
     */
    var model = InternalExpressRequestModel()

    override fun initData() {
        // An anonymous TypeToken subclass keeps the ArrayList<String> type argument at runtime, so
        // Gson can parse the JSON array into strings.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        mAllAddressList = GsonUtils.fromJson<Any>(
            getJson(),
            type
        ) as MutableList<String>

        model.type = 15

        val mContext = this
        tv_bz.text = mBZTypeOption[0]

        // The request is made before the observer is attached, but LiveData still delivers an
        // already set value once the observer becomes active.
        viewModel.goodsType() //拿goodsType()数据
        viewModel.goodsTypeData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                val data = it
                mGoodTypeList = data
                tv_wplx.text = mGoodTypeList[0].articlesName
                // Names are appended to mGoodTypeListString in the same order as data, which keeps
                // picker indexes aligned with mGoodTypeList.
                for (items in data) {
                    mGoodTypeListString.add(items.articlesName)
                }
            }
        })

        //提醒弹框，确认后申请定位权限
        CommonUtils.showInfoDialog(15, mContext) {
            // Fine location is requested only after the info dialog is confirmed. Only when every
            // permission is granted does one location fetch run, and it fills the start fields and
            // the destination text.
            XXPermissions.with(mContext)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(object :
                    OnPermissionCallback {
                    override fun onGranted(
                        permissions: MutableList<String>?,
                        all: Boolean
                    ) {
                        if (all) {
                            // 获取位置信息
                            RxLocationUtils.getLocationData(
                                mContext,
                                true
                            ) { location ->
                                startProvince = location.province
                                startcity = location.city
                                startArea = location.district
                                //如果定位到了就自动填充
                                tv_address_end.text =
                                    "$startProvince,$startcity,$startArea"
                            }
                        }
                    }

                    // On denial nothing happens, so the start fields keep their empty defaults
                    // until the city picker sets them.
                    override fun onDenied(
                        permissions: MutableList<String>?,
                        never: Boolean
                    ) {

                    }
                })
        }

        // The binder's third argument is used as a position into mAddressList to set each row's
        // text.
        rv_start_search_list.vertical()
            .bindData(mAddressList, R.layout.search_rv_item) { holder, _, dataBean ->
                holder.setText(R.id.tv_history_name, mAddressList[dataBean])
            }
    }

    override fun initListener() {
        tv_address_end.click {
            // The picker is seeded with the current three values. Its result replaces all three
            // and is joined with commas, so choosing A, B, C shows "A,B,C".
            cityUtils.showCityPop(
                this,
                false,
                startProvince,
                startcity,
                startArea
            ) { p, c, s ->
                startProvince = p!!
                startcity = c!!
                startArea = s!!
                tv_address_end.text = p + "," + c + "," + s
            }
        }

        // setText runs the TextWatcher at once, and that makes the suggestion panel visible again.
        // The panel must therefore be hidden after setText, or it would stay open.
        rv_start_search_list.itemClick<String> { _, _, p ->
            et_address_start.setText(mAddressList[p])
            rr_start_search.gone()
        }

        et_address_start.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // The match is a plain substring test, so typing one character keeps every entry that
            // contains it. When the adapter is not set yet, only the list changes. Clearing the
            // field hides the panel.
            override fun afterTextChanged(p0: Editable) {
                try {
                    if (p0.isNotEmpty()) {
                        rr_start_search.visible()
                        mAddressList.clear()
                        for (classVal in mAllAddressList) {
                            if (classVal.contains(p0.toString())) {
                                mAddressList.add(classVal)
                            }
                        }
                        if (rv_start_search_list.adapter != null) {
                            val vAdapter =
                                rv_start_search_list.adapter as EasyAdapter<String>
                            vAdapter.setData(mAddressList)
                            vAdapter.notifyDataSetChanged()
                        }
                    } else {
                        rr_start_search.gone()

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })


        //包装方式选择
        tv_bz.click {
            // setSelectOptions opens the picker on the last chosen packaging row.
            val popup = OptionsPickerBuilder(
                mContext,
                OnOptionsSelectListener { _, options1, _, _ ->
                    tv_bz.text = mBZTypeOption[options1]

                    bzOption = options1
                    false
                }).setSelectOptions(bzOption).build<String>()
            popup.setPicker(mBZTypeOption)
            popup.show()
        }

        tv_wplx.click {

            // If goods types have not arrived yet, mGoodTypeListString is empty and the picker has
            // nothing to show.
            val popup = OptionsPickerBuilder(
                mContext,
                OnOptionsSelectListener { _, options1, _, _ ->
                    if (options1 !in mGoodTypeListString.indices) return@OnOptionsSelectListener false
                    tv_wplx.text = mGoodTypeListString[options1]

                    wplxOption = options1
                    false
                }).setSelectOptions(wplxOption).build<String>()
            popup.setPicker(mGoodTypeListString)
            popup.show()
        }

        // The checks run in order: agreement, pickup address, destination, piece count, weight.
        // The first one that fails shows its toast and stops. Only an exactly empty string counts
        // as missing. The count is converted to Int, while the weight stays a string.
        tv_submit.click {
            val agree = cb_select.isChecked
            if (agree) {  //是否同意了运输协议
                val address =
                    tv_address_end.text.toString()    //收件信息 省市区
                val addStart =
                    et_address_start.text.toString()    //取件信息
                val num = et_num.text.toString()    //件数
                val kg = et_kg.text.toString()    //公斤数

                if (addStart != "") {
                    if (address != "") {
                        if (num != "") {
                            if (kg != "") {

                                model.hairName = addStart
                                model.harvestName = address
                                model.articlesName =
                                    tv_wplx.text.toString()//物品名称
                                model.packageType =
                                    tv_bz.text.toString()//包裝類型
                                model.totalNumber = num.toInt()//件數
                                model.totalWeight =
                                    kg//總重量

                                //未登录先去登录，否则询价
                                if (!App.isLogin()) {
                                    startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
                                } else {
                                    viewModel.deliverPrice(
                                        App.phone,
                                        App.uUid,
                                        model
                                    )
                                }
                            } else {
                                showToast("请输入总重量")
                            }
                        } else {
                            showToast("请输入件数")
                        }
                    } else {
                        showToast("请填写收件地址")
                    }
                } else {
                    showToast("请填写寄件地址")
                }
            } else {
                showToast("请勾选协议")
            }

        }

        // Only a non-null reply with code 200 opens the rate page, carrying the model along with
        // any package detail. Other replies do nothing here.
        viewModel.internalExpressPriceData.observe(this, Observer {
            if (it != null) {
                if (it.code == 200) {
                    //询价成功后带上单据数据进入运费页
                    startActivity(
                        Intent(this, RateQueryActivity::class.java).putExtras(
                            "model" to model
                        )
                    )
                }
            }
        })
        // Both agreement links open WebViewActivity with a link and a title extra.
        go_fw.click {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.transportHtml,
                    "title" to ConstantsVal.getAppName(this@ImportDeliveryActivity) + "运输协议"
                )
            )
        }
        go_aqsz.click {
            startActivity(
                Intent(this, WebViewActivity::class.java).putExtras(
                    "link" to ConstantsVal.userSafeHtml,
                    "title" to "用户安全守则"
                )
            )
        }

        // The current detail is passed in so the size screen can start from it. A null result, or
        // an empty or missing "DetailList", leaves model.detail unchanged.
        ll_add_package.click {
            val detail = model.detail
            ActivityMessenger.startActivityForResult<PackageSizeActivity>(this, "model" to detail) { result ->
                // 取回包裹尺寸明细
                if (result != null) {
                    val detailList = result.getParcelableArrayListExtra<InternalExpressRequestModel.DetailList>("DetailList")
                    if (detailList != null && detailList.size > 0) {
                        model.detail = detailList
                    }
                }
            }
        }
    }


    /**
     * Reads area-search.json line by line and joins the lines without separators, which leaves the
     * JSON's meaning intact. On an IOException it returns whatever was read before the error.
     */
    fun getJson(): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = assets

            val reader = InputStreamReader(assetManager.open("area-search.json"), "UTF-8")
            val bf = BufferedReader(reader)
            var line: String? = null
            while (bf.readLine().also {
                    line = it
                } != null) {
                stringBuilder.append(line)
            }
            bf.close()
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }


    /**
     * These hold the destination province, city and district shown in tv_address_end. Both the
     * location callback and the city picker set them, and the picker is seeded from them.
     */
    var startProvince = "" //提货地区
    var startcity = ""
    var startArea = ""

}
