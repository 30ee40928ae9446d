/*
 * Builds the item views for a marquee of home messages: each HomeMessageResponseModel becomes a
 * TextView, inflated from layout_info_notice_item, that shows its message detail.
 */
package com.mibelio.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;
import com.mibelio.R;
import com.mibelio.model.home.response.HomeMessageResponseModel;

public class InfoNoticeMF extends MarqueeFactory<TextView, HomeMessageResponseModel> {

    private LayoutInflater inflater;

    public InfoNoticeMF(Context mContext) {
        super(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public TextView generateMarqueeItemView(HomeMessageResponseModel data) {
        // Inflated with no parent, so the view is returned unattached for the factory to place.
        TextView mView = (TextView) inflater.inflate(R.layout.layout_info_notice_item, null);
        mView.setText(data.getMsgDetail());
        return mView;
    }
}
