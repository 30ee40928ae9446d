/*
 * Hosts every screen in a shared layout: a head area with a title bar and a container `base_main`
 * into which each subclass inflates its own layout. `onCreate` locks the orientation and builds
 * the shell. It routes title-bar clicks to `backClick` and `rightClick`, hands intent extras to
 * `getBundleExtras`, and then calls `setChildView`, which runs the subclass hooks in a fixed
 * order. Helper methods style the title bar and head. `dispatchTouchEvent` hides the keyboard when
 * a touch-down lands outside the focused `EditText`.
 */
package com.zensatra.base.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.zensatra.base.R
import com.zensatra.base.ext.click
import com.zensatra.base.ext.color
import com.zensatra.base.ext.drawable
import com.zensatra.base.ext.hideSoftInput
import com.zensatra.base.ext.sp2px
import com.zensatra.base.ext.visible

import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseActivity:AppCompatActivity() {
    // Assigned in `onCreate` before `setTitle` reads it, so any title helper called earlier throws
    // `UninitializedPropertyAccessException`.
    @get:JvmName("mContextValue")
    lateinit var mContext: AppCompatActivity

    fun getMContext(): AppCompatActivity = mContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 26 only, portrait is requested just when the window is neither translucent nor
        // floating; on every other version portrait is always requested.
        if (Build.VERSION.SDK_INT == 26) {
            if (!isTranslucentOrFloating()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mContext = this
        setContentView(R.layout.activity_base)

        //设置默认的ActivityView
        initDefaultBaseVIew()

        //加载子Activity布局
        val view = LayoutInflater.from(this).inflate(getLayoutID(), base_main, false)
        // The child layout is inflated with `base_main` as parent but not attached, so it gets
        // that parent's layout params, and is then added explicitly.
        base_main.addView(view)

        //获取传递过来的数据
        val bundle = intent.extras
        // Extras are delivered before `setChildView`, so they are already stored when `initView`
        // and `initData` run; an intent without extras skips this hook.
        if (null != bundle) getBundleExtras(bundle)

        setChildView(getChildTitle()) //赋值View
    }

    @SuppressLint("PrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        var ta: TypedArray? = null
        // Reads the internal `Window` styleable array and calls
        // `ActivityInfo.isTranslucentOrFloating` by reflection. Any failure, such as a missing
        // class, field or method, is caught and leaves the result false, which leads to portrait
        // being requested.
        try {
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
                .getField("Window")[null] as IntArray
            ta = obtainStyledAttributes(styleableRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta?.recycle()
        }
        return isTranslucentOrFloating
    }

    private fun initDefaultBaseVIew(){
        base_main.visibility = View.VISIBLE

        getTitleBar().setOnTitleBarListener(object :OnTitleBarListener{
            override fun onLeftClick(v: View?) {
                backClick()
            }

            // Title clicks are deliberately ignored.
            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                rightClick()
            }
        })

    }

    /** 设置布局  */
    @LayoutRes
    abstract fun getLayoutID(): Int

    /** 获取Bundle传递的参数  */
    open fun getBundleExtras(extras: Bundle?) {

    }

    /**初始化ViewModel对象*/
    abstract fun initViewModel()

    /** 初始化View的代码写在这个方法中  */
    abstract fun initView()

    /**初始化参数以及网络数据请求等*/
    abstract fun initData()

    /**初始化服务端返回的数据*/
    open fun initMainNetData(){}

    /** 设置点击事件监听  */
    abstract fun initListener()

    // Defaults to an empty string, so the title bar shows no text unless a subclass overrides
    // this.
    open fun getChildTitle(): String? {
        return ""
    }

    /**是否显示沉浸式*/
    open fun isShowBarStatus():Boolean{
        return true
    }

    /**点击返回按钮*/
    open fun backClick(){
        // The keyboard is hidden before `finish` so it does not stay open over the previous
        // screen.
        hideSoftInput(this)
        finish()
    }

    /**右边图标点击*/
    open fun rightClick() {

    }

    //显示加载弹框
    abstract fun showLoadingDialog(content: String = "加载中")
    //隐藏加载弹框
    abstract fun dismissLoadingDialog()

    /**主方法*/
    open fun setChildView(baseTitle: String?) {
        // The order matters: the title is set first, ViewModels exist before `initView` uses them,
        // views exist before `initData` fills them, and listeners are attached before the server
        // data hook runs.
        setTitle(baseTitle)
        //初始化ViewModel
        initViewModel()
        //初始化View
        initView()
        //初始化数据
        initData()
        //点击事件
        initListener()
        //初始化服务端返回数据
        initMainNetData()
    }

    /*******************************base_head的扩展方法**************************************/
    open fun rightPhoneMessageVisible(){
        img_phone.visible()
        head_line1.visible()
        img_phone.click {
            rightPhoneClick()
        }
    }

    open fun rightPhoneClick(){

    }

    open fun rightMessageClick(){

    }

    // With no argument the head is made visible; pass `View.GONE` to hide it.
    open fun setHeadGone(status: Int = View.VISIBLE){
        base_head.visibility=status
    }

    open fun getHead():View{
        return base_head
    }
    /*******************************TITLE_BAR的扩展方法******************************************/

    /**获取TitleBar*/
    open fun getTitleBar(): TitleBar {
        return title_bar
    }

    /**设置标题*/
    open fun setTitle(baseTitle: String?) {
        title_bar.title = baseTitle
        val size=mContext.resources.getDimensionPixelSize(R.dimen.dimen_17)
        // Unit 0 is `TypedValue.COMPLEX_UNIT_PX`, so the pixel size from the dimension resource is
        // applied unchanged.
        title_bar.setTitleSize(0,size.toFloat())
    }

    //设置标题颜色
    override fun setTitleColor(color: Int) {
        // Overrides the `Activity` method; the argument is resolved through the `color` extension
        // before it is applied to the title text.
        title_bar.titleView.setTextColor(color(this,color))
    }

    /**右边标题颜色*/
    fun setRightTitleColor(color:Int){
        title_bar.rightView.setTextColor(color(this,color))
    }

    fun setButtonView(){
        title_bar.setLineVisible(false)
    }

    /**设置右边标题*/
    open fun setRightTitle(rightTitle: String?) {
        title_bar.rightTitle = rightTitle
        title_bar.setRightColor(Color.parseColor("#000000"))
        val size=mContext.resources.getDimensionPixelSize(R.dimen.dimen_12)
        title_bar.setRightSize(0,size.toFloat())
    }

    open fun setRightImg(resource:Int){
        title_bar.setRightIcon(drawable(this,resource))
    }

    open fun setLineVisible(visible:Boolean){
        title_bar.setLineVisible(visible)
    }

    /**设置左边侧图标颜色*/
    open fun setLeftImg(color:Int){
        title_bar.setLeftTint(color(this,color))
    }

    open fun getLeftImg():TextView{
        return title_bar.leftView
    }

    /**设置左边标题*/
    open fun setLeftTitle(leftTitle: String?) {
        // A leading space is prepended, so "Back" is displayed as " Back".
        title_bar.leftTitle = " $leftTitle"
        val size=mContext.resources.getDimensionPixelSize(R.dimen.dimen_12)
        title_bar.setLeftSize(0,size.toFloat())
    }

    open fun setLeftTitleColor(color:Int){
        title_bar.leftView.setTextColor(color(this,color))
        // 12 sp is converted to pixels and then applied with the pixel unit (0).
        title_bar.setLeftSize(0,sp2px(this,12f))
    }

    open fun setLeftDrawable(resource:Int){
        title_bar.setLeftIcon(drawable(this,resource))
    }

    /**************************键盘显示与隐藏的监听****************************************/
    /**
     * 点击屏幕隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The focus check runs only on touch-down. `v!!` cannot fail here, because
        // `isShouldHideInput` returns true only for a non-null `EditText`.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v=currentFocus
            if (isShouldHideInput(v, ev)) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Other actions bypass `super`: they go straight to the window, and `onTouchEvent` is the
        // fallback when no view consumes them.
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else onTouchEvent(ev)
    }

    private fun isShouldHideInput(v: View?, event: MotionEvent) :Boolean{
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            //起始坐标
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // For example, an `EditText` at (0,100) sized 300×50 spans x 0–300 and y 100–150. A
            // touch at (150,120) is inside, so false is returned; a touch at (150,200) returns
            // true. The comparisons are strict, so a touch exactly on an edge counts as outside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // 如果焦点不是EditText则忽略
        return false
    }
}
