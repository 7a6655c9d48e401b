/*
 * Checks runtime permissions and, when one is missing, asks the system and keeps the caller's
 * PermissionResult until the answer comes back under its request code. dispatchResult, which
 * FragmentManagePermission also uses, turns that answer into exactly one of granted, denied or
 * forever denied.
 */
package com.garrivik.milestone.permision;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Activity that asks for runtime permissions and reports the answer to a PermissionResult.
 */
public class ActivityManagePermission extends AppCompatActivity {

    private static final int PERMISSION_REQUEST_CODE = 7001;

    /**
     * Only one request's callback is held; a second request made before the answer replaces it.
     */
    private PermissionResult permissionResult;

    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * An empty array passes, so asking for no permissions reports granted without a system
     * request.
     */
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
        if (isPermissionsGranted(this, permissions)) {
            result.permissionGranted();
            return;
        }
        permissionResult = result;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionResult == null) {
            return;
        }
        // The field is cleared before dispatching, so a callback that starts a new request keeps
        // its new pending callback instead of having it wiped.
        PermissionResult result = permissionResult;
        permissionResult = null;
        dispatchResult(this, permissions, grantResults, result);
    }

    /**
     * Granted when every permission is; forever denied when a refused permission may no longer
     * be asked for; otherwise denied.
     */
    static void dispatchResult(Activity activity, String[] permissions, int[] grantResults, PermissionResult result) {
        // Empty results, which the system gives when a request is interrupted, therefore end as
        // plain denied.
        boolean allGranted = grantResults.length > 0;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                // Without an activity, a refusal stays plain denied. Example: GRANTED then DENIED,
                // where the second permission may not be asked for again, gives forever denied,
                // which outranks plain denied.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    foreverDenied = true;
                }
            }
        }
        if (allGranted) {
            result.permissionGranted();
        } else if (foreverDenied) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }
}
