/*
 * Lets the user type a search term, sends each non-empty text to HomeViewModel.interQueryCountry,
 * and shows the returned matches in a list; tapping a match finishes the activity and returns that
 * item under the key "model". The text watcher triggers queries, and the observer set up in
 * initData refills mList and the adapter when results arrive. viewModel is lateinit, so
 * initViewModel must assign it before initData observes it and before any text change fires a
 * query.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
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
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.ui.adapter.home.InternalSearchAddressAdapter
import com.mibelio.viewModel.request.HomeViewModel

class InternalSearchAddressActivity : MyBaseActivity() {

    private lateinit var viewModel: HomeViewModel
    /**
     * The adapter is built around mList and created lazily on first use in initData, so mList is
     * already initialised by then.
     */
    private val listAdapter by lazy { InternalSearchAddressAdapter(mList) }
    private var mList: MutableList<InterQueryCountryResponseModel> = mutableListOf()


    override fun getLayoutID(): Int = R.layout.activity_receive_send

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_search_list).adapter = listAdapter

        findViewById<EditText>(R.id.et_search).isFocusable = true
        findViewById<EditText>(R.id.et_search).requestFocus()
        findViewById<EditText>(R.id.et_search).isFocusableInTouchMode = true
        // Open the soft keyboard shortly after the search field gains focus
        findViewById<EditText>(R.id.et_search).postDelayed({
            val inputManager =
                findViewById<EditText>(R.id.et_search).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(findViewById<EditText>(R.id.et_search), 0)
        }, 100)

        // On Success, mList is emptied and refilled so it always holds only the latest result;
        // null data leaves the previous list in place, Error shows its message as a toast, and any
        // other state is ignored.
        viewModel.interQueryCountryData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Success -> {
                    resultState.data?.let {
                        mList.clear()
                        mList.addAll(it)
                        listAdapter.setList(mList)
                    }
                }
                is VmState.Error -> showToast(resultState.error.errorMsg)
                else -> {
                }
            }
        })
    }

    override fun initListener() {
        listAdapter.setOnItemClickListener { adapter, view, position ->
            finish(Pair("model", mList[position]))
        }
        findViewById<TextView>(R.id.tv_cancel).click {
            // Clearing the text runs afterTextChanged with length zero, which hides rr_search
            // without sending a query.
            findViewById<EditText>(R.id.et_search).setText("")
            hideSoftInput()
        }

        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // Every non-empty edit sends a query, so typing "ab" sends "a" and then "ab";
                    // each response replaces the list when it arrives.
                    if (editable.length > 0) {
                        findViewById<RelativeLayout>(R.id.rr_search).visible()
                        // Keeps the cursor at the end of the text after each edit.
                        findViewById<EditText>(R.id.et_search).setSelection(editable.length)
                        viewModel.interQueryCountry(editable.toString())
                    } else {
                        findViewById<RelativeLayout>(R.id.rr_search).gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initViewModel() {
        // The ViewModel is scoped to this activity.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
