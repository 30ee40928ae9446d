/*
 * Shows one vehicle's picture, load range and volume from a CarInfoTwoModel handed in through the
 * fragment arguments. newInstance stores the model under "carModel", and initData reads it back,
 * falling back to an empty model when none is present, then fills three views.
 */
package com.mibelio.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.loadImg
import com.mibelio.R
import com.mibelio.base.MyBaseFragment
import com.mibelio.model.CarInfoTwoModel
import com.mibelio.viewModel.UserViewModel

/**
 * 汽车信息
 *
 */
class CarFragment : MyBaseFragment() {

    companion object {
        fun newInstance(
            model:CarInfoTwoModel
        ): CarFragment {
            val fragment = CarFragment()
            val bundle = Bundle()
            // This key must match the one read in initData, or the fragment silently shows an
            // empty model.
            bundle.putParcelable("carModel", model)
            fragment.arguments = bundle
            return fragment
        }
    }
    private var carInfoTwoModel: CarInfoTwoModel=CarInfoTwoModel()
    override fun getLayoutID(): Int {
        return R.layout.fragment_car;
    }

    override fun initView() {

    }
    override fun initData() {
        carInfoTwoModel= arguments?.getParcelable("carModel")?:CarInfoTwoModel()
        try{
            view!!.findViewById<ImageView>(R.id.img_car).loadImg(carInfoTwoModel.picture)
            // Null bounds become empty text, so start_load "5" and end_load "10" give "5~10吨", and
            // a null end_load gives "5~吨".
            view!!.findViewById<TextView>(R.id.tv_zztj_value).text=(carInfoTwoModel.start_load?:"")+"~"+(carInfoTwoModel.end_load?:"")+"吨"
            view!!.findViewById<TextView>(R.id.tv_length_value).text=(carInfoTwoModel.end_volume?:"")+"方"
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    private lateinit var viewModel: UserViewModel
    override fun initViewModel() {
        viewModel=ViewModelProvider(this).get(UserViewModel::class.java)
    }
    override fun initListener() {
    }
}
