/*
 * Binds itemExpress items to the rate_query_domestic_special_item layout. convert writes nothing
 * into the holder, so each row shows only what that layout itself defines.
 */
package com.mibelio.ui.adapter.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.InternalExpressResponseModel

class RateQueryDomesticSpecialAdapter(datas: MutableList<InternalExpressResponseModel.itemExpress>) :
    BaseQuickAdapter<InternalExpressResponseModel.itemExpress, BaseViewHolder>(
        R.layout.rate_query_domestic_special_item, datas
    ) {
    override fun convert(holder: BaseViewHolder, item: InternalExpressResponseModel.itemExpress) {

    }
}
