/*
 * Serves as the start screen. It shows the home fragment and obtains storage permission, then
 * starts the camera or the gallery picker. When a result comes back, it turns the returned Uri
 * into a file path and opens the edit screen with it. handleAction stores the requested action so
 * that the permission answer can replay it. cameraImageUri carries the capture target from
 * captureImage to onActivityResult. Request code 101 is the permission request, 201 the gallery
 * pick and 202 the camera capture.
 */
package com.ElbeRel.PortraitMode.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.base.BaseActivity;
import com.ElbeRel.PortraitMode.callback.PermissionHelper;
import com.ElbeRel.PortraitMode.callback.ShareHelper;

/**
 * Launcher activity. It shows HomeFrag and turns the camera's or the gallery's image into the edit
 * screen.
 */
public class MainActivity extends BaseActivity {

    /**
     * The camera writes to the Uri that captureImage returns and hands back no data, so it is kept
     * for request code 202.
     */
    private Uri cameraImageUri;
    /**
     * The action waiting for the storage permission's answer.
     */
    private String pendingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A restored activity already has its fragment back, so it is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(HomeFrag.class.getName(), null, null);
        }
    }

    public void updateAdVisibility(boolean visible) {
        setMenuItemVisible(visible);
    }

    /**
     * "CAMERA" takes a photo and "EDIT" picks one from the gallery, once storage may be written.
     */
    public void handleAction(String action) {
        // Stored before asking, because a granted request comes back through
        // onRequestPermissionsResult, which calls this method again with it.
        pendingAction = action;
        // False means the request is on screen; onRequestPermissionsResult goes on from there.
        if (!PermissionHelper.getInstance().requestStoragePermission(this)) {
            return;
        }
        // Any other action does nothing beyond asking for permission.
        if ("CAMERA".equals(action)) {
            // Replaced at every camera start, so only the latest capture's Uri is read back.
            cameraImageUri = ShareHelper.getInstance().captureImage(this);
        } else if ("EDIT".equals(action)) {
            ShareHelper.getInstance().pickImage(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result as when the request is cancelled, leaves pendingAction
        // unused until the user acts again.
        if (requestCode == 101 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            handleAction(pendingAction);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker ends here and opens nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri imageUri = null;
        // Any other request code, or a gallery result without data, leaves imageUri null;
        // getImagePath then returns null and nothing opens.
        if (requestCode == 202) {
            imageUri = cameraImageUri;
        } else if (requestCode == 201 && data != null) {
            imageUri = data.getData();
        }
        String path = getImagePath(imageUri);
        if (path != null) {
            // Opens EditFrag in SubActivity, with the file path as its argument.
            openSubActivity(EditFrag.class.getName(), EditFrag.createArguments(path));
        }
    }

    /**
     * A file Uri gives its path, a content Uri the media store's data column; null when neither
     * names an image.
     */
    private String getImagePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // For media store rows, the DATA column holds the file path.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null; finally closes the
            // cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
