/*
 * Immutable data holder for one car order, bundling ids, addresses, integer type and status
 * fields, and payment text; only oldOrderNumber may be null, and no field has a default, so every
 * value must be supplied.
 */
package com.mibelio.model

data class CarOrderModel(val carType:Int,
                         val hair:String,
                         val harvest:String,
                         val isSpellCar:Int,
                         val onumber:String,
                         val orderId:String,
                         val status:Int,
                         val time:String,

                         val bkState:Boolean,
                         val type:Int,

                         val orderHairAddr:String,
                         val orderHarvestAddr:String,
                         val oldOrderNumber:String?,
                         val carOrderPayment:String)
