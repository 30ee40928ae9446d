/*
 * Shows a centered dialog sized to its content that lists extra-charge entries through a shipping
 * adapter, which also receives a cabinet type. The lazy adapter is created from the passed list.
 * The cabinet type is then set on the adapter, and setList is called last. The agree button, a
 * touch outside the dialog or the back key closes it.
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
import com.mibelio.ui.adapter.home.ExtraChargeShipZxAdapter

class ExtraChargeShippingZXDialog(
    context: Context,
    list: List<ExtraChargeResponseModel>?,
    mCabinetType: String?
) :
    Dialog(context, R.style.bottom_dialog_style) {

    private var mList: List<ExtraChargeResponseModel> = mutableListOf()
    private val mAdapter by lazy {
        ExtraChargeShipZxAdapter(mList.toMutableList())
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
        setContentView(
            LayoutInflater.from(context).inflate(
                R.layout.extra_charge_shipping_zx_dialog,
                null
            )
        )
        // A null list leaves mList as the empty default, so the adapter is created and filled with
        // no entries.
        list?.let {
            mList = it
        }
        findViewById<RecyclerView>(R.id.rv_list).adapter = mAdapter
        // A null cabinet type is passed on as an empty string, and it is assigned before setList
        // hands the list to the adapter.
        mAdapter.cabinet = mCabinetType ?: ""
        mAdapter.setList(mList)
        findViewById<TextView>(R.id.tv_agree).click {
            dismiss()
        }
    }

}
