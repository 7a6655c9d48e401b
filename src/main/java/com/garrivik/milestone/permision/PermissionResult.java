package com.garrivik.milestone.permision;

/**
 * Answer to a runtime permission request made through ActivityManagePermission or
 * FragmentManagePermission.
 */
public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    /**
     * Denied with "don't ask again": the system will no longer show the request.
     */
    void permissionForeverDenied();
}
