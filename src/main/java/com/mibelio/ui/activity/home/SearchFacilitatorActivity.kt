/*
 * Lets the user pick a service provider by typing a search term, or choose all of them through the
 * right-hand title button. Each non-empty edit of et_search calls HomeViewModel.queryFaByLike with
 * the channelType extra. The observed result replaces the contents of mList, which the adapter
 * displays. Both ways out pass isAll, so the caller can tell a single pick from "all".
 * initViewModel must run before initData and initListener, because both use the lateinit
 * viewModel.
 */
package com.mibelio.ui.activity.home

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
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.ui.adapter.home.SearchFacilitatorAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

//搜索服务商
class SearchFacilitatorActivity : MyBaseActivity() {
    // Stays an empty string when the bundle or the extra is absent. It is passed as-is with every
    // query.
    private var channelType = ""

    // Lazily wraps the mList instance, which is never reassigned, so the adapter rows and mList
    // indices always match.
    private val listAdapter by lazy { SearchFacilitatorAdapter(mList) }

    override fun getBundleExtras(extras: Bundle?) {
        channelType = extras?.getString("channelType") ?: ""
    }

    override fun initView() {
        setTopTitle("请选择")
        setWhiteRightTitle("全部服务商")
    }
    // Ends the screen with isAll true and no model.
    override fun rightClick() {
        finish("isAll" to true)
    }

    override fun initData() {
        rv_search_list.adapter = listAdapter
        et_search.run {
            isFocusable = true
            requestFocus()
            isFocusableInTouchMode = true
        }
        // The keyboard is shown 100 ms later so that the call comes after the focus request above.
        et_search.postDelayed({
            (et_search.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(et_search, 0) // 显示输入法
        }, 100)
        // Loading does nothing. A null Success payload keeps the current rows. Any other Success
        // clears and refills mList, so earlier results are dropped.
        viewModel.queryFaByLikeData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    it.data?.let { list ->
                        mList.clear()
                        mList.addAll(list)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }

            }
        })
    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun initListener() {
        // A picked row always finishes with isAll false alongside the model taken from mList at
        // that position.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            finish("model" to mList[position], "isAll" to false)
        }

        // Emptying the field triggers afterTextChanged, which hides rr_search without sending a
        // query.
        tv_cancel.click {
            et_search.setText("")
            hideSoftInput()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Fires on each edit. Typing "ab" queries "a" and then "ab". An empty field hides
            // rr_search instead, and any exception is only printed.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.isNotEmpty()) {
                        rr_search.visible()
                        et_search.setSelection(editable.length)
                        viewModel.queryFaByLike(channelType, editable.toString())
                    } else rr_search.gone()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun getLayoutID() = R.layout.activity_receive_send
    private var mList = mutableListOf<SearchFacilitatorResponseModel>()
    private lateinit var viewModel: HomeViewModel
}
