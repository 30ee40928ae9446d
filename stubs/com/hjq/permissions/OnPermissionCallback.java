/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions), which no registry here
 * serves: onGranted gets the granted permissions and whether all asked for were granted; onDenied,
 * which callers may leave out, gets the denied ones and whether the system will not ask again.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
