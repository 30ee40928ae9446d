/*
 * Shows a centered dialog that lists the goods-info entries of an order detail in a RecyclerView.
 * The window takes MATCH_PARENT width with 12dp padding on each side of the decor view, leaving a
 * margin at both screen edges. The agree and not-agree buttons both just dismiss it, as do a touch
 * outside the dialog and the back key.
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
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R
import com.mibelio.model.home.response.OrderDetailResponseModel
import com.mibelio.ui.adapter.home.GoodInfoDetailShowListAdapter

class GoodInfoDetailShowDialog(context: Context, pList: List<OrderDetailResponseModel.GoodInfoModel>?) :
    Dialog(context, R.style.bottom_dialog_style) {

    private  var mList : List<OrderDetailResponseModel.GoodInfoModel> = mutableListOf()
    private val listAdapter : GoodInfoDetailShowListAdapter by lazy {
        GoodInfoDetailShowListAdapter(
            mList.toMutableList()
        )
    }

    init {
        // The side padding is set on the decor view before the width is widened, so the full-width
        // window still keeps a 12dp gap on the left and right.
        window?.decorView?.setPadding(
            ConvertUtils.dp2px(12f),
            0,
            ConvertUtils.dp2px(12f),
            0
        )
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        //`点击Dialog外部消失`
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        lp?.gravity = Gravity.CENTER
        window?.attributes = lp
        setContentView(LayoutInflater.from(context).inflate(R.layout.good_info_show_dialog, null))
        pList?.let {
            mList = it
        }
        // No setList call follows, so the list reaches the adapter only through its constructor.
        // The lazy delegate runs that constructor here, after mList has been replaced by pList
        // whenever pList was not null.
        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter

        findViewById<TextView>(R.id.tv_agree).setOnClickListener{
            dismiss()
        }
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener{
            dismiss()
        }
    }


}
