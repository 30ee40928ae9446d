/*
 * Part of the XXPermissions stand-in (com.hjq.permissions): a headless fragment that asks the
 * system through the activity's permission request flow (ActivityResultContracts), or opens the
 * settings page for a special permission, then reports the result and removes itself.
 */
package com.hjq.permissions;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the missing permissions once. Whatever the launcher returns, XXPermissions.report then
 * rechecks every asked permission against the system.
 */
public final class PermissionFragment extends Fragment {

    private List<String> asked;
    private List<String> missing;
    private OnPermissionCallback callback;

    private final ActivityResultLauncher<String[]> runtimeRequest = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), result -> finish());
    private final ActivityResultLauncher<android.content.Intent> settingsRequest = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> finish());

    static void launch(FragmentActivity activity, List<String> asked, List<String> missing,
                       OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.asked = asked;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system without a pending request.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        List<String> runtime = new ArrayList<>();
        for (String permission : missing) {
            if (XXPermissions.isSpecial(permission)) {
                // The first special permission met opens only its settings page, and no runtime
                // permission is asked in that round.
                settingsRequest.launch(XXPermissions.settingsIntent(requireActivity(), permission));
                return;
            }
            runtime.add(permission);
        }
        runtimeRequest.launch(runtime.toArray(new String[0]));
    }

    private void finish() {
        OnPermissionCallback pending = callback;
        callback = null;
        if (pending == null || !isAdded()) {
            return;
        }
        FragmentActivity activity = requireActivity();
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        XXPermissions.report(activity, asked, pending, true);
    }
}
