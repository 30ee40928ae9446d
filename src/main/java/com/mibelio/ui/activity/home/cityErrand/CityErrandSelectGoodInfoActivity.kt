/*
 * Lets the user pick a goods category and enter a weight, then sends both back to the caller. The
 * starting weight and 1-based category come from the extras, and the category is shifted to the
 * adapter's 0-based selection. Tapping a row moves that selection. Commit rejects an empty weight
 * and otherwise passes the category number, the weight and the category title to finish.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ItemModel
import com.mibelio.ui.adapter.home.cityErrand.CityErrandGoodTypeAdapter
import com.mibelio.viewModel.request.UserViewModel

class CityErrandSelectGoodInfoActivity : MyBaseActivity() {

    private var weight = ""
    /**
     * The default of 1 selects the first category when the caller gives none.
     */
    private var goodsType = 1
    private lateinit var viewModel: UserViewModel
    /**
     * Each category's index is its list position plus one. The selection can therefore be turned
     * back into a category number by reading mTypeList[selectIndex].index.
     */
    private val mTypeList by lazy {
        mutableListOf(
            ItemModel("餐饮", index = 1),
            ItemModel("鲜花", index = 2),
            ItemModel("蛋糕", index = 3),
            ItemModel("商超", index = 4),
            ItemModel("医药", index = 5),
            ItemModel("母婴", index = 6),
            ItemModel("服饰", index = 7),
            ItemModel("数码电子", index = 8),
            ItemModel("其他", index = 9)
        )
    }

    override fun getBundleExtras(extras: Bundle?) {
        weight = extras?.getString("weight")?:""
        // A missing key or missing extras both yield 1.
        goodsType = extras?.getInt("goodsType", 1)?:1
    }

    private val mTypeListAdapter by lazy {
        CityErrandGoodTypeAdapter(mTypeList)
    }
    override fun getLayoutID(): Int {
        return R.layout.activity_city_errand_select_good_info
    }

    override fun initView() {

    }

    override fun initData() {
        setTopTitle("选择物品信息")
        findViewById<EditText>(R.id.et_good_num).setText(weight)
        // For example, goodsType 3 becomes selection 2, which highlights "蛋糕".
        mTypeListAdapter.selectIndex = goodsType - 1
        findViewById<RecyclerView>(R.id.rv_good_type).adapter = mTypeListAdapter

        initMoniotor()
    }

    override fun initListener() {
        // 即刻配送
        findViewById<TextView>(R.id.tv_time_now).click {

        }
        // 预约配送
        findViewById<TextView>(R.id.tv_time_appoint).click {

        }

        // 选择物品类型
        mTypeListAdapter.setOnItemClickListener { adapter, view, position ->
            mTypeListAdapter.selectIndex = position
            // Setting the same list again redraws the rows so that the highlight follows the new
            // selection.
            mTypeListAdapter.setList(mTypeList)
        }
        // 提交
        findViewById<TextView>(R.id.tv_commit).click {
            var goodNum = findViewById<EditText>(R.id.et_good_num).text.toString()
            // Only an empty field is rejected, and the text is returned exactly as typed.
            if(goodNum == ""){
                showToast("请填写物品重量")
                return@click
            }
            // For example, selecting position 7 returns goodsType 8 and goodsName "数码电子".
            finish(this,
                "goodsType" to mTypeList[mTypeListAdapter.selectIndex].index,
                "weight" to goodNum,
                "goodsName" to mTypeList[mTypeListAdapter.selectIndex].title
            )
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }


    private fun initMoniotor(){

    }

}
