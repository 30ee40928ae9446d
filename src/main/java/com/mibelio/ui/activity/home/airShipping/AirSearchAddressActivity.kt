/*
 * Lets the user search airports by typed text and pick one from a result list. Each edit to the
 * search field sends the text to the shared HomeViewModel, and the list of results it returns
 * replaces the contents of mList, which the adapter shows. Tapping a row finishes the screen with
 * the chosen model. The viewModel must be assigned in initViewModel before initData or
 * initListener touch it.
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
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.ui.adapter.home.AirPortAddressAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

/**
 * describe : 发件地和收件地
 *
 */
class AirSearchAddressActivity : MyBaseActivity() {

    // Read from the "isStart" extra and falls back to true when the extras or the key are absent.
    var isStart = true

    // The adapter is built lazily around mList, so it shows whatever mList holds when the adapter
    // is first used.
    private val listAdapter by lazy { AirPortAddressAdapter(mList) }

    private var mList = mutableListOf<AirPortResponseModel>()

    private lateinit var viewModel : HomeViewModel

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle makes the safe call give null, and the elvis operator then turns that into
        // true.
        isStart = extras?.getBoolean("isStart",true)?:true
    }

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
        // 防止第一次不弹出软键盘
        rv_search_list.adapter =listAdapter
        // Focus is set right away, but the keyboard is asked for only after 100 ms so the field is
        // attached and focused first.
        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        et_search.postDelayed({
            (et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                showSoftInput(et_search, 0)
            }
        }, 100)

        // On Success, a null data list leaves the current results unchanged, while a list replaces
        // them completely.
        viewModel.getQueryAirPortData().observe(this){
            when(it){
                is VmState.Loading -> {}
                is VmState.Success -> {
                    it.data?.let{list->
                        mList.clear()
                        mList.addAll(list)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> showToast(it.error.errorMsg)
            }
        }
    }

    override fun initListener() {
        // The position indexes mList, which holds the rows the adapter shows after setList.
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mList[position]

            // Passes the tapped airport to finish under the key "model".
            finish("model" to model)
        }

        tv_cancel.click {
            // Clearing the text triggers afterTextChanged with empty input, which hides rr_search.
            et_search.setText("")
            hideSoftInput()
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                try {
                    // Each change to non-empty text sends one query, so typing "abc" sends queries
                    // for "a", "ab" and "abc".
                    if (s.isNotEmpty()) {
                        rr_search.visible()
                        // Moves the cursor to the end of the text after every edit.
                        et_search.setSelection(s.length)
                        viewModel.queryAirPort(s.toString())
                    } else {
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
        // Scoped to this activity, so the observer in initData and the queries in the text watcher
        // use the same instance.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_receive_send


}
