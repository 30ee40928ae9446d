/*
 * Binds a questionnaire where each row is a single-choice, multiple-choice or text question,
 * picked by the item's type. Choice rows build a fresh nested grid adapter on every bind. Clicking
 * an option writes the choice back into the shared dates list and then calls setList(dates), which
 * rebinds every row from that list. Text rows copy each edit straight into the row's userAnswer.
 * The dates list is therefore the only record of the answers, and it is edited in place by
 * position.
 */
package com.mibelio.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zensatra.base.ext.vertical
import com.mibelio.R

/**
 * dates is read and mutated by the click and text listeners, so the answers are read back from
 * this same list.
 */
class AnswerMultileAdapter(var dates: MutableList<AnswerMultipleItem>) :
    BaseMultiItemQuickAdapter<AnswerMultipleItem, BaseViewHolder>(dates) {

    init {
        // 1: single choice, 2: multiple choice, 3: text answer
        addItemType(1, R.layout.enter_select_grid_rv_item)
        // Types 1 and 2 share one layout, so only the nested adapter chosen in convert tells them
        // apart.
        addItemType(2, R.layout.enter_select_grid_rv_item)
        addItemType(3, R.layout.enter_quest_grid_rv_item)
    }

    override fun convert(holder: BaseViewHolder, item: AnswerMultipleItem) {
        try {
            // Captured once per bind, so each listener made below writes into the row that was
            // bound here.
            val layPosition = holder.layoutPosition
            when (holder.itemViewType) {
                1 -> {
                    holder.setText(R.id.tv_ans_title, item.answer.q_topic)
                    val gridViewAdapter = EnterSingleGridViewAdapter(item.answer.answerList)
                    // singleIndex holds an option's answer_id, not its position in answerList.
                    gridViewAdapter.selectIndex = item.answer.singleIndex
                    holder.getView<RecyclerView>(R.id.rv).vertical(2).adapter = gridViewAdapter
                    gridViewAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                        val index = item.answer.answerList[i].answer_id
                        // For example, clicking the option whose answer_id is 7 stores 7. setList
                        // then rebinds, and the new grid adapter gets selectIndex 7 and highlights
                        // that option.
                        dates[layPosition].answer.singleIndex = index
                        setList(dates)
                    }
                }
                2 -> {
                    holder.setText(R.id.tv_ans_title, item.answer.q_topic)
                    val gridViewAdapter = EnterMutileGridViewAdapter(item.answer.answerList)
                    // The nested adapter shares the model's list, so a null here means no option
                    // is highlighted.
                    gridViewAdapter.multipleList = item.answer.mutileIndex
                    holder.getView<RecyclerView>(R.id.rv).vertical(2).adapter = gridViewAdapter
                    gridViewAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
                        val index = item.answer.answerList[i].answer_id
                        // The selection list is created lazily on the first click.
                        if (dates[layPosition].answer.mutileIndex == null) {
                            dates[layPosition].answer.mutileIndex = mutableListOf()
                        }
                        // Each click toggles one answer_id. For example, [3] becomes [3, 5] after
                        // clicking 5, and becomes [5] after clicking 3 again.
                        if (dates[layPosition].answer.mutileIndex!!.contains(index)) {
                            dates[layPosition].answer.mutileIndex!!.remove(index)
                        } else {
                            dates[layPosition].answer.mutileIndex!!.add(index)
                        }
                        setList(dates)
                    }
                }
                3 -> {
                    holder.setText(R.id.tv_ans_title, item.answer.q_topic)
                    val editText = holder.getView<EditText>(R.id.et_content)
                    //解决item复用问题
                    holder.setIsRecyclable(false)
                    // The saved answer is restored before the watcher is attached, so this initial
                    // fill does not pass through the listener.
                    editText.setText(dates[layPosition].answer.userAnswer)
                    editText.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable) {
                            try {
                                // When the text is cleared, userAnswer becomes an empty string
                                // instead of keeping the old value.
                                if (editable.isNotEmpty()) {
                                    dates[layPosition].answer.userAnswer = editable.toString()
                                } else {
                                    dates[layPosition].answer.userAnswer = ""
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                    })
                }
            }
        } catch (e: Exception) {
            // Any failure while binding is only printed, and the row stays as far as it was bound.
            e.printStackTrace()
        }

    }
}
