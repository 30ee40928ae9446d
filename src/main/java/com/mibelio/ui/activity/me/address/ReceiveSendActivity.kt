/*
 * Lets the user search for an entry by typing, then returns the tapped result to the caller. The
 * caller's extras set `addressType` and `sendReceive`. Each edit or keyboard search calls
 * `viewModel.receiveorSend` with the text and both values. The `receiveorSendData` observer then
 * replaces `mReceiveSendSearchList` and refreshes the adapter. A row tap closes the screen with
 * that entry as "model". `viewModel` is lateinit, so `initViewModel` must assign it before
 * `initData` or any listener uses it.
 */
package com.mibelio.ui.activity.me.address

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ReceiveSendModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_receive_send.*

class ReceiveSendActivity: MyBaseActivity() {

    private lateinit var viewModel: UserViewModel
    // Defaults to "1", but `getBundleExtras` overwrites it with "" when the extra is absent.
    private var addressType = "1"
    private var sendReceive = "1"
    // The row binder, the observer and the item-click handler all read this field. The observer
    // may point it at a new list, which is why the adapter's data is reassigned there.
    private var mReceiveSendSearchList: MutableList<ReceiveSendModel> = arrayListOf()

    override fun getBundleExtras(extras: Bundle?) {
        addressType = extras?.getString("addressType")?:""
        sendReceive = extras?.getString("sendReceive")?:""
    }



    override fun initView() {
        setTopTitle("请选择")
    }

    override fun initData() {
            // Row text depends on `addressType`. For example, type "3" with `jcEngliSh` null shows
            // `jcCode` and `jcName`. Types other than 1, 2, 3 and 8 show `nameCN` plus `nameEN`,
            // or `jcName` when `nameEN` is null or empty.
            rv_search_list.vertical().bindData(mReceiveSendSearchList, R.layout.search_address_rv_item) { holder, _, position ->
                if( addressType =="1"|| addressType =="2" || addressType =="8") {
                    holder.setText(R.id.tv_history_name, "${mReceiveSendSearchList[position].jcEngliSh} ${mReceiveSendSearchList[position].jcName}")
                } else if (addressType =="3") {
                    holder.setText(R.id.tv_history_name, "${mReceiveSendSearchList[position].jcEngliSh?:mReceiveSendSearchList[position].jcCode} ${mReceiveSendSearchList[position].jcName}")
                } else {
                    if(mReceiveSendSearchList[position].nameEN != null && mReceiveSendSearchList[position].nameEN != ""){
                        holder.setText(R.id.tv_history_name, "${mReceiveSendSearchList[position].nameCN} ${mReceiveSendSearchList[position].nameEN}")
                    } else {
                        holder.setText(R.id.tv_history_name, "${mReceiveSendSearchList[position].nameCN} ${mReceiveSendSearchList[position].jcName}")
                    }
                }

            }
        et_search.isFocusable = true
        et_search.requestFocus()
        et_search.isFocusableInTouchMode = true
        // Open the soft keyboard shortly after the search field takes focus
        et_search.postDelayed({
            val imm = et_search.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(et_search, 0)
        }, 100)
        // The old list is cleared first, so a null result leaves the list empty. A non-null result
        // replaces the field's reference.
        viewModel.receiveorSendData.observe(this, Observer{ result ->
            mReceiveSendSearchList.clear()
            if (result != null) {
                mReceiveSendSearchList = result.toMutableList()
            }
            rv_search_list.adapter.let {
                val easyAdapter =(it as EasyAdapter<ReceiveSendModel>)
                // The adapter has to be given the field again, because after a non-null result the
                // field refers to a different list object.
                easyAdapter.data = mReceiveSendSearchList
                easyAdapter.notifyDataSetChanged()
            }
        })
    }

    override fun initListener() {
          rv_search_list.itemClick<ReceiveSendModel> { _, _, position ->
              val detailsModel = mReceiveSendSearchList[position]
              finish("model" to detailsModel)
          }
        tv_cancel.click {
            // Clearing the text triggers `afterTextChanged` with empty input, which hides
            // `rr_search`.
            et_search.setText("")
            hideSoftInput()
        }
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable) {
                try {
                    // Every non-empty edit sends a query with the full current text. Empty text
                    // only hides the result panel.
                    if (s.isNotEmpty()) {
                        rr_search.visible()
                        // Keeps the cursor at the end of the text after each change.
                        et_search.setSelection(s.length)
                        viewModel.receiveorSend(s.toString(),addressType,sendReceive)
                    } else {
                        rr_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed text is used here, unlike the watcher, so input made only of spaces
                // counts as empty.
                val search = et_search.text.toString().trim()
                if (search != "") {
                    rr_search.visible()
                    viewModel.receiveorSend(search,addressType,sendReceive)
                    hideSoftInput()
                    // Returning false lets the default editor-action handling continue after a
                    // search. The empty case returns true to consume the action.
                    return@setOnEditorActionListener false
                } else {
                    showToast("请输入搜索内容")
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

    }

    override fun initViewModel() {
        // Scoped to this activity, so the observer and the queries share one instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_receive_send



}
