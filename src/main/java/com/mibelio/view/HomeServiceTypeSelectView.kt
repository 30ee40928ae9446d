/*
 * A multi-select panel over five fixed service types, each with a display name and a numeric id. A
 * tap toggles one type, cancel clears all of them, and commit joins the selected names with "/",
 * collects their ids in list order, passes both to the listener and hides the panel.
 */
package com.mibelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.mibelio.R
import com.mibelio.model.HomeServiceTypeModel
import com.mibelio.ui.adapter.homeService.HomeServiceTypeAdapter
import com.mibelio.viewModel.request.HomeViewModel

class HomeServiceTypeSelectView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val mHomeViewModel = HomeViewModel()
    private var mList: MutableList<HomeServiceTypeModel> = mutableListOf()
    private val listAdapter by lazy { HomeServiceTypeAdapter(mList) }
    /**
     * Must be set through setOnSelectTypeListener before commit is pressed, or the lateinit access
     * throws.
     */
    private lateinit var listener: (String, MutableList<Int>) -> Unit
    private var mContext = context

    init {
        LayoutInflater.from(context).inflate(R.layout.home_service_type_layout, this)
        initData()
    }

    fun setOnSelectTypeListener(listener: (String, MutableList<Int>) -> Unit) {
        this.listener = listener
    }

    private fun initData() {
        // The order added here sets the order of names and ids in the commit output.
        mList.add(HomeServiceTypeModel(false,"国际快运", 3))
        mList.add(HomeServiceTypeModel(false,"空运", 4))
        mList.add(HomeServiceTypeModel(false,"物流专线", 2))
        mList.add(HomeServiceTypeModel(false,"海运", 5))
        mList.add(HomeServiceTypeModel(false,"外贸进仓", 6))
        val rvType1 = findViewById<RecyclerView>(R.id.custom_grid_rv)
        rvType1.adapter = listAdapter
        listAdapter.setOnItemClickListener { _, _, position ->
            mList[position].isSelect = !mList[position].isSelect
            listAdapter.setList(mList)
        }
        findViewById<TextView>(R.id.tv_type_cancer).click {
            for (i in mList) {
                i.isSelect = false
            }
            listAdapter.setList(mList)
        }
        findViewById<TextView>(R.id.tv_type_commit).click {
            val temp = mutableListOf<Int>()
            var name = ""
            for (i in mList) {
                if (i.isSelect) {
                    // Choosing 空运 (4) and 海运 (5) yields "空运/海运" and [4, 5]. Choosing nothing
                    // yields "" and an empty list.
                    name = if (name == "") i.name
                    else name + "/" + i.name
                    temp.add(i.id)
                }
            }
            listener.invoke(name, temp)
            gone()
        }
    }

}
