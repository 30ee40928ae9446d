/*
 * Receives the three dimension strings from the size dialog, stores them on the order activity as
 * length, width and height, and then shows them as labels.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.widget.TextView
import com.mibelio.R

class LengthWidthHeightCallback(val activity: OrderCommitExpressActivity) : (String, String, String) -> Unit {

    override fun invoke(l: String, k: String, h: String) {
        activity.length = l
        activity.width = k
        activity.height = h
        // The strings are shown unchanged; for example, l = "30" displays as 长30cm followed by two
        // spaces before the width label.
        activity.findViewById<TextView>(R.id.tv_length).text = "长" + activity.length + "cm  "
        activity.findViewById<TextView>(R.id.tv_width).text = "宽" + activity.width + "cm  "
        activity.findViewById<TextView>(R.id.tv_height).text = "高" + activity.height + "cm"
    }
}
