/*
 * Presents a bottom sheet that lists airports and reports the user's choice through onOK. The
 * callback receives the tapped row's position, or -1 when tv_select_all is pressed. Either path
 * closes the dialog after the callback runs.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R
import com.mibelio.model.home.response.AirPortResponseModel
import com.mibelio.ui.adapter.home.AirPortSelectListAdapter

class AllAirPortListDialog(
    context: Context,
    mutableList: MutableList<AirPortResponseModel>,
    onOK: (Int) -> Unit,
    themeResId: Int = R.style.bottom_dialog_style
) : Dialog(context, themeResId) {

    /**
     * Starts empty and is replaced by the constructor list in init, so the lazy adapter must not
     * be read before that swap.
     */
    private var mAirPortList: MutableList<AirPortResponseModel> = mutableListOf()

    val adapter: AirPortSelectListAdapter by lazy {
        AirPortSelectListAdapter(mAirPortList)
    }

    init {
        val dialogWindow = window
        dialogWindow?.decorView?.setPadding(0, 0, 0, 0)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val lp = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height =ConvertUtils.dp2px(500f)
        lp?.gravity = Gravity.BOTTOM
        dialogWindow?.attributes = lp
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.all_airport_list_dialog, null)
        )

        mAirPortList = mutableList
        // The first access of adapter happens here, after mAirPortList was set, so the adapter
        // wraps the caller's list rather than the empty placeholder.
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            onOK.invoke(position)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_select_all).setOnClickListener {
            onOK.invoke(-1)
            dismiss()
        }
    }
}
