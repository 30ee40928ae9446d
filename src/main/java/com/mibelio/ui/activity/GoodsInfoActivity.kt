/*
 * An edit screen for a single goods entry. It takes an InterExpressCommitRequestModel from the
 * "goodInfo" extra, or a fresh one if none is given, and fills the text fields, unit labels and
 * insured icon from it. getBundleExtras must run before initData, because initData reads
 * goodInfoModel to restore the picker indices. The two pickers write their unit codes into the
 * model as soon as a choice is made. The text fields and the insured flag are copied into the
 * model only on submit.
 */
package com.mibelio.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_goods_info.*

class GoodsInfoActivity : MyBaseActivity() {
    private lateinit var viewModel: UserViewModel

    // Quantity unit labels. Index i matches quantityUnit code i+1, so code "3" shows "kg".
    private val mNumOption by lazy {
        mutableListOf("个", "件", "kg")
    }

    // Currency labels shared by the unit-price and total-price descriptions. Index i matches the
    // unit code i+1.
    private val mRmbeOption by lazy {
        mutableListOf("RMB", "USD", "EUR")
    }

    // Current picker index, also used as the picker's starting selection when it reopens.
    private var numSelectOption = 0

    private var rmbSelectOption = 0

    // Insured toggle, written into isInsured as 1 or 0 only when submit is pressed.
    private var isSelectBx = false

    private var goodInfoModel = InterExpressCommitRequestModel()

    override fun getLayoutID() = R.layout.activity_goods_info

    override fun initView() {
        setTopTitle("商品信息")

    }

    override fun getBundleExtras(extras: Bundle?) {
        // A missing bundle or a missing "goodInfo" parcelable both fall back to an empty model.
        goodInfoModel = extras?.getParcelable<InterExpressCommitRequestModel>("goodInfo")
            ?: InterExpressCommitRequestModel()
    }

    override fun initData() {
        // Codes other than "1" to "3", including null, leave the index at 0, so the first label is
        // shown.
        when (goodInfoModel.unit) {
            "1" -> rmbSelectOption = 0
            "2" -> rmbSelectOption = 1
            "3" -> rmbSelectOption = 2

        }
        when (goodInfoModel.quantityUnit) {
            "1" -> numSelectOption = 0
            "2" -> numSelectOption = 1
            "3" -> numSelectOption = 2

        }

        tv_nums.text = mNumOption[numSelectOption]
        // Both price descriptions show the same currency because the model holds a single unit
        // code.
        tv_dj_desc.text = mRmbeOption[rmbSelectOption]
        tv_zj_desc.text = mRmbeOption[rmbSelectOption]

        et_pm.setText(goodInfoModel.productName)
        et_zwpm.setText(goodInfoModel.productNameCn)
        et_num.setText(goodInfoModel.quantity)
        et_dj.setText(goodInfoModel.unitPrice)
        et_zj.setText(goodInfoModel.totalPrice)
        et_hsbm.setText(goodInfoModel.hs)
        et_sbys.setText(goodInfoModel.declareElement)

        // Any value other than 1 counts as not insured.
        isSelectBx = goodInfoModel.isInsured == 1
        selectBx(isSelectBx)
    }

    private fun selectBx(isSelect: Boolean) {
        if (isSelect) img_select.setImageResource(R.mipmap.kp_selected) else img_select.setImageResource(R.mipmap.kp_unselect)
    }


    override fun initListener() {

        //选择数量类型
        tv_nums.click {
            // The picker opens on the last chosen index. A choice updates the label, the model
            // code and the index together. For example, picking "kg" at index 2 stores "3".
            val pickerBuilder: OptionsPickerView<String> = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
                override fun onOptionsSelect(v: View?, options1: Int, option2: Int, options3: Int): Boolean {
                    tv_nums.text = mNumOption[options1]
                    goodInfoModel.quantityUnit = (options1 + 1).toString()
                    numSelectOption = options1
                    return false
                }


            })
                .setSelectOptions(numSelectOption)
                .build()
            pickerBuilder.setPicker(mNumOption)
            pickerBuilder.show()
        }

        //是否保险
        tv_bx.click {
            // The label and the icon flip the same flag. The model is not touched until submit.
            isSelectBx = !isSelectBx
            selectBx(isSelectBx)
        }
        img_select.click {
            isSelectBx = !isSelectBx
            selectBx(isSelectBx)
        }

        //选择单价
        tv_dj_desc.click {
            // Unit price and total price share one currency picker, so both taps open the same
            // dialog.
            priceSelect()
        }

        //选择总价
        tv_zj_desc.click {
            priceSelect()
        }
        tv_submit.click {

            val title = et_pm.text.toString()
            val zwtitle = et_zwpm.text.toString()
            val num = et_num.text.toString()
            val price = et_dj.text.toString()
            val zj = et_zj.text.toString()
            val hsbm = et_hsbm.text.toString()
            val sbys = et_sbys.text.toString()
            // Text is stored as typed, with no check or number parsing, so empty fields become
            // empty strings.
            goodInfoModel.productName = et_pm.text.toString()
            goodInfoModel.productNameCn = et_zwpm.text.toString()
            goodInfoModel.quantity = et_num.text.toString()
            goodInfoModel.unitPrice = et_dj.text.toString()
            goodInfoModel.totalPrice = et_zj.text.toString()
            goodInfoModel.hs = et_hsbm.text.toString()
            goodInfoModel.declareElement = et_sbys.text.toString()
            if (isSelectBx) {
                goodInfoModel.isInsured = 1
            } else {
                goodInfoModel.isInsured = 0
            }

            // Hands the edited model to finish under the same "goodInfo" key that was read on
            // entry.
            finish("goodInfo" to goodInfoModel)
        }

    }

    // Changing the currency updates both price descriptions and sets the model's unit to index+1.
    // For example, "EUR" at index 2 stores "3".
    private fun priceSelect() {
        val pickerBuilder: OptionsPickerView<String> = OptionsPickerBuilder(mContext, object : OnOptionsSelectListener {
            override fun onOptionsSelect(v: View?, options1: Int, option2: Int, options3: Int): Boolean {
                tv_dj_desc.text = mRmbeOption[options1]
                tv_zj_desc.text = mRmbeOption[options1]
                goodInfoModel.unit = (options1 + 1).toString()
                rmbSelectOption = options1
                return false
            }


        })
            .setSelectOptions(rmbSelectOption)
            .build()
        pickerBuilder.setPicker(mRmbeOption)
        pickerBuilder.show()
    }


    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)

    }

}
