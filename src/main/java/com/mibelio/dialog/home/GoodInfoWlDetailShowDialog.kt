/*
 * Shows a read-only, centred summary of one goods entry: the name and quantity strings go straight
 * into the layout, and the unit code is mapped to a unit label. All setup runs in the constructor,
 * so the dialog is ready to show once built, and either button simply closes it.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.mibelio.R

class GoodInfoWlDetailShowDialog(context: Context, goodName: String,num:String,numberUnit:String) :
    Dialog(context, R.style.bottom_dialog_style) {

    //1个 2件 3kg
    private val mNumOption: List<String> by lazy { mutableListOf<String>("个","件","kg") }
    private var numSelectOption: Int = 0

    init {
        // Horizontal decor padding combined with a MATCH_PARENT width leaves a 12dp gap on each
        // side of the screen.
        window?.decorView?.setPadding(ConvertUtils.dp2px(12f), 0, ConvertUtils.dp2px(12f), 0)
        val layoutParams = window?.attributes
        layoutParams?.width =  ViewGroup.LayoutParams.MATCH_PARENT
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        layoutParams?.gravity = Gravity.CENTER
        window?.attributes = layoutParams
        setContentView(
            LayoutInflater.from(context).inflate(R.layout.good_info_wl_detail_show_dialog, null)
        )
        findViewById<TextView>(R.id.et_zwpm).text = goodName
        findViewById<TextView>(R.id.et_num).text = num
        // For example, numberUnit "3" selects index 2, the "kg" label. Any other code, such as ""
        // or "4", leaves numSelectOption at 0 and shows the first label.
        when(numberUnit){
            "1"->{numSelectOption=0}
            "2"->{numSelectOption=1}
            "3"->{numSelectOption=2}
        }
        findViewById<TextView>(R.id.tv_nums).text =mNumOption[numSelectOption]


        findViewById<TextView>(R.id.tv_agree).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               dismiss()
            }

        })
        findViewById<TextView>(R.id.tv_not_agree).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
               dismiss()
            }

        })


    }

}
