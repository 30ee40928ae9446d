/*
 * Hidden fragment that holds one pending activity result. init stores the request code, intent and
 * callback; onAttach launches the intent; a matching onActivityResult runs the callback once and
 * removes the fragment. Without init, nothing is launched.
 */
package com.zensatra.base.ext

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * 不可见的 Fragment：添加后启动 intent，收到结果时回调并移除自己
 */
class GhostFragment : Fragment() {
    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((Intent?) -> Unit)? = null

    fun init(requestCode: Int, intent: Intent, callback: (Intent?) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        intent?.let { startActivityForResult(it, requestCode) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled screen also reaches the callback.
        if (requestCode == this.requestCode) {
            callback?.invoke(data)
            callback = null
            intent = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
