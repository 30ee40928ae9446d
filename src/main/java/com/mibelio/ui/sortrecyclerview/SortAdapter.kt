/*
 * Shows the SortModel items in the order given. A row's header appears only when the row is the
 * first item whose letters start with its letter, so each letter group must already be contiguous,
 * for example after sorting with PinyinComparator.
 */
package com.mibelio.ui.sortrecyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.R

/**
 * 按字母分组的联系人列表：每组第一项上方显示该组字母，点击一项回调其位置
 */
class SortAdapter(private val context: Context, private var list: List<SortModel>) :
    RecyclerView.Adapter<SortAdapter.ViewHolder>() {

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTag: TextView = view.findViewById(R.id.tv_tag)
        val tvName: TextView = view.findViewById(R.id.tv_name)
        val tvPhone: TextView = view.findViewById(R.id.tv_phone_num)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.sort_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = list[position]
        // Empty letters count as '#'. The lookup scans the list from the start on every bind,
        // comparing first letters without regard to case.
        val isFirstOfSection = position == getPositionForSection(model.letters.firstOrNull() ?: '#')
        holder.tvTag.visibility = if (isFirstOfSection) View.VISIBLE else View.GONE
        holder.tvTag.text = model.letters
        holder.tvName.text = model.name
        holder.tvPhone.text = model.phone
        // adapterPosition is read at click time, so it reflects the item's current position rather
        // than the position it had when bound.
        holder.itemView.setOnClickListener { listener?.onItemClick(it, holder.adapterPosition) }
    }

    override fun getItemCount() = list.size

    /**
     * Indexes the current list, so a position outside it throws.
     */
    fun getItem(position: Int): SortModel = list[position]

    /** 换成新的（过滤后的）列表并刷新 */
    fun updateList(list: List<SortModel>) {
        this.list = list
        // Every row is rebound, which is needed because each header depends on the whole list.
        notifyDataSetChanged()
    }

    /** 字母 section 第一次出现的位置，没有则为 -1 */
    fun getPositionForSection(section: Char): Int =
        list.indexOfFirst { it.letters.firstOrNull()?.uppercaseChar() == section.uppercaseChar() }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }
}
