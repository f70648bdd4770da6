/*
 * Maps each use to the permissions requested together. The varargs constructor lets a group hold
 * one or two names, and getValue returns the stored array itself.
 */
package com.aldemex.msedu.constants;

import android.Manifest;

/**
 * 按用途分组的运行时权限
 */
public enum PermissionGroup {
    PERMISSION_AUDIO(Manifest.permission.RECORD_AUDIO),
    PERMISSION_READ_WHITE_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE),
    PERMISSION_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION),
    PERMISSION_CAMERA(Manifest.permission.CAMERA);

    private final String[] value;

    PermissionGroup(String... value) {
        this.value = value;
    }

    public String[] getValue() {
        return value;
    }
}
