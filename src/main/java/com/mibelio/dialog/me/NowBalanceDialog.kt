/*
 * Presents a centered, screen-wide choice between two options and hands the chosen option to
 * onCommit as an index. Tapping an option row sets index and redraws the selection markers. Commit
 * passes the current index and leaves the dialog open. The close icon and the cancel text dismiss
 * without calling onCommit.
 */
package com.mibelio.dialog.me

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.mibelio.R

class NowBalanceDialog(context: Context,onCommit: (Int) -> Unit): Dialog(context, R.style.bottom_dialog_style){
    /**
     * 1 means the rr_wx row and 2 means the rr_ali row. It starts at 1, so committing without
     * tapping a row reports 1.
     */
    private var index = 1
    private val mContext = context

    init {
        setContentView(R.layout.dialog_now_balance)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        window!!.decorView!!.setPadding(0, 0, 0, 0)

        val windowManager = window.windowManager
        val defaultDisplay = windowManager.defaultDisplay
        // The default display's width in pixels makes the dialog span the screen.
        val width = defaultDisplay.width
        val lp = window.attributes
        lp.width = width
        lp.gravity = Gravity.CENTER
        window.attributes = lp

        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            onCommit(index)
        }
        findViewById<RelativeLayout>(R.id.rr_wx).setOnClickListener {
            index = 1
            updateSelectImg()
        }
        findViewById<RelativeLayout>(R.id.rr_ali).setOnClickListener {
            index = 2
            updateSelectImg()
        }
    }

    /**
     * Sets all four markers to unselected, then marks only the one matching index. img_ye_select
     * and img_xx_select are never marked here.
     */
    fun updateSelectImg(){
        findViewById<ImageView>(R.id.img_wx_select).setImageResource(R.mipmap.balance_unselect)
        findViewById<ImageView>(R.id.img_zfb_select).setImageResource(R.mipmap.balance_unselect)
        findViewById<ImageView>(R.id.img_ye_select).setImageResource(R.mipmap.balance_unselect)
        findViewById<ImageView>(R.id.img_xx_select).setImageResource(R.mipmap.balance_unselect)
        when(index){
            1->{
                findViewById<ImageView>(R.id.img_wx_select).setImageResource(R.mipmap.balance_selected)
            }
            2->{
                findViewById<ImageView>(R.id.img_zfb_select).setImageResource(R.mipmap.balance_selected)
            }
        }
    }
}
