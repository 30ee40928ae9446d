/*
 * Wraps an AnswerModel with a type number that the multi-type adapter reads as this row's view
 * type.
 */
package com.mibelio.ui.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mibelio.model.AnswerModel

class AnswerMultipleItem(var type: Int=0,var answer: AnswerModel) : MultiItemEntity {
    override val itemType: Int
        get() = type

}
