/*
 * The action run once certification passes: it submits the order of the holder's activity.
 */
package com.mibelio.ui.activity.home.expressAggregation

typealias SubmitOrderCertificateCallback = CommitOrderAction
