/*
 * A full-width bottom sheet, 400 dp tall, lists warehouses through WarehouseSelectListAdapter.
 * Tapping a row passes its position to onOK and closes the sheet. Back and outside taps also close
 * it, and then onOK is not called.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R
import com.mibelio.model.home.response.ChannelWarehouseResponseModel
import com.mibelio.ui.adapter.home.WarehouseSelectListAdapter

class WarehouseListDialog : Dialog {
    private var mWarehouseList: MutableList<ChannelWarehouseResponseModel> = ArrayList()

    constructor(
        context: Context, mutableList: List<ChannelWarehouseResponseModel>, onOK: (position: Int) -> Unit,themeResId: Int = R.style.bottom_dialog_style
    ) : super(context,themeResId) {
        val m =  window?.decorView
        m?.setPadding(0, 0, 0, 0)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val p:WindowManager.LayoutParams? = window?.attributes
        p?.width = ViewGroup.LayoutParams.MATCH_PARENT
        p?.height = ConvertUtils.dp2px(400f)
        p?.gravity = Gravity.BOTTOM
        window?.attributes = p
        setContentView(LayoutInflater.from(context).inflate(R.layout.warehouse_list_dialog, null))
        // This must run before adapter is first read on the next line. The lazy block takes
        // mWarehouseList at that moment, so the adapter uses a copy of the caller's list rather
        // than the empty default.
        mWarehouseList = mutableList.toMutableList()
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            onOK.invoke(position)
            this@WarehouseListDialog.dismiss()
        }
    }
    val adapter: WarehouseSelectListAdapter by lazy {
        WarehouseSelectListAdapter(mWarehouseList)
    }

}
