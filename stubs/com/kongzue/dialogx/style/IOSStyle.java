/*
 * Stand-in for DialogX's iOS style (com.kongzue.dialogx.style:DialogXIOSStyle), which no registry
 * here serves: the served DialogX core's Material style under the name the app sets globally.
 */
package com.kongzue.dialogx.style;

public class IOSStyle extends MaterialStyle {

    public static IOSStyle style() {
        return new IOSStyle();
    }
}
