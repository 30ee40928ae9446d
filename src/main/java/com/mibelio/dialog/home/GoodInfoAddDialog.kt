/*
 * Shows a non-cancelable dialog for editing a list of goods rows, each a CommitGoodInfoModel bound
 * to a RecyclerView adapter, plus an optional receipt image. Clicking inside a row either opens an
 * option picker that writes a unit code into that row's model, or launches GoodInfoListActivity
 * through a GhostFragment and copies the chosen product into the row. Every edit changes the
 * shared mList and then passes that same list back to the adapter with setList. The confirm button
 * may first check all rows, then hands the list, the image URL and the save flag to onCommit and
 * dismisses.
 */
package com.mibelio.dialog.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.GhostFragment
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.utils.GlideEngine
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.model.CommitGoodInfoModel
import com.mibelio.model.home.response.GoodInfoResponseModel
import com.mibelio.ui.activity.home.GoodInfoListActivity
import com.mibelio.ui.adapter.home.GoodInfoAddListAdapter

/**
 * When pList is non-empty it becomes the dialog's working list, so edits land on the caller's own
 * list object. onCommit receives that list, the current image URL and the state of the save
 * toggle.
 */
class GoodInfoAddDialog(
    context: Context,
    pList: MutableList<CommitGoodInfoModel>,
    pUrl: String,
    isShow: Boolean = true,
    onCommit: (list: MutableList<CommitGoodInfoModel>, Url: String,save:Boolean) -> Unit,
) :
    Dialog(
        context, R.style.bottom_dialog_style
    ) {
    /**
     * Image URL passed to onCommit; it starts as pUrl and is replaced only through setUrl.
     */
    var mInfoUrl: String = ""
    /**
     * Quantity units shown by the rr_num picker; the stored code is the picked index plus one.
     */
    private val mNumOption: MutableList<String> by lazy {
        mutableListOf("个", "件", "kg")
    }
    /**
     * Toggled by ll_save_address and forwarded to onCommit; when true, confirming requires every
     * checked field of every row to be filled.
     */
    private var isSaveAddress:Boolean =false
    private val mRmbeOption: MutableList<String> by lazy {
        mutableListOf("RMB", "USD", "EUR")
    }
    /**
     * Lazy, so it binds to whatever list mList holds at first access. That access comes after the
     * init block reassigns mList; reassigning mList later would leave the adapter showing the old
     * list.
     */
    private val listAdapter: GoodInfoAddListAdapter by lazy { GoodInfoAddListAdapter(mList) }
    private var mList: MutableList<CommitGoodInfoModel> = ArrayList()
    /**
     * Row of the last child click, -1 until one happens. The product-list result is written at
     * this index when it arrives, not at the index captured at click time.
     */
    var selectPosition = -1

    init {
        // Window setup: 12dp side padding, full width, centered, and closable neither by back nor
        // by an outside touch, so only the two buttons dismiss it.
        this.window?.decorView?.setPadding(ConvertUtils.dp2px(12.0f), 0, ConvertUtils.dp2px(12.0f), 0)
        val params = this.window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        params?.gravity = Gravity.CENTER
        this.window?.attributes = params

        setContentView(LayoutInflater.from(context).inflate(R.layout.good_info_add_dialog, null))
        mInfoUrl = pUrl
        // This empties the freshly created ArrayList. A non-empty pList then replaces it;
        // otherwise one blank row is added, so the adapter always starts with at least one row.
        mList.clear()
        if (pList.size > 0) {
            mList = pList
        } else {
            mList.add(CommitGoodInfoModel())
        }
        // With isShow false the receipt-image row is hidden, which also removes the only way to
        // open the image picker.
        if (!isShow) {
            findViewById<RelativeLayout>(R.id.rr_receive_good_info).gone()
        }

        // The preview is loaded only when a URL was supplied.
        if (pUrl != "") {
            findViewById<ImageView>(R.id.img_receive_good_info).loadImg(pUrl)
        }
        findViewById<RecyclerView>(R.id.rv_list).run {
            listAdapter.run {
                adapter = listAdapter
                // Only these views report child clicks, and each click first records its row in
                // selectPosition.
                addChildClickViewIds(R.id.rr_num, R.id.rr_dj, R.id.rr_zj, R.id.tv_pm_list)
                setOnItemChildClickListener { _, view, pos ->
                    val model = mList[pos]
                    selectPosition = pos
                    when (view.id) {
                        R.id.rr_dj -> {
                            // The currency code is the picked index plus one: choosing USD at
                            // index 1 stores "2". setList then redraws the rows from the same
                            // list.
                            val mPVPicker = OptionsPickerBuilder(context,
                                OnOptionsSelectListener { _, options1, _, _ ->
                                    model.priceUnit = (options1 + 1).toString()
                                    listAdapter.setList(mList)
                                    false
                                })
                                .setSelectOptions(0)
                                .isDialog(true)
                                .build<String>()
                            mPVPicker.setPicker(mRmbeOption)
                            mPVPicker.show()
                        }
                        R.id.rr_num -> {
                            // Quantity units use the same encoding: kg at index 2 stores "3" in
                            // quantityUnit.
                            val mPVPicker = OptionsPickerBuilder(context,
                                OnOptionsSelectListener { _, options1, _, _ ->
                                    model.quantityUnit = (options1 + 1).toString()
                                    listAdapter.setList(mList)
                                    false
                                })
                                .setSelectOptions(0)
                                .isDialog(true)
                                .build<String>()
                            mPVPicker.setPicker(mNumOption)
                            mPVPicker.show()
                        }
                        R.id.rr_zj -> {
                            // The total-price row uses the currency options and writes priceUnit,
                            // the same field as the unit-price row.
                            val mPVPicker = OptionsPickerBuilder(context,
                                OnOptionsSelectListener { _, options1, _, _ ->
                                    model.priceUnit = (options1 + 1).toString()
                                    listAdapter.setList(mList)
                                    false
                                })
                                .setSelectOptions(0)
                                .isDialog(true)
                                .build<String>()
                            mPVPicker.setPicker(mRmbeOption)
                            mPVPicker.show()
                        }
                        R.id.tv_pm_list -> {
                            val activity = context as AppCompatActivity
                            // The list activity is started through a headless fragment that
                            // receives its result and removes itself afterwards.
                            val intent = Intent(activity, GoodInfoListActivity::class.java).putExtras()
                            val fragment = GhostFragment()
                            // Bumping the shared counter gives each launch its own request code.
                            ActivityMessenger.sRequestCode++
                            fragment.init(ActivityMessenger.sRequestCode, intent) {
                                // it is null when no result Intent came back; the fragment is
                                // removed in either case.
                                if (it != null) {
                                    val mB =
                                        it.getParcelableExtra<GoodInfoResponseModel.ProjectBean>(
                                            "model"
                                        )
                                    if (mB != null) {
                                        // Every product field is copied over the row, replacing
                                        // anything already typed there.
                                        val mModel = mList[selectPosition]
                                        mModel.productNameEn = mB.productNameEn
                                        mModel.productNameCn = mB.productNameCn
                                        mModel.quantity = mB.quantity
                                        mModel.quantityUnit = mB.quantityUnit
                                        mModel.priceUnit = mB.priceUnit
                                        mModel.unitPrice = mB.unitPrice
                                        mModel.totalPrice = mB.totalPrice
                                        mModel.hs = mB.hs
                                        mModel.declareFactor = mB.declareFactor
                                        mModel.sourceArea = mB.sourceArea
                                        listAdapter.setList(mList)
                                    }
                                }
                                activity.supportFragmentManager.beginTransaction()
                                    .remove(fragment).commitAllowingStateLoss()
                            }
                            // Adding the fragment is what starts the activity;
                            // commitAllowingStateLoss lets this go ahead even after the host has
                            // saved its state.
                            activity.supportFragmentManager.beginTransaction()
                                .add(fragment, GhostFragment::class.java.simpleName)
                                .commitAllowingStateLoss()
                        }
                    }

                }
            }
        }

        findViewById<ImageView>(R.id.img_add_good_info).run {
            setOnClickListener {
                // Appends a blank row and redraws the list; rows are never removed in this dialog.
                mList.add(CommitGoodInfoModel())
                listAdapter.setList(mList)
            }
        }


        findViewById<LinearLayout>(R.id.ll_save_address).run {
            setOnClickListener {
                // Flips the flag and swaps the checkbox icon to match.
                isSaveAddress = !isSaveAddress
                if (isSaveAddress){
                    findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.kp_selected)
                }else{
                    findViewById<ImageView>(R.id.img_select).setImageResource(R.mipmap.kp_unselect)
                }
            }
        }


        findViewById<RelativeLayout>(R.id.rr_receive_good_info).run {
            click {
                // Opens a single-image gallery with cropping and compression under request code
                // 102. The result is delivered to the host activity, not to this dialog; setImg
                // and setUrl are how the preview and the committed URL get updated.
                PictureSelector.create(context as AppCompatActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .isEnableCrop(true)
                    .hideBottomControls(false)
                    .isCompress(true)
                    .selectionMode(PictureConfig.SINGLE)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(102)
            }
        }
        findViewById<TextView>(R.id.tv_agree).run {
            setOnClickListener {
                // Checks run only when the save toggle is on. Rows are checked in order, and the
                // first empty field of the first incomplete row shows its toast and returns from
                // the whole click handler, so nothing is committed and the dialog stays open. With
                // the toggle off the list is committed as it is.
                if (isSaveAddress){
                    mList.forEach {
                        when {
                            it.productNameEn == "" -> {
                                showToast("请输入英文品名")
                                return@setOnClickListener
                            }
                            it.productNameCn == "" -> {
                                showToast("请输入中文品名")
                                return@setOnClickListener
                            }
                            it.quantity == "" -> {
                                showToast("请输入数量")
                                return@setOnClickListener
                            }
                            it.unitPrice == "" -> {
                                showToast("请输入单价")
                                return@setOnClickListener
                            }
                            it.totalPrice == "" -> {
                                showToast("请输入总价")
                                return@setOnClickListener
                            }
                            it.hs == "" -> {
                                showToast("请输入HS编码")
                                return@setOnClickListener
                            }
                            it.declareFactor == "" -> {
                                showToast("请输入申报要素")
                                return@setOnClickListener
                            }
                            it.sourceArea == "" -> {
                                showToast("请输入原产地")
                                return@setOnClickListener
                            }
                        }
                    }
                }
                // onCommit gets the live list, not a copy, before the dialog closes.
                onCommit(mList, mInfoUrl,isSaveAddress)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tv_not_agree).run {
            setOnClickListener {
                // Cancel closes without calling onCommit. Edits already made stay in the list
                // object, which may be the caller's pList.
                dismiss()
            }
        }
    }


    fun setImg(url: String) {
        // Only the preview changes here; mInfoUrl, which onCommit receives, changes only through
        // setUrl.
        findViewById<ImageView>(R.id.img_receive_good_info).loadImg(url)
    }

    fun setUrl(url: String) {
        mInfoUrl = url
    }
}
