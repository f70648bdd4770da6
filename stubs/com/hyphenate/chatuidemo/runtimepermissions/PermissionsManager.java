/*
 * Stand-in for the Hyphenate demo's runtime-permission helper (not served): asks for the manifest's
 * permissions that are not granted yet and passes the answers to the waiting actions.
 */
package com.hyphenate.chatuidemo.runtimepermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private final List<PermissionsResultAction> pending = new ArrayList<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] declared = null;
        try {
            declared = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: nothing to ask for
        }
        if (declared != null) {
            for (String permission : declared) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    action.waitingFor.add(permission);
                }
            }
        }
        if (action.waitingFor.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(action);
        ActivityCompat.requestPermissions(activity, action.waitingFor.toArray(new String[0]), 1);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        Iterator<PermissionsResultAction> it = pending.iterator();
        while (it.hasNext()) {
            PermissionsResultAction action = it.next();
            boolean denied = false;
            for (int i = 0; i < permissions.length && i < grantResults.length && !denied; i++) {
                if (action.waitingFor.remove(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    it.remove();
                    action.onDenied(permissions[i]);
                }
            }
            if (!denied && action.waitingFor.isEmpty()) {
                it.remove();
                action.onGranted();
            }
        }
    }
}
