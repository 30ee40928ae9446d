/*
 * Shows a centered dialog sized to its content that lists extra-charge entries in a RecyclerView.
 * The agree button, a touch outside the dialog or the back key closes it. The nullable list from
 * the constructor replaces the empty default before the lazy adapter is first read. A null list
 * leaves the adapter built around that empty list.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.mibelio.R
import com.mibelio.model.home.response.ExtraChargeResponseModel
import com.mibelio.ui.adapter.home.ExtraChargeAdapter

class ExtraChargeAirDialog(context: Context, list: List<ExtraChargeResponseModel>?) :
    Dialog(context, R.style.bottom_dialog_style) {

    private var mList: List<ExtraChargeResponseModel> = mutableListOf()
    private val mAdapter by lazy {
        ExtraChargeAdapter(mList.toMutableList())
    }

    init {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        //`点击Dialog外部消失`
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        setContentView(LayoutInflater.from(context).inflate(R.layout.extra_charge_dialog, null))
        list?.let {
            mList = it
        }
        // Reading mAdapter here runs its lazy initializer for the first time, after mList was
        // assigned, so the adapter is constructed with the passed list rather than the empty
        // default.
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        mAdapter.setList(mList)
        findViewById<TextView>(R.id.tv_agree).click {
            dismiss()
        }
    }

}
