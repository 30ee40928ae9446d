/*
 * Switches the fragment shown in one container view, either by hiding the old fragment and showing
 * the new one or by replacing it, depending on isReplace. setFragmentManager must run first,
 * because every switch dereferences manager and containerView with !!. currentFragment records the
 * last fragment switched to and becomes the "from" of the next selectFragment.
 */
package com.mibelio.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentChangeManager {
    private var manager: FragmentManager? = null
    private var containerView: View? = null
    private var currentFragment: Fragment? = null //当前的 fragment

    //设置 FragmentManager 和容器视图
    fun setFragmentManager(fragmentManager: FragmentManager, fragmentContainerView: View) {
        manager = fragmentManager
        containerView = fragmentContainerView
    }

    /**
     * false keeps earlier fragments attached and only toggles their visibility. true removes the
     * previous fragment on each switch.
     */
    var isReplace = false

    fun selectFragment(to: Fragment) {
        if (!isReplace) {
            hiddenFragment(currentFragment, to)
        } else {
            replaceFragment(currentFragment, to)
        }
    }


    //隐藏当前的 fragment 并显示目标 fragment
    fun hiddenFragment(from: Fragment?, to: Fragment) {
        val transaction = manager!!.beginTransaction()
        if (null != from && to !== from) {
            if (to.isAdded) {
                transaction.hide(from).show(to)
            } else {
                transaction.add(containerView!!.id, to).hide(from).show(to)
            }
        } else if (to === from) {
            // The current fragment is selected again; the other fragments stay attached.
            transaction.show(to)
        } else {
            // Reached on the first switch, when there is no current fragment. The container is
            // reset to hold just this fragment.
            transaction.replace(containerView!!.id, to)
        }
        transaction.commit()
        currentFragment = to
    }

    fun replaceFragment(
        from: Fragment?, to: Fragment
    ) {
        val transaction = manager!!.beginTransaction()
        if (null != from && to !== from) {
            transaction.remove(from)
            transaction.replace(containerView!!.id, to)
        } else {
            transaction.replace(containerView!!.id, to)
        }
        transaction.commit()
        currentFragment = to
    }
    fun removeFragment(fragment: Fragment?) {
        val transaction = manager!!.beginTransaction()
        if (null != fragment) {
            transaction.remove(fragment)
        }
        transaction.commit()
    }

}
