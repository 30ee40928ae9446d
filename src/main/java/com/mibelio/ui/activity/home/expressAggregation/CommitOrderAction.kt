/*
 * A no-argument action that hands order submission to the activity held by its CommitOrderHolder.
 */
package com.mibelio.ui.activity.home.expressAggregation

class CommitOrderAction(private val holder: CommitOrderHolder) : () -> Unit {

    override fun invoke() {
        holder.activity.commitOrder()
    }
}
