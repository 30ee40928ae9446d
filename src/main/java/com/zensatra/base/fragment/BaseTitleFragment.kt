/*
 * Base fragment that inflates a shared frame layout and the subclass's own layout, then adds the
 * content into the frame's base_main container. After the view exists, it calls initViewModel,
 * initView, initData and initListener in that fixed order. Subclasses supply the layout id, these
 * hooks and the loading-dialog handling.
 */
package com.zensatra.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.gyf.immersionbar.components.SimpleImmersionFragment
import com.zensatra.base.R

abstract class BaseTitleFragment : SimpleImmersionFragment() {
    lateinit var mContext: Context
    private var isFirstLoad = true    //懒加载
    private lateinit var baseView: View
    private lateinit var contentView: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        isFirstLoad = true
        baseView = inflater.inflate(R.layout.fragment_base, container, false)
        // Runs before the content layout is inflated, so a subclass can prepare anything that
        // inflation depends on.
        setContentBefore()
        // Passing container with attachToRoot false gives the layout its parameters without
        // attaching it; it is added later in onViewCreated.
        contentView = inflater.inflate(getLayoutID(), container, false)
        return baseView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<LinearLayout>(R.id.base_main).addView(contentView)
        // initViewModel runs before initView and initData, so those hooks can use what it sets up.
        initViewModel()
        initView()
        initData()
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mContext is lateinit and set here, so reading it before onAttach throws.
        mContext = context
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isFirstLoad = true
    }

    open fun setContentBefore() {}
    abstract fun getLayoutID(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()

    abstract fun showLoadingDialog(content: String = "加载中")
    abstract fun dismissLoadingDialog()

    abstract fun initViewModel()
}
