/*
 * Shows the device's phone contacts in a vertical list grouped and sorted by pinyin initial, with
 * a side letter bar that jumps to the first row of a letter and a search box that filters the
 * list. initViews loads the contacts through ContactUtils, fills in each entry's letter with
 * filledData, sorts once, and creates the adapter, so it must run before any listener can call
 * filterData or touch the adapter. Each text change re-filters from the full source list and hands
 * the sorted result to the adapter. Tapping a row ends the activity with that contact's name and
 * phone as a ContactModel.
 */
package com.mibelio.ui.sortrecyclerview

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.click
import com.zensatra.base.ext.finish
import com.zensatra.base.ext.hideSoftInput
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ContactModel
import java.util.Collections
import java.util.Locale

class ContactSelectActivity : MyBaseActivity() {

    private lateinit var adapter: SortAdapter
    private lateinit var pinyinComparator: PinyinComparator
    private lateinit var sideBar: SideBar
    private lateinit var dialog: TextView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Nullable but assigned in initViews before the side bar can report a letter, which is why the
     * touch callback uses !!.
     */
    var manager: LinearLayoutManager? = null
    /**
     * Full contact list, sorted once in initViews; every filter starts from it, never from the
     * previous filtered result.
     */
    private lateinit var SourceDateList: List<SortModel>

    /**
     * 根据输入框中的值来过滤数据并更新adapter
     */
    private fun filterData(filterStr: String) {
        // An empty search string means no filtering, so the whole source list is shown again.
        val filterDateList = if (TextUtils.isEmpty(filterStr)) {
            SourceDateList
        } else {
            val filterDateList = mutableListOf<SortModel>()
            filterDateList.clear()
            for (sortModel: SortModel in SourceDateList) {
                val name: String = sortModel.name
                // A row matches if the name contains the text, or if its initials start with it as
                // they are, lower-cased or upper-cased; with initials "ZS", typing "z" matches
                // through the lower-case form.
                if (name.indexOf(filterStr) != -1 || PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                    || PinyinUtils.getFirstSpell(name).lowercase(Locale.getDefault()).startsWith(filterStr)
                    || PinyinUtils.getFirstSpell(name).uppercase(Locale.getDefault()).startsWith(filterStr)
                ) {
                    filterDateList.add(sortModel)
                }
            }
            filterDateList
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator)
        // Sorting after filtering keeps the shown list in a-z order, which getPositionForSection
        // relies on for side bar jumps.
        adapter.updateList(filterDateList)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_contact_select
    }

    override fun initView() {
        setTopTitle("选择联系人")
        initViews()
    }

    override fun initData() {

    }

    override fun initViewModel() {

    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_cancel).click {
            // Clearing the text fires onTextChanged with "", which restores the full list before
            // the keyboard is hidden.
            findViewById<EditText>(R.id.et_search).setText("")
            hideSoftInput()
        }

        // 根据输入框输入值的改变来过滤搜索
        findViewById<EditText>(R.id.et_search)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Runs on every keystroke, so deleting characters widens the matches again.
                    filterData(s.toString())
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int,
                    count: Int, after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {}
            })
    }

    private fun initViews() {
        pinyinComparator = PinyinComparator()
        sideBar = findViewById<View>(R.id.sideBar) as SideBar
        dialog = findViewById<View>(R.id.dialog) as TextView
        sideBar.setTextView(dialog)

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(object :
            SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母首次出现的位置
                val position: Int = adapter.getPositionForSection(s.get(0))
                // -1 means no row has that letter; offset 0 puts the first row of that section at
                // the top.
                if (position != -1) {
                    manager!!.scrollToPositionWithOffset(position, 0)
                }
            }
        })
        mRecyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        //这里应该放在子线程中
        SourceDateList = filledData(ContactUtils.readContacts(this))
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator)
        manager = LinearLayoutManager(this)
        manager!!.orientation = RecyclerView.VERTICAL
        mRecyclerView.layoutManager = manager
        adapter = SortAdapter(this, SourceDateList)
        mRecyclerView.adapter = adapter

        adapter.setOnItemClickListener(object : SortAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // i indexes the adapter's current, possibly filtered list, so the row is read from
                // the adapter rather than from SourceDateList.
                val sortModel = adapter.getItem(i)
                val contactModel = ContactModel(sortModel.name, sortModel.phone)
                Log.e("syy", "syy==contactModel===")
                // Returns the chosen contact under the key "contactModel".
                finish("contactModel" to contactModel)
            }
        })
    }

    /**
     * 为RecyclerView填充数据
     */
    private fun filledData(date: Array<String>): List<SortModel> {
        // Builds new entries from bare names, so these entries get a name and letter but no phone.
        val mSortList = mutableListOf<SortModel>()
        for (i in date.indices) {
            val sortModel = SortModel()
            sortModel.name = date[i]
            //汉字转换成拼音
            val pinyin: String = PinyinUtils.getPingYin(date[i])
            // Takes the first pinyin character upper-cased: pinyin "zhang" gives "Z", while one
            // starting with a digit gives "1", which fails the A-Z test and becomes "#".
            val sortString = pinyin.substring(0, 1).uppercase(Locale.getDefault())

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches(Regex("[A-Z]"))) {
                sortModel.letters = sortString.uppercase(Locale.getDefault())
            } else {
                sortModel.letters = "#"
            }
            mSortList.add(sortModel)
        }
        return mSortList
    }

    /**
     * 为RecyclerView更新数据
     */
    private fun filledData(date: List<SortModel>): List<SortModel> {
        // Updates the given entries in place and returns the same list.
        for (i in date.indices) {
            //汉字转换成拼音
            val pinyin: String = PinyinUtils.getPingYin(date[i].name)
            val sortString = pinyin.take(1).uppercase(Locale.getDefault())

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches(Regex("[A-Z]"))) {
                date[i].letters = sortString.uppercase(Locale.getDefault())
            } else {
                date[i].letters = "#"
            }
        }
        return date
    }

}
