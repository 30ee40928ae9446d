/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: checks and
 * requests over Android's own permission API. Runtime permissions are checked with
 * ContextCompat.checkSelfPermission and asked for through the activity's permission request flow
 * (a headless PermissionFragment); the special ones are read from PackageManager /
 * NotificationManager and switched on in the system settings page. Nothing is granted here: a
 * grant comes only from the system (under Robolectric, from the host's own API).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Calls back at once when everything is granted already; otherwise asks the system and calls
     * back when it answers. Without a FragmentActivity to ask from, the missing ones are denied.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            report(context, permissions, callback, false);
            return;
        }
        PermissionFragment.launch(activity, new ArrayList<>(permissions), missing, callback);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens the settings page where the user can switch the permission on. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        activity.startActivity(settingsIntent(activity, permissions.length > 0 ? permissions[0] : ""));
    }

    private static boolean isGranted(Context context, String permission) {
        switch (permission) {
            case Permission.NOTIFICATION_SERVICE:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            case Permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || context.getPackageManager().canRequestPackageInstalls();
            default:
                return ContextCompat.checkSelfPermission(context, permission)
                        == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }

    static boolean isSpecial(String permission) {
        return Permission.NOTIFICATION_SERVICE.equals(permission)
                || Permission.REQUEST_INSTALL_PACKAGES.equals(permission);
    }

    static Intent settingsIntent(Context context, String permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent;
        if (Permission.REQUEST_INSTALL_PACKAGES.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        } else if (Permission.NOTIFICATION_SERVICE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Splits the asked-for permissions by their current state and calls onGranted (if any is
     * granted) and onDenied (if any is denied); never is true when the system will not show its
     * dialog again for a denied runtime permission.
     */
    static void report(Context context, List<String> asked, OnPermissionCallback callback, boolean asking) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            (isGranted(context, permission) ? granted : denied).add(permission);
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            FragmentActivity activity = findActivity(context);
            for (String permission : denied) {
                never |= asking && !isSpecial(permission) && activity != null
                        && !activity.shouldShowRequestPermissionRationale(permission);
            }
            callback.onDenied(denied, never);
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
