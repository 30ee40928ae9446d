/*
 * Turns the VmState results of carOrderAll into updates on FindCarOrderFragment. Loading shows a
 * dialog, Success merges the rows into the fragment's list, and Error shows the message as a
 * toast. The observer reads and writes the fragment's page, orderList, listAdapter and hasMore
 * directly, so the fragment must set page before each request.
 */
package com.mibelio.ui.fragment

import androidx.lifecycle.Observer
import com.zensatra.base.ext.showToast
import com.zensatra.base.fragment.BaseTitleFragment
import com.zensatra.base.state.VmState
import com.mibelio.model.home.response.CarOrderAllDataModel
import kotlinx.android.synthetic.main.fragment_car_order.*

class CarOrderAllObserver(
    private val fragment: BaseTitleFragment,
    private val orderFragment: FindCarOrderFragment
) :
    Observer<VmState<CarOrderAllDataModel>> {

    override fun onChanged(value: VmState<CarOrderAllDataModel>?) {
        when (value) {
            is VmState.Loading -> {
                fragment.showLoadingDialog()
            }

            is VmState.Success -> {
                if (value.data != null) {

                    // Any page above 1 appends, and page 1 replaces and scrolls to the top. For
                    // example, page 2 with 20 rows grows a 20-row list to 40.
                    if (orderFragment.page != 1) {
                        orderFragment.orderList.addAll(value.data!!.list)
                        orderFragment.listAdapter.setList(orderFragment.orderList)
                    } else {
                        orderFragment.orderList.clear()
                        orderFragment.orderList.addAll(value.data!!.list)
                        orderFragment.listAdapter.setList(orderFragment.orderList)
                        orderFragment.rv_list.scrollToPosition(0)
                    }
                    // A page shorter than pageSize ends paging until the next reset to page 1.
                    orderFragment.hasMore = value.data!!.list.size >= orderFragment.pageSize
                } else {
                    // With null data nothing is added, and load-more stops.
                    orderFragment.hasMore = false
                }
                // Runs on every Success, including null data, after hasMore is settled.
                orderFragment.stopLoad(
                    orderFragment.orderList,
                    orderFragment.listAdapter,
                    orderFragment.stateLayout,
                    orderFragment.srl_content
                )
                fragment.dismissLoadingDialog()
            }

            is VmState.Error -> {
                // On an error the list and hasMore stay as they were, the refresh is finished
                // and the dialog is closed.
                showToast(value.error.errorMsg)
                if (orderFragment.page > 1) orderFragment.page--
                orderFragment.stopLoad(
                    orderFragment.orderList,
                    orderFragment.listAdapter,
                    orderFragment.stateLayout,
                    orderFragment.srl_content
                )
                fragment.dismissLoadingDialog()

            }

            else -> {
            }
        }
    }

}
