/*
 * Feeds a RecyclerView grid of picked LocalMedia images, followed by an add tile while fewer than
 * selectMax images are held. getItemCount adds one extra slot, and getItemViewType marks that last
 * slot as TYPE_CAMERA. onBindViewHolder turns that slot into the add button that calls onAdd;
 * every other slot shows its image, reports taps through onSuccess and deletes from the shared
 * list. setList and setSelectMax only store values, so the caller refreshes the adapter
 * afterwards.
 */
package com.mibelio.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.entity.LocalMedia
import com.zensatra.base.ext.loadImg
import com.mibelio.R

/**
 * 更改图片Adapter
 */
class GridImageAdapter(context: Context, val onAdd: () -> Unit, val onSuccess: (Int) -> Unit = {}) :
    RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: MutableList<LocalMedia> = ArrayList()
    // Upper bound on images; once list.size reaches it, the add tile drops out of the count.
    private var selectMax = 9 //最大张数

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
    }

    fun setSelectMax(count: Int) {
        selectMax = count
    }

    // Keeps the caller's list object itself, so removals made here show through getData and to the
    // caller as well.
    fun setList(list: MutableList<LocalMedia>) {
        this.list = list
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_CAMERA else TYPE_PICTURE
    }

    private fun isShowAddItem(position: Int): Boolean {
        // The add tile only ever sits one past the last image, e.g. index 3 when three images are
        // held.
        return position == list.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        //少于最大张数时，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.ic_add_image)
            viewHolder.mImg.setOnClickListener { onAdd.invoke() }
            // INVISIBLE rather than GONE keeps the add tile the same size as the image tiles.
            viewHolder.llDel.visibility = View.INVISIBLE
        } else {
            viewHolder.llDel.visibility = View.VISIBLE
            viewHolder.llDel.setOnClickListener {
                // layoutPosition is read at click time, not the bound position, because earlier
                // deletions shift the items.
                val index: Int = viewHolder.layoutPosition
                // 这里有时会返回-1造成数据下标越界
                if (index !== RecyclerView.NO_POSITION) {
                    list.removeAt(index)
                    notifyItemRemoved(index)
                    // A full grid hid the add tile; with one image fewer it comes back at the end.
                    if (list.size == selectMax - 1) notifyItemInserted(list.size)
                    notifyItemRangeChanged(index, list.size)
                }
            }
            val media = list[position]
            // Cropped-only images show cutPath, any compressed image shows compressPath, and
            // everything else shows the original path.
            val path: String = when {
                media.isCut && !media.isCompressed -> {
                    // 裁剪过
                    media.cutPath
                }
                media.isCompressed || media.isCut && media.isCompressed -> {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    media.compressPath
                }
                else -> {
                    media.path //原图
                }
            }
            viewHolder.mImg.loadImg(path)
            viewHolder.itemView.setOnClickListener {
                val adapterPosition: Int = viewHolder.adapterPosition
                onSuccess.invoke(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        // With selectMax 9, three images give four items; nine images give nine items and no add
        // tile.
        return if (list.size < selectMax) {
            list.size + 1
        } else {
            list.size
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView = view.findViewById<View>(R.id.fiv) as ImageView
        var llDel: LinearLayout = view.findViewById<View>(R.id.ll_del) as LinearLayout
    }

    fun getData() = list
}
