/*
 * Shows picked media as a grid of thumbnails, with one add tile at the end while fewer than
 * selectMax items are held. The list is held by reference: setList and data share it with the
 * caller, and the delete button removes items from that same list. Item count, view type and the
 * add tile's position all come from list.size, so the add tile is always at the index equal to the
 * size. Tapping the add tile calls onAdd, and tapping a thumbnail calls onSuccess with its adapter
 * position.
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

class MyGridImageAdapter(context: Context, val onAdd: () -> Unit, val onSuccess: (position: Int) -> Unit = {}) :
    RecyclerView.Adapter<MyGridImageAdapter.ViewHolder>() {
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mImg: ImageView = view.findViewById(R.id.fiv)
        var llDel: LinearLayout = view.findViewById(R.id.ll_del)
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var list: MutableList<LocalMedia> = mutableListOf()
    //设置选择的图片数量
    private var selectMax = 9

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
    }

    fun setSelectMax(count: Int) {
        selectMax = count
    }

    /**
     * 更新适配器数据
     */
    fun setList(list: MutableList<LocalMedia>) {
        this.list = list
    }

    /**
     * 未达到上限时多出一个添加按钮
     */
    override fun getItemCount(): Int {
        // With selectMax 9 and three images this returns 4, and slot 3 is the add tile. With nine
        // images it returns 9, and no add tile appears.
        return if (list.size < selectMax) {
            list.size + 1
        }else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) {
            TYPE_CAMERA
        } else {
            TYPE_PICTURE
        }
    }

    // Both view types inflate the same layout, and onBindViewHolder tells them apart.
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            mInflater.inflate(R.layout.my_item_filter_image, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * 最后一个位置显示添加按钮
     */
    private fun isShowAddItem(position: Int): Boolean {
        val size = list.size
        return position == size
    }

    val data: MutableList<LocalMedia> get() {
        return list
    }

    /**
     * 设置值
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.add_up_pic)
            viewHolder.mImg.setOnClickListener {
                onAdd.invoke()
            }
            // On the add tile the delete button keeps its space in the layout but is hidden.
            viewHolder.llDel.visibility = View.INVISIBLE
        } else {
            viewHolder.llDel.visibility = View.VISIBLE
            viewHolder.llDel.setOnClickListener {
                // The position is read at click time, so the removal targets the row's current
                // place and not the one it had when it was bound.
                val index = viewHolder.layoutPosition
                if (index != RecyclerView.NO_POSITION) {
                    list.removeAt(index)
                    notifyItemRemoved(index)
                    // A full grid hid the add tile; with one image fewer it comes back at the end.
                    if (list.size == selectMax - 1) notifyItemInserted(list.size)
                    notifyItemRangeChanged(index, list.size)
                }
            }
            val media = list[position]
            // Picks the file to show. A cropped but uncompressed item uses cutPath, any compressed
            // item uses compressPath, and anything else uses path. For example, an item that is
            // both cropped and compressed shows compressPath.
            val path = when {
                media.isCut && !media.isCompressed -> media.cutPath
                media.isCompressed || media.isCut && media.isCompressed -> media.compressPath
                else -> {
                    media.path
                }
            }
            viewHolder.mImg.loadImg(path)
            // 整个Item的点击事件
            viewHolder.itemView.setOnClickListener {
                val adapterPosition = viewHolder.adapterPosition
                onSuccess.invoke(adapterPosition)
            }
        }
    }

}
