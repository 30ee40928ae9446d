/*
 * Stand-in for Umeng one-key login's UMAuthUIConfig (com.umeng.umverify.view), which no registry
 * here serves: the look of the authorization page, which this stand-in never shows, so the
 * builder keeps nothing.
 */
package com.umeng.umverify.view;

public final class UMAuthUIConfig {

    private UMAuthUIConfig() {
    }

    public static final class Builder {

        public Builder setStatusBarColor(int color) {
            return this;
        }

        public Builder setLightColor(boolean light) {
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            return this;
        }

        public Builder setNavColor(int color) {
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public Builder setDialogWidth(int width) {
            return this;
        }

        public Builder setDialogHeight(int height) {
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig();
        }
    }
}
