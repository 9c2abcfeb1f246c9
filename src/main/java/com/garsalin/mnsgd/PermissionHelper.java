/*
 * Runs a runtime permission request for a PermissionInterface owner. requestPermissions asks only
 * for the permissions not yet granted. The owner must forward onRequestPermissionsResult to
 * requestPermissionsResult, which turns the grant array into a single success or fail callback.
 */
package com.garsalin.mnsgd;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

public class PermissionHelper {

    private Activity mActivity;
    private PermissionInterface mPermissionInterface;

    public PermissionHelper(@NonNull Activity activity, @NonNull PermissionInterface permissionInterface) {
        mActivity = activity;
        mPermissionInterface = permissionInterface;
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        // getDeniedPermissions returns null when nothing is missing or the device is below Android
        // M, so success is reported at once and no dialog opens.
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            int requestCode = mPermissionInterface.getPermissionsRequestCode();
            PermissionUtil.requestPermissions(mActivity, deniedPermissions, requestCode);
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * Returns false for any other request code, so the caller can tell the result was not its own.
     * An empty grant array counts as success.
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                mPermissionInterface.requestPermissionsFail();
            } else {
                mPermissionInterface.requestPermissionsSuccess();
            }
            return true;
        } else {
            return false;
        }
    }
}
