/*
 * Lets the user search areas by typing and returns the chosen area to the caller. Each non-empty
 * edit of the search box calls the view model, and the observed results replace the adapter's
 * list. Clicking an item finishes the screen with that model under the "model" key. viewModel is
 * assigned in initViewModel and must exist before initData observes it.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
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
import com.mibelio.model.home.response.QueryAreaResponseModel
import com.mibelio.ui.adapter.home.ProvinceCityAddressAdapter
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

class ProvinceCitySearchAddressActivity : MyBaseActivity() {
    // The adapter is built from this same list, and results are swapped into it in place rather
    // than into a new list.
    private var mList = mutableListOf<QueryAreaResponseModel>()
    private val listAdapter:ProvinceCityAddressAdapter by lazy { ProvinceCityAddressAdapter(mList) }
    private lateinit var viewModel: UserViewModel

    var isStart = true

    override fun getBundleExtras(extras: Bundle?) {
        // Defaults to true both when the key is absent and when there are no extras.
        isStart = extras?.getBoolean("isStart", true) ?: true
    }

    override fun getLayoutID() = R.layout.activity_receive_send

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
        rv_search_list.adapter = listAdapter

        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        // Posted 100 ms later so the focus request above has taken effect before the keyboard is
        // asked for.
        et_search.postDelayed(Runnable {
            (et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(et_search, 0)
        }, 100)

        viewModel.getQueryAreaStartData().observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    it.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> showToast(
                        it.error.errorMsg
                )
            }

        })

    }

    override fun initListener() {
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val model = mList[position]
            finish(
                "model" to model
            )
        }

        tv_cancel.click {
            // Clearing the text fires the watcher below with an empty string, which hides the
            // result panel.
            et_search.setText("")
            hideSoftInput()
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                try {
                    // Each non-empty edit starts its own query with the full current text, with no
                    // delay between keystrokes.
                    if (s.isNotEmpty()) {
                        rr_search.visible()
                        et_search.setSelection(s.length) //将光标移至文字末尾
                        //开始搜索逻辑
                        viewModel.queryAreaStart(s.toString())
                    } else {
                       rr_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
