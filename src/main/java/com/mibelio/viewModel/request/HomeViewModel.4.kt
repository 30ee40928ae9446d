/*
 * Forwards each screen request (order cancellation, saving an address, car-order details, home
 * banners and messages, file upload and two levels of car info) to the object returned by
 * getHome(). Each method passes its call as a lambda to launchVmRequest or launchVmList, together
 * with the MutableLiveData that receives the VmState. The class keeps no state besides these
 * LiveData holders. Each holder keeps only its latest value, so calling a method again replaces
 * what observers see. The three order-cancel methods write to one shared holder.
 */
package com.mibelio.viewModel.request

import androidx.lifecycle.MutableLiveData
import com.zensatra.base.ext.launchVmList
import com.zensatra.base.ext.launchVmRequest
import com.zensatra.base.model.BaseViewModel
import com.zensatra.base.state.VmState
import com.mibelio.model.CarInfoThreeModel
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.home.response.FileUploadResponseModel
import com.mibelio.model.home.response.HomeBannerResponseModel
import com.mibelio.model.home.response.HomeMessageResponseModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import java.io.File

class HomeViewModel : BaseViewModel() {

    /**
     * Shared by cancelOrder, cancelInterOrder and cancelCrossLogisticsOrder, so a value here does
     * not tell which of the three cancellations produced it.
     */
    private val cancelOrderData = MutableLiveData<VmState<Any>>()
    private val carCancelOrderData = MutableLiveData<VmState<Any>>()
    private val homeBannerData = MutableLiveData<VmState<List<HomeBannerResponseModel>>>()
    private val homeMessageData = MutableLiveData<VmState<List<HomeMessageResponseModel>>>()
    private val fileUploadData = MutableLiveData<VmState<FileUploadResponseModel>>()
    private val getCarInfoTwoData = MutableLiveData<VmState<List<CarInfoTwoModel>>>()
    private val getCarInfoThreeData = MutableLiveData<VmState<List<CarInfoThreeModel>>>()
    private val carOrderDetailData = MutableLiveData<VmState<CarOrderDetailModel>>()
    /**
     * The only holder declared public, so it is the one outside code can observe directly.
     */
    val addEditAddressNewData = MutableLiveData<VmState<Any>>()

    //取消国内订单
    fun cancelOrder(orderNo: String, reason:String,type: String) {
        // The repository call sits inside a lambda, so it runs when launchVmRequest invokes the
        // lambda, not at this line.
        launchVmRequest(this, {
            getHome().cancelOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //取消国际订单
    fun cancelInterOrder(orderNo: String, reason:String,type: String) {
        launchVmRequest(this, {
            getHome().cancelInterOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //取消跨境物流订单
    fun cancelCrossLogisticsOrder(orderNo: String, reason:String,type: String) {
        launchVmRequest(this, {
            getHome().cancelCrossLogisticsOrder(orderNo, reason,type)
        }, cancelOrderData)
    }

    //新增编辑地址
    fun addEditAddressNew(model: AddEditAddressRequestModel) {
        launchVmRequest(this, {
            getHome().addEditAddressNew(model)
        }, addEditAddressNewData)
    }


    //取消小哥订单
    fun carCancelOrder(carOrderId:String,reason: String) {
        launchVmRequest(this, {
            getHome().carCancelOrder(carOrderId, reason)
        }, carCancelOrderData)
    }

    //小哥订单详情
    fun carOrderDetail(carOrderId: String) {
        launchVmList(this, {
            getHome().carOrderDetail(carOrderId)
        }, carOrderDetailData)
    }

    //首页轮播图
    fun homeBanner(type: String) {
        launchVmList(this, {
            getHome().homeBanner(type)
        }, homeBannerData)
    }

    //首页消息
    fun homeMessage() {
        launchVmList(this, {
            getHome().homeMessage()
        }, homeMessageData)
    }


    //文件上传
    fun fileUpload(file: File) {
        // The File goes to the repository as given, with no existence or size check at this step.
        launchVmList(this, {
            getHome().fileUpload(file)
        }, fileUploadData)
    }

    //初始化车辆信息2级
    fun getCarInfoTwo() {
        launchVmList(this, {
            getHome().getCarInfoTwo()
        }, getCarInfoTwoData)
    }

    //初始化车辆信息3级
    fun getCarInfoThree(length: String) {
        // Each call starts a new request, and whichever result is posted last stays in
        // getCarInfoThreeData.
        launchVmList(this, {
            getHome().getCarInfoThree(length)
        }, getCarInfoThreeData)
    }
}
