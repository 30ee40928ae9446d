/*
 * Holds one banner page, whose root view is cast to ImageView so binding can reach it directly.
 */
package com.mibelio.ui.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
    var imageView: ImageView? = view as ImageView
}
