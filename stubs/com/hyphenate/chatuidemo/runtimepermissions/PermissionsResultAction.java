/* Stand-in for the Hyphenate demo's runtime-permission helper (not served): told the outcome of a request. */
package com.hyphenate.chatuidemo.runtimepermissions;

import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    final Set<String> waitingFor = new HashSet<>();

    /** Every requested permission was granted. */
    public abstract void onGranted();

    /** This permission was denied; no further call follows. */
    public abstract void onDenied(String permission);
}
