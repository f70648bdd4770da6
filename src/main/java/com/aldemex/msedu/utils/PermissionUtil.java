/*
 * Reports which runtime permissions from the given PermissionGroup values are still ungranted, and
 * whether none are. checkPermission only tests whether needRequestPermissions returned an empty
 * list.
 */
package com.aldemex.msedu.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.aldemex.msedu.App;
import com.aldemex.msedu.constants.PermissionGroup;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

  public static boolean checkPermission(int minSdk, PermissionGroup... permissionGroups) {
    List<String> requestPermissions = needRequestPermissions(minSdk, permissionGroups);
    int size = requestPermissions.size();
    boolean has = size == 0;
    if (size == 0) {
      LogUtil.d("size == 0");
    }
    LogUtil.d("has?=" + has);
    return has;
  }

  /**
   * 需要请求的权限
   */
  public static List<String> needRequestPermissions(int minSdk,
      PermissionGroup... permissionGroups) {
    List<String> permissions = new ArrayList<>();
    // With no app context, or an SDK below minSdk, the list stays empty, so checkPermission
    // reports true without checking anything.
    if (App.getAppContext() == null) {
      return permissions;
    }
    if (Build.VERSION.SDK_INT < minSdk) {
      return permissions;
    }
    for (PermissionGroup permissionGroup : permissionGroups) {
      // Each permission string is checked on its own, so one listed in two groups is added twice
      // if ungranted.
      for (String per : permissionGroup.getValue()) {
        LogUtil.d("per:" + per);
        int check;

        // API 23 and up ask the context directly, and older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          check = App.getAppContext().checkSelfPermission(per);
        } else {
          check = ContextCompat.checkSelfPermission(App.getAppContext(), per);
        }

        LogUtil.d("check=" + check);
        if (check != PackageManager.PERMISSION_GRANTED) {
          permissions.add(per);
        }
      }
    }
    LogUtil.d("need:" + permissions);
    return permissions;
  }
}
