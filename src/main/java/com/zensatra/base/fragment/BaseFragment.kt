/*
 * Subclasses supply the layout, the init hooks and the loading dialog; the base owns only
 * inflation, the stored context and the point at which the hooks run.
 */
package com.zensatra.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * 无标题的 Fragment 基类：加载子类布局，依次调用 initViewModel、initView、initData、initListener
 */
abstract class BaseFragment : Fragment() {
    /**
     * Set in onAttach; like any unset lateinit, reading it before the fragment is attached throws.
     */
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(getLayoutID(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so initView and the hooks after it can already use the ViewModel.
        initViewModel()
        initView()
        initData()
        initListener()
    }

    abstract fun getLayoutID(): Int
    abstract fun initViewModel()
    abstract fun initView()
    abstract fun initData()
    abstract fun initListener()

    abstract fun showLoadingDialog(content: String = "加载中")
    abstract fun dismissLoadingDialog()
}
