/*
 * Checks the external-storage write permission and, when it is missing, starts the system request;
 * the answer arrives later in the activity's onRequestPermissionsResult under request code 100.
 */
package com.telreza.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 存储写入权限
 */
public class WritePermissionUtils {

    private static final int REQUEST_WRITE_PERMISSION = 100;

    //有权限返回 true, 没有则申请权限并返回 false
    public static boolean isHaveWritePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous: false means it was only started, so the caller has to retry
        // its action after the result callback reports a grant.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        return false;
    }
}
