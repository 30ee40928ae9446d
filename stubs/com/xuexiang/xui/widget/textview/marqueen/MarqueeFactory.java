/*
 * Part of the stand-in for XUI's MarqueeView (com.xuexiang.xui), which no registry here serves:
 * turns each data item into a view through generateMarqueeItemView and hands the views to the
 * marquee it is set on, again whenever setData gives new items.
 */
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        for (E item : data) views.add(generateMarqueeItemView(item));
        if (marqueeView != null) marqueeView.showViews(views);
    }

    void attach(MarqueeView view) {
        marqueeView = view;
        view.showViews(views);
    }
}
