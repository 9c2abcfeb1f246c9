/*
 * Settings and callbacks a PermissionHelper owner supplies: permissions, request code and outcome.
 */
package com.garsalin.mnsgd;

public interface PermissionInterface {

    void requestPermissionsSuccess();

    void requestPermissionsFail();

    String[] getPermissions();

    int getPermissionsRequestCode();

}
