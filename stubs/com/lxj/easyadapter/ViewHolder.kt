/*
 * Stand-in for EasyAdapter's ViewHolder (com.lxj.easyadapter): finds and fills the row's views.
 * In Kotlin, because callers name its parameters (setText(viewId = .., value = ..)).
 */
package com.lxj.easyadapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun <V : View> getView(viewId: Int): V = itemView.findViewById(viewId)

    fun setText(viewId: Int, value: CharSequence?): ViewHolder {
        getView<TextView>(viewId).text = value
        return this
    }

    fun setImageResource(viewId: Int, resId: Int): ViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }
}
