/*
 * A bottom, full-width multi-select list of six fixed labels held in mList. Tapping a row flips
 * that item's isSelect and pushes the list to the adapter, and reset clears every flag. Commit
 * joins the selected types with commas and closes only if at least one is selected. Outside
 * touches don't close it; the close icon and back key do.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.R
import com.mibelio.model.me.ItemSelectModel
import com.mibelio.ui.adapter.settleInApply.SelectMainTypeListAdapter

class SelectMainTypeDialog(
    context: Context,
    themeResId: Int = R.style.bottom_dialog_style,
) : Dialog(context, themeResId) {

    /**
     * Holds the selection state. Every change is made here first and then pushed to the adapter
     * with setList.
     */
    private var mList: MutableList<ItemSelectModel> = mutableListOf()
    /**
     * Lazy, so the adapter is built on first use in init, after mList exists.
     */
    private val listAdapter: SelectMainTypeListAdapter by lazy {
        SelectMainTypeListAdapter(mList)
    }

    init {
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            val w = window
            lp.gravity = Gravity.BOTTOM
            w!!.attributes = lp
        }
        setCanceledOnTouchOutside(false)
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.select_main_type_dialog, null)
        )

        mList.add(ItemSelectModel("国际快运"))
        mList.add(ItemSelectModel("物流专线"))
        mList.add(ItemSelectModel("空运"))
        mList.add(ItemSelectModel("海运"))
        mList.add(ItemSelectModel("外贸进仓"))
        mList.add(ItemSelectModel("跨境物流"))

        findViewById<RecyclerView>(R.id.rv_list).adapter = listAdapter

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismissDialog()
        }

        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            for (i in mList) {
                i.isSelect = false
                listAdapter.setList(mList)
            }
        }

        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            // Example: with the third and fourth labels selected, s ends as the third type, a
            // comma, then the fourth. The first match gets no leading comma.
            var s = ""
            for (i in mList) {
                if (i.isSelect) {
                    if (s == "") {
                        s += i.type
                    } else {
                        s += ",${i.type}"
                    }
                }
            }
            if (s != "") {
                dismissDialog()
            }
        }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            mList[position].isSelect = !mList[position].isSelect
            listAdapter.setList(mList)
        }
    }

    fun dismissDialog() {
        dismiss()
    }
}
