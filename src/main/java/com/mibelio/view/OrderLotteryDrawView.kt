/*
 * Shows a 3x3 prize grid for an order and runs a lottery draw when the centre cell is tapped. The
 * tap sends the order and activity ids to HomeViewModel, and the observed result fills the result
 * list, sets the title and picks the cell where the highlight stops. The highlight then runs round
 * the eight outer cells by ValueAnimator. On a win it hides the grid panel and shows the result
 * panel, where tapping a prize opens the matching activity. The view expects its Context to be a
 * BaseActivity that is also an AppCompatActivity.
 */
package com.mibelio.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.runOnUIThread
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.lotteryDraw.LotteryActivityResultModel
import com.mibelio.model.lotteryDraw.LotteryDrawModel
import com.mibelio.ui.activity.coupon.CouponListActivity
import com.mibelio.ui.activity.me.MyWalletActivity
import com.mibelio.ui.adapter.coupon.LotteryDrawListAdapter
import com.mibelio.ui.adapter.coupon.LotteryDrawResultListAdapter
import com.mibelio.viewModel.request.HomeViewModel
import java.util.Timer
import java.util.TimerTask

class OrderLotteryDrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val mHomeViewModel = HomeViewModel()
    private var listener: ((String, List<Int>) -> Unit)? = null

    /**
     * Both adapters are lazy because mList and mResultList are declared after them. The first
     * access happens in initData, after the field initialisers have run, so each adapter gets the
     * already created list.
     */
    private val listAdapter by lazy { LotteryDrawListAdapter(mList) }
    private var mList = mutableListOf<LotteryDrawModel>()
    private val listResultAdapter by lazy { LotteryDrawResultListAdapter(mResultList) }
    private var mResultList = mutableListOf<LotteryActivityResultModel.BingoResult>()
    private var timer: Timer? = null
    private var mTime = 0
    private var isBingo = false
    /**
     * A step (0–7) on the clockwise ring that setCurrentPosition walks, not a grid index. With the
     * default 2 the highlight stops on grid index 2.
     */
    private var mSelectPosition = 2
    /**
     * Gates the centre-cell tap so that only one draw request goes out at a time.
     */
    private var canRun = true
    private var mActivityId: String = ""
    private var mOrderId: String = ""
    private var mContext: Context = context

    init {
        // Inflation must come before initData, because initData looks up the RecyclerViews and
        // TextViews by id inside this layout.
        LayoutInflater.from(context).inflate(R.layout.order_lottery_draw_layout, this)
        initData()
    }

    fun setOnSelectTypeListener(listener: ((String, List<Int>) -> Unit)) {
        this.listener = listener
    }

    private fun initData() {
        // The nine entries fill the grid row by row, so index 4 is the centre "抽奖" cell and the
        // other eight form the ring that the highlight travels.
        mList.add(LotteryDrawModel("1", "满100减99"))
        mList.add(LotteryDrawModel("2", "现金红包"))
        mList.add(LotteryDrawModel("3", "满1享5折"))
        mList.add(LotteryDrawModel("4", "免单全返"))
        mList.add(LotteryDrawModel("-1", "抽奖"))
        mList.add(LotteryDrawModel("4", "免单全返"))
        mList.add(LotteryDrawModel("3", "满1享5折"))
        mList.add(LotteryDrawModel("5", "谢谢参与"))
        mList.add(LotteryDrawModel("1", "满100减99"))
        findViewById<RecyclerView>(R.id.custom_grid_rv).apply {
            adapter = listAdapter
            // 点击中间的抽奖格子发起抽奖
            listAdapter.setOnItemClickListener { _, _, position ->
                if (position==4 && canRun) {
                    // Cleared before the request so that repeated taps are ignored while the draw
                    // is in progress.
                    canRun=false
                    // Sends the ids stored by setActivityData, read at tap time.
                    mHomeViewModel.userGetActivity(mOrderId, mActivityId)
                }
            }
        }

        findViewById<RecyclerView>(R.id.show_lottery_grid_rv).apply {
            adapter = listResultAdapter
            // 点击某个奖品跳转到对应页面
            listResultAdapter.setOnItemClickListener { _, _, position ->
                when (mResultList[position].prizeType) {
                    "1" -> {
                        // Prize types "1" and "2" open CouponListActivity, and "3" and "4" open
                        // MyWalletActivity. Any other type does nothing. The cast throws if the
                        // view's context is not an AppCompatActivity.
                        val activity = this@OrderLotteryDrawView.context as AppCompatActivity
                        activity.startActivity(Intent(activity, CouponListActivity::class.java).putExtras())
                    }
                    "2" -> {
                        val activity = this@OrderLotteryDrawView.context as AppCompatActivity
                        activity.startActivity(Intent(activity, CouponListActivity::class.java).putExtras())
                    }
                    "3" -> {
                        val activity = this@OrderLotteryDrawView.context as AppCompatActivity
                        activity.startActivity(Intent(activity, MyWalletActivity::class.java).putExtras())
                    }
                    "4" -> {
                        val activity = this@OrderLotteryDrawView.context as AppCompatActivity
                        activity.startActivity(Intent(activity, MyWalletActivity::class.java).putExtras())
                    }
                }
            }
        }
        //奖品说明
        findViewById<TextView>(R.id.tv_rule).click {

        }

        //抽奖结果
        mHomeViewModel.userGetActivityData.observe(mContext as BaseActivity, {
            // The observer is registered with the hosting BaseActivity as owner, and the same cast
            // also serves the loading dialog calls. A view created with any other context fails
            // during construction.
            when(it){
                is VmState.Loading->{
                    (mContext as BaseActivity).showLoadingDialog()
                }
                is VmState.Success->{
                    it.data?.let { response ->
                        isBingo= response.isBingo
                        // addAll appends, so entries from an earlier draw stay in mResultList. The
                        // title shows the count of this response only, for example three entries
                        // give "恭喜你，抽中3项奖励".
                        if(response.isBingo) {
                            mResultList.addAll(response.bingoList)
                            findViewById<TextView>(R.id.tv_show_title).text="恭喜你，抽中${response.bingoList.size}项奖励"
                        }else{
                            // Ring step 5 maps to grid index 7, the "谢谢参与" cell, so a miss visibly
                            // lands on that cell.
                            mSelectPosition=5

                        }
                    }

                    listResultAdapter.setList(mResultList)
                    // The animation starts only after isBingo and mSelectPosition are set, since
                    // both its stop cell and its end action read them.
                    startAnimial()
                    (mContext as BaseActivity).dismissLoadingDialog()
                }
                is VmState.Error->{
                    showToast(it.error.errorMsg)
                    canRun=true
                    (mContext as BaseActivity).dismissLoadingDialog()
                }
            }

        })
    }
    private fun startAnimial(){
        // The animator counts through two full laps of eight plus the offset. For example, a win
        // ends at 0+…+18, and 18 % 8 = 2 gives grid index 2, while a miss ends at 21, and 21 % 8 =
        // 5 gives grid index 7.
        val va = ValueAnimator.ofInt(0,mSelectPosition + 16 )
        va.duration = 800
        va.addUpdateListener {
            val value = it.animatedValue as Int
            // Taking the value modulo 8 turns the growing count into a repeating ring step.
            setCurrentPosition(value % 8)
        }
        va.addListener(object :AnimatorListenerAdapter(){
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                canRun=true
                // Only a win swaps the grid panel for the result panel. On a miss the grid stays
                // visible with "谢谢参与" highlighted.
                if(isBingo){
                    runOnUIThread{
                        findViewById<RelativeLayout>(R.id.rr_go_lottery).gone()
                        findViewById<RelativeLayout>(R.id.rr_show_lottery).visible()
                    }
                }
            }
        })
        va.start()
    }
    private fun setSelectTimer() {
        mTime = 0
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                when (listAdapter.selectPosition) {
                    0 -> listAdapter.selectPosition = 1
                    1 -> listAdapter.selectPosition = 2
                    2 -> listAdapter.selectPosition = 5
                    3 -> {
                        listAdapter.selectPosition = 0
                        mTime++
                    }
                    5 -> listAdapter.selectPosition = 8
                    6 -> listAdapter.selectPosition = 3
                    7 -> listAdapter.selectPosition = 6
                    8 -> listAdapter.selectPosition = 7
                }
                runOnUIThread {
                    listAdapter.setList(mList)
                }
                if (mTime > 3 && listAdapter.selectPosition == mSelectPosition) {
                    timer?.cancel()
                    canRun=true
                    runOnUIThread{
                        findViewById<RelativeLayout>(R.id.rr_go_lottery).gone()
                        findViewById<RelativeLayout>(R.id.rr_show_lottery).visible()
                    }
                }
            }
        }, 100, 80)
    }

    /**
     * Maps a ring step to a grid index clockwise around the centre: top row left to right, then
     * down the right column, back along the bottom row, and up the left column.
     */
    private fun setCurrentPosition(kind: Int) {
        when (kind) {
            0 -> listAdapter.selectPosition = 0
            1 -> listAdapter.selectPosition = 1
            2 -> listAdapter.selectPosition = 2
            3 -> listAdapter.selectPosition = 5
            4 -> listAdapter.selectPosition = 8
            5 -> listAdapter.selectPosition = 7
            6 -> listAdapter.selectPosition = 6
            7 -> listAdapter.selectPosition = 3
            8 -> listAdapter.selectPosition = 0
        }
        // The adapter is given its list again so it redraws the cells with the new selectPosition
        // highlighted.
        runOnUIThread {
            listAdapter.setList(mList)
        }

    }
    /**
     * Call this before the user taps the centre cell, because the draw request reads these two
     * fields at tap time.
     */
    fun setActivityData(activityId:String,orderId:String){
        mActivityId=activityId
        mOrderId=orderId
    }
}
