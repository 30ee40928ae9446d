/*
 * Lets the user search ship ports by typed text and pick one from a result list. Each edit to the
 * search field queries HomeViewModel, and the list the ViewModel returns replaces mList, which
 * ShipPortAddressAdapter displays. Selecting a row finishes the screen with that
 * ShipPortResponseModel. initViewModel has to run before initData and initListener, because the
 * lateinit viewModel throws if it is read while unset.
 */
package com.mibelio.ui.activity.home.airShipping

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.response.ShipPortResponseModel
import com.mibelio.ui.adapter.home.ShipPortAddressAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

/**
 * describe : 发件地和收件地
 *
 */
class ShipPortAddressActivity : MyBaseActivity() {

    var isStart = true

    // The adapter is created lazily and wraps mList, the same list that the search results refill.
    private val listAdapter by lazy { ShipPortAddressAdapter(mList) }

    private var mList = mutableListOf<ShipPortResponseModel>()

    private lateinit var viewModel : HomeViewModel

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or missing key both leave isStart set to true.
        isStart = extras?.getBoolean("isStart",true)?:true
    }

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
        // 防止第一次不弹出软键盘
        rv_search_list.adapter =listAdapter
        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        // The 100 ms delay lets focus settle before showSoftInput is called, so the keyboard opens
        // on first entry.
        et_search.postDelayed({
            (et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                showSoftInput(et_search, 0)
            }
        }, 100)

        // A Success with null data is ignored, and Loading does nothing.
        viewModel.getQueryShipPortData().observe(this){
            when(it){
                is VmState.Loading -> {}
                is VmState.Success -> {
                    it.data?.let{list->
                        mList.clear()
                        // Clearing before adding means results from an earlier query never mix
                        // with the new ones.
                        mList.addAll(list)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
            }
        }
    }

    override fun initListener() {
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mList[position]

            // Returns the selected port under the key "model".
            finish("model" to model)
        }

        tv_cancel.click {
            // An empty string hides the results panel through the watcher and sends no query.
            et_search.setText("")
            hideSoftInput()
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Only non-empty text is queried, so every edit queries the current full
                    // string.
                    if (s.isNotEmpty()) {
                        rr_search.visible()
                        et_search.setSelection(s.length)
                        viewModel.queryShipPort(s.toString())
                    } else {
                        // The results panel is hidden, but mList keeps the last results.
                        rr_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun initViewModel() {
        // Returns the activity-scoped HomeViewModel that backs getQueryShipPortData.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_receive_send


}
