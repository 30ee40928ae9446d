/*
 * Stand-in for XUI's XUILinearLayout (com.xuexiang.xui), which no registry here serves: a
 * LinearLayout that can be inflated from the app's layouts under XUI's name.
 */
package com.xuexiang.xui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XUILinearLayout extends LinearLayout {

    public XUILinearLayout(Context context) {
        super(context);
    }

    public XUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
