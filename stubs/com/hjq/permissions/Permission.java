/*
 * Stand-in for XXPermissions' Permission constants (com.hjq.permissions), which no registry here
 * serves. NOTIFICATION_SERVICE and REQUEST_INSTALL_PACKAGES are special permissions: they are not
 * asked for at run time but switched on in the system settings (see XXPermissions).
 */
package com.hjq.permissions;

public final class Permission {

    public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    public static final String CALL_PHONE = "android.permission.CALL_PHONE";
    public static final String REQUEST_INSTALL_PACKAGES = "android.permission.REQUEST_INSTALL_PACKAGES";
    public static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";

    private Permission() {
    }
}
