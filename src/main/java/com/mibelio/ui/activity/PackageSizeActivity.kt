/*
 * Lets the user edit a list of package-size rows passed in through the intent and hand it back.
 * The list arrives in getBundleExtras and is shown by PackageSizeAdapter. The add button appends
 * rows and each row's delete icon removes one. Tapping the right title button passes the list to
 * finish under "DetailList".
 */
package com.mibelio.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.ui.adapter.home.PackageSizeAdapter
import com.mibelio.viewModel.UserViewModel

class PackageSizeActivity : MyBaseActivity() {

    private var mPackageSizeList: MutableList<InternalExpressRequestModel.DetailList> = mutableListOf() //包装尺寸集合

    /**
     * Created lazily, so if getBundleExtras has already replaced the field, the adapter receives
     * the incoming list rather than the initial empty one.
     */
    private val listAdapter by lazy { PackageSizeAdapter(mPackageSizeList) }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras or a missing "model" entry fall back to an empty list, which initData
        // then fills with one blank row.
        mPackageSizeList = extras?.getParcelableArrayList("model") ?: mutableListOf()
    }

    override fun initView() {
        setTopTitle("包装尺寸")
        setRightTitle("确定")
        findViewById<RecyclerView>(R.id.rv_package_list).adapter = listAdapter
    }

    override fun rightClick() {
        finish(Pair("DetailList", mPackageSizeList))
    }

    override fun initData() {
        // Always show at least one empty row to fill in
        if (mPackageSizeList.isNullOrEmpty()) {
            mPackageSizeList.add(InternalExpressRequestModel.DetailList())
        }
        listAdapter.setList(mPackageSizeList)
    }

    override fun initListener() {
        // The delete icon's id must be registered here, or the child click listener below never
        // fires for it.
        listAdapter.addChildClickViewIds(R.id.img_delete)
        listAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.img_delete -> listAdapter.removeAt(position)
            }
        }
        findViewById<TextView>(R.id.tv_add).click {
            mPackageSizeList.add(InternalExpressRequestModel.DetailList())
            listAdapter.setList(mPackageSizeList)
        }
    }

    private lateinit var viewModel: UserViewModel

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int = R.layout.activity_package_size


}
