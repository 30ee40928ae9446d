/*
 * Shows a grid of tool entries and routes each tap to a search screen. initView gives the title
 * bar a back action and binds the fixed itemList to grid_rv, sizing each cell to a quarter of the
 * screen width. initListener then attaches a click handler to the same RecyclerView. That handler
 * first checks login, then picks the target screen by matching the tapped item's title. Both
 * methods look views up through requireView(), so they only work once the fragment's view exists,
 * and the item titles must match the when branch strings exactly or a tap does nothing.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.getScreenWidth
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.widthAndHeight
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.ItemModel
import com.mibelio.ui.activity.CommonToolSearchActivity
import com.mibelio.ui.activity.ExpressSearchActivity
import com.mibelio.ui.activity.me.UserLoginActivity

/**
 * @Description    工具 fragment
 */
class ToolFragment : MyBaseTitleFragment() {

    override fun initView() {
        // Only the left button has behaviour: it finishes the host activity, so the whole screen
        // closes rather than just this fragment. Title and right clicks are empty overrides that
        // the listener interface requires.
        requireView().findViewById<TitleBar>(R.id.my_title_bar).setOnTitleBarListener(object :
            OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                activity?.finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {

            }

        })

        // Keep the 4 passed here in step with the divisor of 4 used for the cell width below, as
        // both describe the same four-way split.
        requireView().findViewById<RecyclerView>(R.id.grid_rv)
            .vertical(4)
            .bindData(itemList,R.layout.tool_grid_rv_item){
                holder, item, position ->


                val lineWidth =
                    mContext.resources.getDimensionPixelSize(R.dimen.dimen_22)
                // Cell width is the screen width minus the dimen_22 size, split four ways with
                // integer division. For example, a 1080 px screen and a 66 px dimen give (1080 -
                // 66) / 4 = 253 px. Height stays wrap_content, so the icon and label decide it.
                holder.getView<View>(R.id.item_view)
                    .widthAndHeight((getScreenWidth() - lineWidth) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)

                // Title and icon are read from itemList by position; this matches item because
                // itemList is the bound data.
                holder.setText(R.id.title,itemList[position].title)
                holder.setImageResource(R.id.img,itemList[position].image)
            }
    }

    /**
     * Built on first access, which is the bindData call in initView. Its order sets each tool's
     * grid position, and its titles are the keys the click handler matches on.
     */
    private val itemList: MutableList<ItemModel> by lazy {
        mutableListOf(
            ItemModel("机场代码", R.mipmap.icon_jcdm),
            ItemModel("航空公司", R.mipmap.icon_hkks),
            ItemModel("海运港口", R.mipmap.icon_hygk),
            ItemModel("船运公司", R.mipmap.icon_cygs),
            ItemModel("邮政编码", R.mipmap.icon_yzbm),
            ItemModel("铁路车站", R.mipmap.icon_tlcz),
            ItemModel("国家/地区代码", R.mipmap.icon_gjdm),
            ItemModel("世界时间", R.mipmap.icon_sjsz),
            ItemModel("快递查询", R.mipmap.icon_kdcx)
        )
    }

    override fun initData() {
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_tool
    }

    override fun initListener() {
        requireView().findViewById<RecyclerView>(R.id.grid_rv)
            .itemClick<ItemModel> { data, holder, position ->
                if(!App.isLogin()){
                    // When the user is not logged in, every tap opens UserLoginActivity with no
                    // extras, and return@itemClick ends the handler there. No tool screen opens
                    // until App.isLogin() is true.
                    activity?.let {
                        it.startActivity(Intent(it, UserLoginActivity::class.java).putExtras())
                    }
                    return@itemClick
                }

                // Each matched title opens CommonToolSearchActivity with an "index" extra from 1
                // to 8, following the grid order, plus a "title" extra. A title with no branch
                // falls through the when and the tap is ignored. activity?.let skips the launch
                // when the fragment has no host activity.
                when(data[position].title){
                    "快递查询" -> {
                        activity?.let {
                            it.startActivity(Intent(it, ExpressSearchActivity::class.java).putExtras())
                        }
                    }
                    "机场代码" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 1,"title" to "机场代码")
                            ))
                        }
                    }
                    "航空公司" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 2,"title" to "航空公司")
                            ))
                        }
                    }
                    "海运港口" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 3,"title" to "海运港口")
                            ))
                        }
                    }
                    "船运公司" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 4,"title" to "船运公司")
                            ))
                        }
                    }
                    "邮政编码" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 5,"title" to "邮政编码")
                            ))
                        }
                    }
                    "铁路车站" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 6,"title" to "铁路车站")
                            ))
                        }
                    }
                    "国家/地区代码" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 7,"title" to "国家代码")
                            ))
                        }
                    }
                    "世界时间" -> {
                        activity?.let {
                            it.startActivity(Intent(it, CommonToolSearchActivity::class.java).putExtras(
                                *arrayOf("index" to 8,"title" to "世界时间")
                            ))
                        }
                    }
                }
            }
    }

    override fun initViewModel() {
    }

    override fun initImmersionBar() {
        // Hands the base_head header view to the base class's setTopView so the header is placed
        // relative to the status bar.
        setTopView(requireView().findViewById<RelativeLayout>(R.id.base_head))

    }
}
