/*
 * Lets the user pick a channel by typing a search term. Each non-empty edit of et_search calls
 * HomeViewModel.queryChannelByLike with the channelType extra. The observed result replaces the
 * contents of mList, which the adapter shows, and tapping an entry finishes the screen with that
 * item under "model". initViewModel must run before initData and initListener, because both use
 * the lateinit viewModel.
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
import com.mibelio.model.home.response.SearchChannelResponseModel
import com.mibelio.ui.adapter.SearchChannelAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

//搜索渠道
class SearchChannelActivity : MyBaseActivity() {
    // Built on first access around the mList instance. mList is never reassigned, so the adapter
    // and the click handler always read the same list.
    private val listAdapter by lazy { SearchChannelAdapter(mList) }
    private var channelType = ""

    override fun getBundleExtras(extras: Bundle?) {
        // Becomes an empty string when the bundle or the extra is missing. That value is sent
        // unchanged with every query.
        channelType = extras?.getString("channelType") ?: ""
    }

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
        rv_search_list.adapter = listAdapter
        et_search.run {
            isFocusable = true
            et_search.requestFocus()
            et_search.isFocusableInTouchMode = true
        }
        // The keyboard request is delayed by 100 ms so that it runs after the focus request above
        // has been queued.
        et_search.postDelayed({
            (et_search.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(et_search, 0) // 显示输入法
        }, 100)
        // Loading is ignored. A Success with null data leaves the shown list as it is. Otherwise
        // the list is cleared and refilled, so results never pile up across searches.
        viewModel.queryChannelByLikeData.observe(this, Observer {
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
        // position indexes mList directly, which matches the rows because the adapter was built on
        // that same list.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            finish("model" to mList[position])
        }

        // Clearing the text fires afterTextChanged with an empty value, which hides rr_search and
        // sends no query.
        tv_cancel.click {
            et_search.setText("")
            hideSoftInput()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit with the full text. Typing "ab" sends two queries, "a" and then
            // "ab". Deleting back to empty hides rr_search instead of querying.
            override fun afterTextChanged(editable: Editable) {
                try {
                    if (editable.isNotEmpty()) {
                        rr_search.visible()
                        et_search.setSelection(editable.length)
                        viewModel.queryChannelByLike(
                            channelType,
                            editable.toString()
                        )
                    } else rr_search.gone()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }


    override fun getLayoutID() = R.layout.activity_receive_send
    private var mList = mutableListOf<SearchChannelResponseModel>()
    // Assigned only in initViewModel. Reading it earlier throws because it is lateinit.
    private lateinit var viewModel: HomeViewModel
}
