/*
 * Something that holds the express order screen whose order is to be submitted.
 */
package com.mibelio.ui.activity.home.expressAggregation

interface CommitOrderHolder {
    val activity: OrderCommitExpressActivity
}
