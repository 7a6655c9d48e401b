/*
 * Fragment form of ActivityManagePermission. It uses request code 7002, distinct from the
 * activity's 7001, because each class ignores answers under any other code. The answer goes to the
 * same dispatchResult.
 */
package com.garrivik.milestone.permision;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment that asks for runtime permissions and reports the answer to a PermissionResult.
 */
public class FragmentManagePermission extends Fragment {

    private static final int PERMISSION_REQUEST_CODE = 7002;

    private PermissionResult permissionResult;

    public boolean isPermissionGranted(Context context, String permission) {
        // A null context counts as not granted, so while getContext() returns null any non-empty
        // request goes on to requestPermissions instead of reporting granted.
        return context != null && androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    public boolean isPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void askCompactPermission(String permission, PermissionResult result) {
        askCompactPermissions(new String[]{permission}, result);
    }

    public void askCompactPermissions(String[] permissions, PermissionResult result) {
        if (isPermissionsGranted(getContext(), permissions)) {
            result.permissionGranted();
            return;
        }
        // The callback is stored before the request, so the answer in onRequestPermissionsResult
        // finds it.
        permissionResult = result;
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        // getActivity() can be null once the fragment is detached; dispatchResult then reports a
        // refusal as plain denied, never forever denied.
        ActivityManagePermission.dispatchResult(getActivity(), permissions, grantResults, result);
    }
}
