/*
 * Checks and requests write access to external storage through one lazily created shared instance.
 * Below API 23 the permission counts as granted, because runtime checks are skipped.
 */
package com.ElbeRel.PortraitMode.callback;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionHelper {

    private static PermissionHelper instance;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    private boolean hasPermission(Context context, String permission) {
        return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Returns true only when access is already granted. Otherwise it shows the system prompt with
     * request code 101 and returns false at once, so the user's answer reaches the activity's
     * permission-result callback later. context must be an AppCompatActivity.
     */
    public boolean requestStoragePermission(Context context) {
        if (!hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions((AppCompatActivity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
            return false;
        }
        return true;
    }
}
