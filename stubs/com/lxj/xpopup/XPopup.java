/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the builder of a loading
 * popup.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.LoadingPopupView;

public final class XPopup {

    private XPopup() {
    }

    /**
     * This builder keeps only the two dismiss options, while the library's builder has many other
     * settings.
     */
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return new LoadingPopupView(context, title, dismissOnBackPressed, dismissOnTouchOutside);
        }
    }
}
