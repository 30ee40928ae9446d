/*
 * Edits a list of DetailList items in place: each row binds five EditTexts, and every keystroke
 * writes that field's text straight into the row's item, so the list always holds the current
 * input and has no separate save step.
 */
package com.mibelio.ui.adapter.home

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.InternalExpressRequestModel

/**
 * 包装尺寸：每行一个包裹的长、宽、高、重量和数量输入框，输入直接写回该行的 DetailList
 */
class PackageSizeAdapter(dates: MutableList<InternalExpressRequestModel.DetailList>) :
    BaseQuickAdapter<InternalExpressRequestModel.DetailList, BaseViewHolder>(R.layout.package_size_item, dates) {

    override fun convert(holder: BaseViewHolder, item: InternalExpressRequestModel.DetailList) {
        // Rows are numbered from one, so layoutPosition 0 shows 包裹1.
        holder.setText(R.id.tv_package_index, "包裹${holder.layoutPosition + 1}")
        bindInput(holder.getView(R.id.et_length), item.length) { item.length = it }
        bindInput(holder.getView(R.id.et_wide), item.wide) { item.wide = it }
        bindInput(holder.getView(R.id.et_high), item.high) { item.high = it }
        bindInput(holder.getView(R.id.et_weight), item.weight) { item.weight = it }
        bindInput(holder.getView(R.id.et_number), item.number) { item.number = it }
    }

    /** 先去掉该输入框上次绑定的监听，再填值并监听输入 */
    private fun bindInput(editText: EditText, value: String, onInput: (String) -> Unit) {
        (editText.tag as? TextWatcher)?.let { editText.removeTextChangedListener(it) }
        // The old watcher must be removed before this setText; on a recycled view it would
        // otherwise fire and write this row's value into the item the view showed before.
        editText.setText(value)
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Text is stored as typed with no parsing, so an emptied box leaves an empty string in
            // the item.
            override fun afterTextChanged(s: Editable) = onInput(s.toString())
        }
        editText.addTextChangedListener(watcher)
        // The tag is how the next bind finds this watcher, and anything else stored in the tag is
        // replaced.
        editText.tag = watcher
    }
}
