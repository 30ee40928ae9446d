/*
 * Takes the package's length, width and height (cm) for OrderCommitExpressActivity's 添加包裹 and
 * hands them back through finish as the Strings "length", "width" and "height". Each field must be
 * filled; the first empty one gets a toast and nothing is returned.
 */
package com.mibelio.ui.activity.home.expressAggregation

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.base.MyBaseActivity

class OrderPackageQueryActivity : MyBaseActivity() {

    override fun getLayoutID(): Int = R.layout.activity_order_package_query

    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun initViewModel() {
    }

    override fun initView() {
        setTopTitle("添加包裹")
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_commit).click {
            val length = findViewById<EditText>(R.id.et_length).text.toString()
            val width = findViewById<EditText>(R.id.et_width).text.toString()
            val height = findViewById<EditText>(R.id.et_height).text.toString()
            when {
                length == "" -> showToast("请输入长度")
                width == "" -> showToast("请输入宽度")
                height == "" -> showToast("请输入高度")
                else -> finish("length" to length, "width" to width, "height" to height)
            }
        }
    }
}
