/*
 * Lets the user choose a goods type, package dimensions, piece count and weight, and sends them
 * back to the caller. Earlier values arrive as extras in getBundleExtras and are shown in
 * initData, which reads the fields getBundleExtras fills. The user then edits them with the
 * dimensions dialog and the type list. On commit the count and weight are checked before finish
 * returns everything.
 */
package com.mibelio.ui.activity.home.expressAggregation.new_

import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.AddLengthWidthHeightDialog
import com.mibelio.model.ItemModel
import com.mibelio.ui.adapter.home.cityErrand.CityErrandGoodTypeAdapter
import com.mibelio.viewModel.request.UserViewModel

class ExpressAggregationSelectGoodInfoActivity : MyBaseActivity() {

  /**
   * Each ItemModel's index is one more than its list position, so goodsType 3 refers to position
   * 2.
   */
  private val mTypeList by lazy {
    mutableListOf(
      ItemModel("日用品", index = 1),
      ItemModel("文件", index = 2),
      ItemModel("衣服", index = 3),
      ItemModel("美妆", index = 4),
      ItemModel("数码电器", index = 5),
      ItemModel("食品", index = 6),
    )
  }
  /**
   * Dimensions stay as strings, and an empty string means none was entered.
   */
  private var length = ""
  private var width = ""
  private var height = ""

  private val mTypeListAdapter by lazy {
    CityErrandGoodTypeAdapter(mTypeList)
  }

  /**
   * This is a 1-based type index and defaults to the first entry.
   */
  private var goodsType = 1
  private var num = ""
  private var weight = ""

  private lateinit var viewModel: UserViewModel
  override fun getLayoutID(): Int {
    return R.layout.activity_express_aggregation_select_good_info
  }

  override fun initViewModel() {
    viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
  }

  override fun initView() {}

  override fun getBundleExtras(extras: Bundle?) {
    // getInt gives 1 when the key is missing, and ?: gives 1 when extras itself is null.
    goodsType = extras?.getInt("goodsType", 1) ?: 1
    length = extras?.getString("length") ?: ""
    width = extras?.getString("width") ?: ""
    height = extras?.getString("height") ?: ""
    num = extras?.getString("num") ?: ""
    weight = extras?.getString("weight") ?: ""
  }

  override fun initData() {
    setTopTitle("选择物品信息")
    // Only length is tested, and width and height are shown together with it.
    if (length != "") {
      findViewById<TextView>(R.id.tv_length).text = "长" + length + "cm  "
      findViewById<TextView>(R.id.tv_width).text = "宽" + width + "cm  "
      findViewById<TextView>(R.id.tv_height).text = "高" + height + "cm"
    }
    findViewById<EditText>(R.id.et_num).setText(num)
    findViewById<EditText>(R.id.et_weight).setText(weight)
    // Turns the 1-based goodsType into the adapter's 0-based position. For example, 1 selects
    // position 0.
    mTypeListAdapter.selectIndex = goodsType - 1
    findViewById<RecyclerView>(R.id.rv_good_type).adapter = mTypeListAdapter
    initMoniotor()
  }

  override fun initListener() {
    findViewById<LinearLayout>(R.id.ll_add_package).click {
      // The callback replaces all three dimensions and their labels, and they are held until
      // commit.
      AddLengthWidthHeightDialog(this) { l, k, h ->
        this.length = l
        this.width = k
        this.height = h
        findViewById<TextView>(R.id.tv_length).text = "长" + length + "cm  "
        findViewById<TextView>(R.id.tv_width).text = "宽" + width + "cm  "
        findViewById<TextView>(R.id.tv_height).text = "高" + height + "cm"
      }.show()
    }
    mTypeListAdapter.setOnItemClickListener { _, _, position ->
      mTypeListAdapter.selectIndex = position
      // The same list is passed back after the selection changes, while the adapter keeps the
      // selected index.
      mTypeListAdapter.setList(mTypeList)
    }
    findViewById<TextView>(R.id.tv_commit).click {
      // These locals shadow the num and weight fields, so the edited text is returned, not the
      // incoming extras.
      val num = findViewById<EditText>(R.id.et_num).text.toString()
      val weight = findViewById<EditText>(R.id.et_weight).text.toString()
      // Count is checked before weight, so one tap shows at most one toast, and dimensions are
      // never required.
      when {
        num == "" -> showToast("请填写物品件数")
        weight == "" -> showToast("请填写物品总重量")
        else -> {
          // The selected item's index, not its position, is returned as goodsType. For example,
          // position 4 returns 5, along with its title as goodsName.
          finish(
            "goodsType" to mTypeList[mTypeListAdapter.selectIndex].index,
            "length" to length,
            "width" to width,
            "height" to height,
            "num" to num,
            "weight" to weight,
            "goodsName" to mTypeList[mTypeListAdapter.selectIndex].title
          )
        }
      }
    }
  }

  private fun initMoniotor() {}
}
