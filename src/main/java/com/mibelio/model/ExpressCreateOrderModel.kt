/*
 * Carries only an orderId, empty by default until one is assigned.
 */
package com.mibelio.model

data class ExpressCreateOrderModel(var orderId: String = "")
