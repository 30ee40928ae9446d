/*
 * Runs a booking form that switches between an air panel and a sea panel, and splits the sea panel
 * by isZgType into a tv_gx cabinet picker section and a px section. Typing into the
 * destination-airport field or either port field starts a HomeViewModel lookup. initMonitor
 * observes the results and fills the matching suggestion list. Tapping a suggestion writes its
 * code into the field, stores its name and id, and hides the list. Submit checks that names were
 * picked, then opens login, runs a channel price query, or opens a rate-query screen.
 * initViewModel must run before initData, because initMonitor reads the lateinit viewModel.
 */
package com.mibelio.ui.activity.home.airShipping

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivity
import com.zensatra.base.ext.startActivityForResult
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.AirPriceRequestModel
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.ui.activity.home.air.RateQueryAirActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingPxActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingZxActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.AirPortAddressAdapter
import com.mibelio.ui.adapter.home.ShipPortAddressAdapter
import com.mibelio.view.ChildRecyclerView
import com.mibelio.viewModel.request.HomeViewModel

class AirShippingActivity : MyBaseActivity() {

    private var bzOption = 0
    private val mBZTypeOption by lazy { mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷") }
    /**
     * Cabinet options for the tv_gx picker; gpOption indexes the current one, and index 0 is the
     * label set in initView.
     */
    internal val mGPOption by lazy { mutableListOf("20GP", "40GP", "40HC") }
    /**
     * Last picked index into mGPOption; it is passed back as the picker's preselection, so
     * reopening the picker starts at the previous choice.
     */
    internal var gpOption = 0

    /**
     * When true, submit sends channelNo and queries the price through viewModel instead of opening
     * a rate-query activity.
     */
    private var isActivity = false
    private var isAirChannel = false


    /**
     * Set only when AirSearchAddressActivity returns a model; the field shows the airport code,
     * not this name.
     */
    private var mStartAirName = ""
    /**
     * Set only by a suggestion-row click and cleared whenever the user retypes the matching field,
     * so an empty value at submit means the typed text was never confirmed from the list.
     */
    private var mEndAirName = ""
    private var mStartShipName = ""
    private var mEndShipName = ""


    /**
     * One instance is kept for the whole screen and filled piecemeal: port ids come from
     * selections, and number and weight come from submit; that same object is passed on each
     * submit.
     */
    private val mAirRequestModel: AirPriceRequestModel by lazy { AirPriceRequestModel() }
    /**
     * Filled the same way: port ids come from row clicks and cabinet comes from the tv_gx label at
     * submit.
     */
    private val mShipZxRequestModel: ShipZxPriceRequestModel by lazy { ShipZxPriceRequestModel() }

    private lateinit var viewModel: HomeViewModel

    /**
     * Lets afterTextChanged skip exactly one change: the row click sets it to false before
     * setText, so that programmatic text does not re-query and reopen the list.
     */
    private var isEndAirChange = true
    /**
     * Lazy, so it is built on first use in initView, after mEndAirList below is initialised; the
     * adapter, the observer and the click listener all share that one list instance.
     */
    private val mEndAirListAdapter: AirPortAddressAdapter by lazy {
        AirPortAddressAdapter(
            mEndAirList
        )
    }
    private var mEndAirList = mutableListOf<AirPortResponseModel>()

    private var isStartShipChange = true
    private val mStartShipListAdapter: ShipPortAddressAdapter by lazy {
        ShipPortAddressAdapter(
            mStartShipList
        )
    }

    private var mStartShipList = mutableListOf<ShipPortResponseModel>()

    /**
     * Both port fields call the same queryShipPort and share one LiveData, so this flag decides
     * which list gets the result: it goes to the field edited most recently, whichever field sent
     * the request.
     */
    private var isStartShipQuery = true
    private var isEndShipChange = true
    private val mEndShipListAdapter: ShipPortAddressAdapter by lazy {
        ShipPortAddressAdapter(
            mEndShipList
        )
    }

    private var mEndShipList = mutableListOf<ShipPortResponseModel>()

    /**
     * True shows the air panel; it starts true and getBundleExtras may override it.
     */
    private var isAirType = true
    /**
     * Within the sea panel, true shows ll_gx and hides ll_ship_px_content; false does the reverse.
     */
    private var isZgType = true
    /**
     * Copied into a request model only on the isActivity branch of submit.
     */
    private var channelNo = ""


    override fun getLayoutID(): Int {
        return R.layout.activity_air_shipping
    }

    override fun initView() {
        setTopTitle("空海订舱")


        // Seeds the cabinet label with option 0 so it matches the initial gpOption.
        findViewById<TextView>(R.id.tv_gx).text = mGPOption[0]
        findViewById<ChildRecyclerView>(R.id.rv_list_end_air).adapter = mEndAirListAdapter
        findViewById<ChildRecyclerView>(R.id.rv_list_start_ship).adapter = mStartShipListAdapter
        findViewById<ChildRecyclerView>(R.id.rv_list_end_ship).adapter = mEndShipListAdapter
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle falls back to air mode through ?:, but a bundle without the key makes
        // getBoolean return false, which opens sea mode.
        isAirType = extras?.getBoolean("isAirType") ?: true
    }

    override fun initData() {
        // Only sea mode needs view changes here; they mirror the shipping click handler and reset
        // the sub-mode to isZgType.
        if (!isAirType) {
            findViewById<ImageView>(R.id.img_shipping).setImageResource(R.mipmap.checkbox_selected)
            findViewById<ImageView>(R.id.img_air).setImageResource(R.mipmap.checkbox_empty)
            findViewById<LinearLayout>(R.id.ll_air_content).gone()
            findViewById<LinearLayout>(R.id.ll_ship_content).visible()
            findViewById<LinearLayout>(R.id.ll_ship_type).visible()

            isZgType = true
            findViewById<ImageView>(R.id.img_zg).setImageResource(R.mipmap.checkbox_selected)
            findViewById<ImageView>(R.id.img_px).setImageResource(R.mipmap.checkbox_empty)
            findViewById<LinearLayout>(R.id.ll_gx).visible()
            findViewById<LinearLayout>(R.id.ll_ship_px_content).gone()
        }
        // Observers are registered last; viewModel must already be set by initViewModel.
        initMonitor()
    }

    private fun initMonitor() {
        // Observed with this activity as lifecycle owner. Loading does nothing, success replaces
        // the destination-airport list, and error shows the message as a toast.
        viewModel.queryAirPortData.observe(this, { response ->
            when (response) {
                is VmState.Loading -> {
                    //加载中
                }
                is VmState.Success -> {
                    //加载成功
                    response.data?.run {
                        // Clearing and refilling keeps the same list the adapter and row-click
                        // listener index into, so a clicked position maps to this data.
                        mEndAirList.clear()
                        mEndAirList.addAll(this)
                        mEndAirListAdapter.setList(mEndAirList)
                    }
                }
                is VmState.Error -> {
                    //加载失败
                    showToast(response.error.errorMsg)
                }
            }
        })
        viewModel.queryShipPortData.observe(this, { response ->
            when (response) {
                is VmState.Loading -> {
                    //加载中
                }
                is VmState.Success -> {
                    //加载成功
                    response.data?.run {
                        // The last-edited port field decides the target list, because both fields
                        // feed this single observer.
                        if (isStartShipQuery) {
                            mStartShipList.clear()
                            mStartShipList.addAll(this)
                            mStartShipListAdapter.setList(mStartShipList)
                        } else {
                            mEndShipList.clear()
                            mEndShipList.addAll(this)
                            mEndShipListAdapter.setList(mEndShipList)
                        }
                    }
                }
                is VmState.Error -> {
                    //加载失败
                    showToast(response.error.errorMsg)
                }
            }
        })

    }

    override fun initListener() {


        // The icons swap only when coming from sea mode, but the air panel is always shown; values
        // typed in the sea panel stay in their fields.
        findViewById<LinearLayout>(R.id.ll_select_air).click {
            if (!isAirType) {
                findViewById<ImageView>(R.id.img_air).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_shipping).setImageResource(R.mipmap.checkbox_empty)
            }
            isAirType = true

            findViewById<LinearLayout>(R.id.ll_air_content).visible()
            findViewById<LinearLayout>(R.id.ll_ship_content).gone()
            findViewById<LinearLayout>(R.id.ll_ship_type).gone()
        }
        // Switching to sea always resets the sub-mode to isZgType = true, even if sea was already
        // selected.
        findViewById<LinearLayout>(R.id.ll_select_shipping).click {
            if (isAirType) {
                findViewById<ImageView>(R.id.img_shipping).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_air).setImageResource(R.mipmap.checkbox_empty)
            }
            isAirType = false
            findViewById<LinearLayout>(R.id.ll_air_content).gone()
            findViewById<LinearLayout>(R.id.ll_ship_content).visible()
            findViewById<LinearLayout>(R.id.ll_ship_type).visible()

            isZgType = true
            findViewById<ImageView>(R.id.img_zg).setImageResource(R.mipmap.checkbox_selected)
            findViewById<ImageView>(R.id.img_px).setImageResource(R.mipmap.checkbox_empty)
            findViewById<LinearLayout>(R.id.ll_gx).visible()
            findViewById<LinearLayout>(R.id.ll_ship_px_content).gone()
        }

        // The icons and sections change only when the sub-mode actually changes, so repeated taps
        // have no visible effect.
        findViewById<LinearLayout>(R.id.ll_select_zg).click {
            if (!isZgType) {
                findViewById<ImageView>(R.id.img_zg).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_px).setImageResource(R.mipmap.checkbox_empty)
                findViewById<LinearLayout>(R.id.ll_gx).visible()
                findViewById<LinearLayout>(R.id.ll_ship_px_content).gone()
            }

            isZgType = true
        }
        // Mirror of the handler above: the px section is shown and the cabinet picker is hidden.
        findViewById<LinearLayout>(R.id.ll_select_px).click {
            if (isZgType) {
                findViewById<ImageView>(R.id.img_px).setImageResource(R.mipmap.checkbox_selected)
                findViewById<ImageView>(R.id.img_zg).setImageResource(R.mipmap.checkbox_empty)
                findViewById<LinearLayout>(R.id.ll_gx).gone()
                findViewById<LinearLayout>(R.id.ll_ship_px_content).visible()
            }

            isZgType = false
        }


        //选择出发地
        findViewById<LinearLayout>(R.id.ll_air_start).click {
            // The start airport is chosen on a separate search screen; a null result or a missing
            // "model" extra leaves the previous choice unchanged.
            startActivityForResult<AirSearchAddressActivity>("isStart" to true) { data ->
                data?.run {
                    //出发地址获取
                    val model = this.getParcelableExtra<AirPortResponseModel>("model")
                    model?.run {
                        findViewById<TextView>(R.id.tv_air_start).text = "${model.airPortCode}"
                        mStartAirName = "${model.airPortName}"
                        // The string template turns a null id into the text "null" instead of
                        // leaving the field null.
                        mAirRequestModel.startPort =
                            "${model.airPortId}" //出发地机场id
                    }
                }
            }
        }

        //联想搜索
        findViewById<EditText>(R.id.tv_air_end).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Non-empty user text clears the confirmed name, queries airports, shows the
            // suggestion list and scrolls to it. Empty text only re-arms the guard, and the list
            // stays as it was.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (isEndAirChange) mEndAirName = ""
                    if (editable.isNotEmpty() && isEndAirChange) {
                        viewModel.queryAirPort(editable.toString())
                        findViewById<ChildRecyclerView>(R.id.rv_list_end_air).visible()
                        // Scrolls the outer NestedScrollView to a fixed 154 dp offset so the
                        // suggestion list comes into view.
                        findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                            0,
                            dp2px(154.0f)
                        )
                    }
                    // Reset every time, so only the one change caused by a row click is skipped.
                    isEndAirChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        mEndAirListAdapter.setOnItemClickListener { _, _, position ->
            //目的地地址获取
            val model = mEndAirList[position]
            // This must come before setText, because setText fires afterTextChanged synchronously
            // and would otherwise start a new lookup.
            isEndAirChange = false
            //目的地机场
            findViewById<EditText>(R.id.tv_air_end).setText(model.airPortCode)
            // Puts the cursor at the end of the code; a null code counts as length 0.
            findViewById<EditText>(R.id.tv_air_end).setSelection((model.airPortCode ?: "").length)
            mEndAirName = "${model.airPortName}"
            // Same string template as above: a null id becomes the text "null".
            mAirRequestModel.endPort = "${model.airPortId}"

            // Hiding the list here is what closes the dropdown after a choice; retyping shows it
            // again.
            findViewById<ChildRecyclerView>(R.id.rv_list_end_air).gone()

        }

        findViewById<EditText>(R.id.tv_ship_start).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Set before the empty check, so even clearing this field sends the next port
                    // result to the start list.
                    isStartShipQuery = true
                    if (isStartShipChange) mStartShipName = ""
                    if (editable.isNotEmpty() && isStartShipChange) {
                        viewModel.queryShipPort(editable.toString())
                        findViewById<ChildRecyclerView>(R.id.rv_list_start_ship).visible()
                        findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                            0,
                            dp2px(154.0f)
                        )
                    }
                    isStartShipChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        mStartShipListAdapter.setOnItemClickListener { _, _, position ->
            val model = mStartShipList[position]
            // Must precede setText for the same reason as the airport guard.
            isStartShipChange = false
            findViewById<EditText>(R.id.tv_ship_start).setText(model.portCode)
            findViewById<EditText>(R.id.tv_ship_start).setSelection((model.portCode ?: "").length)
            mStartShipName = "${model.portName}"
            mShipZxRequestModel.startPort = "${model.portId}"

            findViewById<ChildRecyclerView>(R.id.rv_list_start_ship).gone()

        }
        findViewById<EditText>(R.id.tv_ship_end).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Routes the next port result to the destination list; like the start field,
                    // this is set even when the text is empty.
                    isStartShipQuery = false
                    if (isEndShipChange) mEndShipName = ""
                    if (editable.isNotEmpty() && isEndShipChange) {
                        viewModel.queryShipPort(editable.toString())
                        findViewById<ChildRecyclerView>(R.id.rv_list_end_ship).visible()
                        findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                            0,
                            dp2px(154.0f)
                        )
                    }
                    isEndShipChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        mEndShipListAdapter.setOnItemClickListener { _, _, position ->
            //目的地地址获取
            val model = mEndShipList[position]
            // Suppresses the lookup that the following setText would trigger.
            isEndShipChange = false
            findViewById<EditText>(R.id.tv_ship_end).setText(model.portCode)
            findViewById<EditText>(R.id.tv_ship_end).setSelection((model.portCode ?: "").length)
            mEndShipName = "${model.portName}"
            mShipZxRequestModel.endPort = "${model.portId}"

            findViewById<ChildRecyclerView>(R.id.rv_list_end_ship).gone()

        }


        //选择柜型
        findViewById<LinearLayout>(R.id.ll_gx_type).click {
            // A new picker is built on every tap, preselecting gpOption; a selection updates both
            // the label and gpOption.
            val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(mContext,
                OnOptionsSelectListener { _, options1, _, _ ->
                    findViewById<TextView>(R.id.tv_gx).text = mGPOption[options1]
                    gpOption = options1
                    false
                })
                .setSelectOptions(gpOption)
                .build()
            pvOptions.setPicker(mGPOption)
            pvOptions.show()
        }

        //提交
        findViewById<TextView>(R.id.tv_submit).click {
            // Every field is read once here, but each branch checks only its own panel, so values
            // left in the hidden panel are ignored.
            val endAir = findViewById<TextView>(R.id.tv_air_start).text.toString()
            val startAir = findViewById<EditText>(R.id.tv_air_end).text.toString()
            val airTotalWeight = findViewById<EditText>(R.id.et_air_kg).text.toString()
            val airNumber = findViewById<EditText>(R.id.et_air_num).text.toString()

            val endGx = findViewById<EditText>(R.id.tv_ship_start).text.toString()
            val startGx = findViewById<EditText>(R.id.tv_ship_end).text.toString()

            val shipTotalWeight = findViewById<EditText>(R.id.et_ship_kg).text.toString()
            val shipNumber = findViewById<EditText>(R.id.et_ship_num).text.toString()
            val shipVolume = findViewById<EditText>(R.id.et_ship_volume).text.toString()
            if (isAirType) {
                // This checks the confirmed name, not the field text, so text that was typed but
                // not picked from the list is rejected.
                if (mEndAirName == "") {
                    showToast("请选择目的地机场")
                    return@click
                }
                if (airTotalWeight == "") {
                    showToast("请输入总重量")
                    return@click
                }
                if (airNumber == "") {
                    showToast("请输入件数")
                    return@click
                }
                // Number and weight are stored as raw, unparsed strings.
                mAirRequestModel.number = airNumber
                mAirRequestModel.totalWeight = airTotalWeight
                // When not logged in, login opens and this submit stops; the model keeps the
                // values, so a later tap resubmits them.
                if (!App.isLogin()) {
                    startActivity<UserLoginActivity>()
                } else {
                    if (isActivity) {
                        //通道价格查询
                        mAirRequestModel.channelNo = channelNo
                        viewModel.airPriceQuery(mAirRequestModel)
                    } else {
                        //普通询价
                        startActivity<RateQueryAirActivity>(
                            "model" to mAirRequestModel,
                            "airEnd" to startAir,
                            "startAirName" to mStartAirName,
                            "endAirName" to mEndAirName
                        )
                    }

                }
            } else {

                // Both port names must come from list picks; one toast is shown per tap, for the
                // first missing name.
                if (mStartShipName == "") {
                    showToast("请选择起始港")
                    return@click
                }
                if (mEndShipName == "") {
                    showToast("请选择目的港")
                    return@click
                }

                // In this sub-mode the cabinet is taken from the label text, which always holds
                // one mGPOption entry.
                if (isZgType) {
                    mShipZxRequestModel.cabinet = findViewById<TextView>(R.id.tv_gx).text.toString()

                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        if (isActivity) {
                            //通道价格查询
                            mShipZxRequestModel.channelNo = channelNo
                            viewModel.shipZxPriceQuery(mShipZxRequestModel)
                        } else {
                            //普通询价
                            startActivity<RateQueryShippingZxActivity>(
                                "model" to mShipZxRequestModel,
                                "shipEnd" to startGx,
                                "startShipName" to mStartShipName,
                                "endShipName" to mEndShipName
                            )
                        }
                    }


                } else {
                    // Weight, number and volume are checked in that order, and the first empty one
                    // shows its toast and stops the submit.
                    if (shipTotalWeight == "") {
                        showToast("请输入总重量")
                        return@click
                    }
                    if (shipNumber == "") {
                        showToast("请输入件数")
                        return@click
                    }
                    if (shipVolume == "") {
                        showToast("请输入体积")
                        return@click
                    }
                    startActivity<RateQueryShippingPxActivity>()
                }
            }

        }
    }

    override fun initViewModel() {
        // Scoped to this activity, so the same HomeViewModel instance backs every observer and
        // query here and survives configuration changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

}
