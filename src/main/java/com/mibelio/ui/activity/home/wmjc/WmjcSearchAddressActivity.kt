/*
 * Lets the user pick a destination city and search warehouses by keyword, then hands the chosen
 * warehouse back through finish. On start it asks the view model for all warehouses and uses their
 * city names to fill the destination picker. Each non-empty edit of the search box queries
 * warehouses by the shown city text and the keyword, and the results replace mList and the
 * adapter's data. Picking a new city clears the box and the results.
 */
package com.mibelio.ui.activity.home.wmjc

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.WareHouseKeyResponseModel
import com.mibelio.ui.adapter.home.WMjcAddressAdapter
import com.mibelio.viewModel.request.UserViewModel

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener

/**
 * 选择目的地并按关键字搜索仓库地址
 */
class WmjcSearchAddressActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    var isStart: Boolean = true

    override fun getBundleExtras(extras: Bundle?) {
        // Falls back to true both when the bundle is null and when the key is absent.
        isStart = extras?.getBoolean("isStart", true) ?: true
    }

    /**
     * Lazy, so mList, declared after it, is already set when initData first touches the adapter.
     */
    val listAdapter: WMjcAddressAdapter by lazy { WMjcAddressAdapter(mList) }
    var mList: MutableList<WareHouseKeyResponseModel> = mutableListOf()

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {

        viewModel.queryWarehouse()

        findViewById<RecyclerView>(R.id.rv_search_list).adapter = listAdapter

        // The 100 ms post gives the window time to take focus, because showSoftInput on a view
        // that is not yet focused has no effect.
        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_search).postDelayed({
            val inputManager: InputMethodManager =
                findViewById<EditText>(R.id.et_search).context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as
                        InputMethodManager
            inputManager.showSoftInput(findViewById<EditText>(R.id.et_search), 0)
        }, 100)

        viewModel.queryWarehouseData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    // Rebuilds the picker list from each warehouse's city, in order and with
                    // duplicates kept, so picker index n is warehouse n. Null data leaves the old
                    // list in place.
                    resultState.data?.let {
                        mMddListString.clear()
                        for (model in it) {
                            mMddListString.add(model.city)
                        }
                    }
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                }
            }
        })

        viewModel.queryWarehouseKeyData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    // Replaces the results in place. The adapter is given the same mList, so click
                    // positions index it directly. Null data keeps the previous results.
                    resultState.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> {
                    showToast(resultState.error.errorMsg)
                }
            }
        })
    }

    override fun initListener() {
        // A new picker is built on every tap from the current city list, with the last choice
        // preselected. For example, choosing the third city stores mddOption 2, and the next tap
        // opens on index 2.
        findViewById<LinearLayout>(R.id.ll_address_end).click {
            val optionsPickerView: OptionsPickerView<String> =
                OptionsPickerBuilder(mContext, OnOptionsSelectListener { v, options1, options2, options3 ->
                    //返回的分别是三个级别的选中位置
                    if (options1 !in mMddListString.indices) return@OnOptionsSelectListener false
                    findViewById<TextView>(R.id.tv_address_end).text = mMddListString[options1]
                    mddOption = options1
                    // Clearing the text runs afterTextChanged with an empty value, which hides
                    // rr_search without querying. The stale results are then dropped explicitly.
                    findViewById<EditText>(R.id.et_search).setText("")
                    mList.clear()
                    listAdapter.setList(mList)
                    false
                })
                    .setSelectOptions(mddOption)
                    .setTitleText("目的地")
                    .build()
            optionsPickerView.setPicker(mMddListString)
            optionsPickerView.show()

        }

        // The position maps into mList because the adapter holds that same list.
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mList[position]
            finish("model" to model)
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            // Hides the results through the text watcher's empty branch, then closes the keyboard.
            findViewById<EditText>(R.id.et_search).setText("")
            hideSoftInput()
        }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Every edit queries. Typing "ab" sends "a" and then "ab", both with the
                    // destination label's current text as the city. The cursor is kept at the end.
                    if (editable.isNotEmpty()) {
                        findViewById<RelativeLayout>(R.id.rr_search).visible()
                        findViewById<EditText>(R.id.et_search).setSelection(editable.length)//光标移到最后
                        viewModel.queryWarehouseKey(
                            findViewById<TextView>(R.id.tv_address_end).text.toString(),
                            editable.toString()
                        )
                    } else {
                        findViewById<RelativeLayout>(R.id.rr_search).gone()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    /**
     * Index into mMddListString of the last picked destination, starting at 0.
     */
    var mddOption: Int = 0
    var mMddListString: MutableList<String> = mutableListOf()

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_wmjc_receive_send

}
