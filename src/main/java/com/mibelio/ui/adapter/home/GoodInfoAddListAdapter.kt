/*
 * Builds an editable list of goods lines. Each row shows one CommitGoodInfoModel and writes every
 * edit back into that same object. In convert, the stored values are put into the row's text views
 * first. Then a TextWatcher is attached to each editable field, and each watcher copies the typed
 * text into one property of the item it captured. Whoever holds these model objects reads the
 * user's input straight from them, because no separate save step exists.
 */
package com.mibelio.ui.adapter.home

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mibelio.R
import com.mibelio.model.CommitGoodInfoModel

/**
 * 货物信息-----新增
 */
class GoodInfoAddListAdapter(dates: MutableList<CommitGoodInfoModel>) :
    BaseQuickAdapter<CommitGoodInfoModel, BaseViewHolder>(R.layout.good_info_item, dates) {

    /**
     * Each watcher closes over this bind's item. The holder is marked non-recyclable just above,
     * so its views are not handed to another position whose data the old watchers would overwrite.
     */
    override fun convert(holder: BaseViewHolder, item: CommitGoodInfoModel) {
        //禁止复用该条目
        holder.setIsRecyclable(false)
        // All values are written before any watcher below is attached, so these setText calls do
        // not run through the watchers that this bind adds.
        holder.setText(R.id.tv_product_name_en, item.productNameEn)
        holder.setText(R.id.tv_product_name_cn, item.productNameCn)
        holder.setText(R.id.et_quantity, item.quantity)
        // Quantity unit codes map to labels: 1 is 个, 2 is 件 and 3 is KG. Any other code, including
        // null, leaves the unit label as the layout set it.
        when(item.quantityUnit){
            "1" ->{
                holder.setText(R.id.tv_quantity_unit, "个")
            }
            "2" ->{
                holder.setText(R.id.tv_quantity_unit, "件")
            }
            "3" ->{
                holder.setText(R.id.tv_quantity_unit, "KG")
            }
        }
        holder.setText(R.id.et_unit_price, item.unitPrice)
        holder.setText(R.id.et_total_price, item.totalPrice)
        // One currency code sets both the unit-price and the total-price labels: 1 is RMB, 2 is
        // USD and 3 is EUR. Other codes leave both labels unchanged.
        when(item.priceUnit){
            "1" ->{
                holder.setText(R.id.tv_unit_price_unit, "RMB")
                holder.setText(R.id.tv_total_price_unit, "RMB")
            }
            "2" ->{
                holder.setText(R.id.tv_unit_price_unit, "USD")
                holder.setText(R.id.tv_total_price_unit, "USD")
            }
            "3" ->{
                holder.setText(R.id.tv_unit_price_unit, "EUR")
                holder.setText(R.id.tv_total_price_unit, "EUR")
            }
        }
        holder.setText(R.id.et_hs, item.hs)
        holder.setText(R.id.et_declare_factor, item.declareFactor)
        holder.setText(R.id.et_origin_address, item.sourceArea)

        // Only afterTextChanged does any work. It copies the final text of the English name field
        // into item.productNameEn after each edit.
        holder.getView<EditText>(R.id.tv_product_name_en).addTextChangedListener(object:TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Both branches store the field's text, so clearing the field sets the property to an
            // empty string, not null. Any exception is printed and the edit is dropped.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.productNameEn = s.toString()
                    } else {
                        item.productNameEn = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // Same pattern as above: edits to the Chinese name field go to item.productNameCn, and a
        // cleared field becomes an empty string.
        holder.getView<EditText>(R.id.tv_product_name_cn).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.productNameCn = s.toString()
                    } else {
                        item.productNameCn = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // The quantity is stored as typed text. Nothing here checks that it is numeric, so a value
        // like 12a is kept as it is.
        holder.getView<EditText>(R.id.et_quantity).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.quantity = s.toString()
                    } else {
                        item.quantity = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // The unit price is stored as raw text in item.unitPrice, and a cleared field gives an
        // empty string.
        holder.getView<EditText>(R.id.et_unit_price).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.unitPrice = s.toString()
                    } else {
                        item.unitPrice = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // The total price is stored exactly as typed. Nothing here derives it from quantity times
        // unit price, so quantity 3 at unit price 5 does not update this field to 15.
        holder.getView<EditText>(R.id.et_total_price).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.totalPrice = s.toString()
                    } else {
                        item.totalPrice = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // HS code edits go to item.hs using the same empty-string rule as the other fields.
        holder.getView<EditText>(R.id.et_hs).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.hs = s.toString()
                    } else {
                        item.hs = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // Declaration factor edits go to item.declareFactor, and a cleared field gives an empty
        // string.
        holder.getView<EditText>(R.id.et_declare_factor).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.declareFactor = s.toString()
                    } else {
                        item.declareFactor = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })
        // The origin field writes to item.sourceArea, so the view name and the model property
        // differ here.
        holder.getView<EditText>(R.id.et_origin_address).addTextChangedListener(object:
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (s.length > 0) {
                        item.sourceArea = s.toString()
                    } else {
                        item.sourceArea = ""
                    }
                } catch (e: Exception) {
                    e.printStackTrace();
                }

            }

        })



    }

}
