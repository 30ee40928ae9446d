/*
 * Drives a courier lookup screen. Typing, or pressing the keyboard's search action, sends the
 * keyword to UserViewModel.selectcouriername, and results arriving through selectcouriernameData
 * replace the search list's adapter data. Two panels swap: rr_history shows saved history while
 * the field is empty, and rr_search shows results once it has text. Picking a result stores
 * "number name" through SearchHistoryUtils and opens ExpressSearchDetailActivity with code, name
 * and number. Picking a history entry puts its number back in the field, which reruns the search;
 * viewModel is lateinit, so initViewModel must run before initData or any listener touches it.
 */
package com.mibelio.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.kongzue.dialogx.dialogs.MessageDialog
import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ExpressSearchModel
import com.mibelio.utils.SearchHistoryUtils
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_express_search.*

class ExpressSearchActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel

    // Backing list for rv_history, loaded from SearchHistoryUtils in initData and cleared in place
    // when the user wipes history.
    private var mHistoryList = mutableListOf<String>()
    // Current search results; the reference is replaced each time selectcouriernameData emits, so
    // item clicks index the list most recently handed to the adapter.
    private var mExpressSearchList = mutableListOf<ExpressSearchModel>()

    override fun initView() {
        setTopTitle("快递查询")
    }

    override fun getBundleExtras(extras: Bundle?) = Unit

    override fun getLayoutID() = R.layout.activity_express_search

    override fun initData() {
        mHistoryList = SearchHistoryUtils.getHistoryList()

        rv_history.vertical().bindData(mHistoryList, R.layout.history_rv_item) {
            itemView, _, position ->
            itemView.setText(R.id.tv_history_name, mHistoryList[position])
        }

        // Rows show number and name joined by one space, the same form an item click saves to
        // history.
        rv_search_list.vertical().bindData(mExpressSearchList, R.layout.search_rv_item) {
                itemView, _, position ->
            itemView.setText(R.id.tv_history_name, mExpressSearchList[position].number+" "+mExpressSearchList[position].name)
        }

        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        // Showing the keyboard is deferred 100 ms so it runs after the focus requested above has
        // been taken.
        et_search.postDelayed({
            val inputManager = et_search.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(et_search, 0)
        }, 100)

        // Each emission rebuilds the result list; a null list leaves it empty, so the panel shows
        // no rows.
        viewModel.selectcouriernameData.observe(this, Observer { list ->
            mExpressSearchList.clear()
            if (list !=null) {
                mExpressSearchList = list.toMutableList()
            }
            // Assumes bindData installed an EasyAdapter; setData swaps in the new list reference
            // before the full refresh.
            val adapter = rv_search_list.adapter as EasyAdapter<ExpressSearchModel>
            adapter.setData(mExpressSearchList)
            adapter.notifyDataSetChanged()
        })

    }



    override fun initListener() {

        // Asks for confirmation first; only OK clears stored history and the in-memory list and
        // refreshes rv_history, while cancel leaves both untouched.
        img_clear_history.click {
            MessageDialog.build()
                .setTitle("确定清除历史搜索记录？")
                .setOkButton("确认", { dialog, v ->
                    SearchHistoryUtils.clear()
                    mHistoryList.clear()
                    val adapter = rv_history.adapter as EasyAdapter<String>
                    adapter.setData(mHistoryList)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                    false
                })
                .setCancelButton("取消")
                .show()
        }
        // History entries read "number name", so the text before the first space refills only the
        // number, e.g. "12345 Foo" becomes "12345"; setText then fires afterTextChanged, which
        // starts the search.
        rv_history.itemClick<String> { data, rv, position ->
            et_search.setText(data[position].split(" ")[0])
        }
        // Saves the tapped result in the "number name" form the history click later splits, then
        // passes code, name and number as the extras ExpressSearchDetailActivity reads.
        rv_search_list.itemClick<ExpressSearchModel> { data, rv, position ->
            SearchHistoryUtils.putHistoryInsert(mExpressSearchList[position].number+" "+mExpressSearchList[position].name)
            startActivity(
                Intent(this, ExpressSearchDetailActivity::class.java).putExtras(
                    "code" to mExpressSearchList[position].code,
                    "name" to mExpressSearchList[position].name,
                    "number" to mExpressSearchList[position].number
                )
            )
        }

        // Emptying the field makes afterTextChanged switch back to the history panel.
        tv_cancel.click {
            et_search.setText("")
            hideSoftInput()
        }

        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Any non-empty text, even only spaces, sends an untrimmed query on every
                    // edit; empty text shows history again without a request.
                    if (editable.length > 0) {
                        rr_history.gone()
                        rr_search.visible()
                        et_search.setSelection(editable.length) //光标置于字符末尾

                        viewModel.selectcouriername(editable.toString())
                    } else {
                        rr_history.visible()
                        rr_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }
        })

        // The search key queries with trimmed text and hides the keyboard; a blank keyword shows a
        // toast and returns true to consume the action, while other actions and successful
        // searches return false.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = et_search.text.toString().trim()
                if (keyword != "") {
                    rr_history.gone()
                    rr_search.visible()
                    viewModel.selectcouriername(keyword)
                    hideSoftInput()
                    false
                } else {
                    showToast("请输入搜索内容")
                    true
                }
            } else {
                false
            }
        }

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }
}
