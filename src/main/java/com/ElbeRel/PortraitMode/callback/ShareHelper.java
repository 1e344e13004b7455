/*
 * Groups intent-based helpers behind one shared instance. They pick or capture photos for an
 * activity result, share a JPEG through a content URI to one app or a chooser, and open mail and
 * store pages. They also tint seek bars and check installed apps and connectivity. The per-app
 * share methods chain isAppInstalled, shareImage and showSnackbar. Most failures to find a
 * handling activity are logged, not thrown.
 */
package com.ElbeRel.PortraitMode.callback;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.ElbeRel.PortraitMode.R;

import java.io.File;

public class ShareHelper {

    public final String photosLabel = "Photos";
    public final String videosLabel = "Videos";
    public final String musicLabel  = "Music";
    public final String appsLabel   = "Apps";
    public final String filesLabel  = "Files";

    /**
     * Created on the first getInstance call and then shared. The share methods below also go
     * through getInstance instead of using this.
     */
    private static ShareHelper instance;

    private ShareHelper() {
    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * The picked image returns to the activity's onActivityResult with request code 201. A context
     * that isn't an AppCompatActivity fails the cast, which the catch-all logs, so nothing opens.
     */
    public void pickImage(Context context) {
        Intent imagePickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        try {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.startActivityForResult(imagePickerIntent, 201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app is a package name to send straight to, or null for a system chooser. imagePath must name
     * a file that the provider exposes.
     */
    public void shareImage(Context context, String imagePath, String app) {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");

            File photoFile = new File(imagePath);

            // The authority is the package name plus ".fileProvider", e.g.
            // "com.ElbeRel.PortraitMode.fileProvider", and must match the declared
            // provider. A path outside the provider's configured paths throws
            // IllegalArgumentException, which is not caught here.
            Uri photoURI = FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".fileProvider",
                    photoFile);

            // Lets the receiving app read the content URI without its own storage permission.
            // setFlags replaces any flags set earlier on this intent.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The share text is a format string, and its placeholder receives this app's package
            // name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.action_share_text), context.getPackageName()));

            // With a package set, only that app can take the intent. If it has no matching
            // activity, the ActivityNotFoundException is logged below and nothing opens.
            if (app != null) {
                shareIntent.setPackage(app);
                context.startActivity(shareIntent);
            } else {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using)));
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * mail becomes the mailto recipient, title and message become subject and body, and
     * sendMailTitle heads the chooser. If no app handles mailto, the error is only logged.
     */
    public void sendEmail(Context context, String title, String message, String mail, String sendMailTitle) {
        try {
            Intent send = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null));
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(Intent.createChooser(send, sendMailTitle));

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null rootView, for example before the layout exists, skips the message silently.
     */
    public void showSnackbar(View rootView, String message) {
        if (rootView != null)
            Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * On API 21 and up, every state maps to color for the progress and thumb and to black for the
     * track. ColorStateList uses the first matching state set, and the empty set at the end
     * catches every other state.
     */
    public void tintSeekBar(SeekBar seekBar, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int[] mColors = new int[] {
                    color,
                    color,
                    color,
                    color
            };

            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] { android.R.attr.state_pressed}, // pressed
                    new int[] {-android.R.attr.state_enabled}, // disabled
                    new int[] {} // default
            };

            seekBar.setProgressBackgroundTintList(new ColorStateList(states, new int[] {
                    Color.BLACK,
                    Color.BLACK,
                    Color.BLACK,
                    Color.BLACK
            }));

            seekBar.setProgressTintList(new ColorStateList(states, mColors));
            seekBar.setThumbTintList(new ColorStateList(states, mColors));
        } else {
            // Older devices have no tint lists, so a SRC_IN filter recolours the whole progress
            // drawable, including its track. getThumb exists only from API 16, hence the inner
            // check.
            Drawable drawable = seekBar.getProgressDrawable();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Drawable thumb = seekBar.getThumb();
                thumb.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Only presence matters: the fetched activity info is never read, and NameNotFoundException
     * means not installed.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        PackageManager packmgr = context.getPackageManager();
        try {
            packmgr.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * The four share methods follow one pattern. true means the target package is installed and
     * the intent was sent to it, not that sharing worked, since shareImage only logs a missing
     * activity. false means a not-installed snackbar was shown on rootView, if it is non-null.
     */
    public boolean shareToFacebook(Context context, String imagePath, View rootView) {
        if (ShareHelper.getInstance().isAppInstalled(context, "com.facebook.katana")) {
            ShareHelper.getInstance().shareImage(context, imagePath, "com.facebook.katana");
            return true;
        } else {
            ShareHelper.getInstance().showSnackbar(rootView, context.getString(R.string.facebook_not_installed));
            return false;
        }
    }

    public boolean shareToInstagram(Context context, String imagePath, View rootView) {
        if (ShareHelper.getInstance().isAppInstalled(context, "com.instagram.android")) {
            ShareHelper.getInstance().shareImage(context, imagePath, "com.instagram.android");
            return true;
        } else {
            ShareHelper.getInstance().showSnackbar(rootView, context.getString(R.string.instagram_not_installed));
            return false;
        }
    }

    public boolean shareToWhatsapp(Context context, String imagePath, View rootView) {
        if (ShareHelper.getInstance().isAppInstalled(context, "com.whatsapp")) {
            ShareHelper.getInstance().shareImage(context, imagePath, "com.whatsapp");
            return true;
        } else {
            ShareHelper.getInstance().showSnackbar(rootView, context.getString(R.string.whatsapp_not_installed));
            return false;
        }
    }

    public boolean shareToTwitter(Context context, String imagePath, View rootView) {
        if (ShareHelper.getInstance().isAppInstalled(context, "com.twitter.android")) {
            ShareHelper.getInstance().shareImage(context, imagePath, "com.twitter.android");
            return true;
        } else {
            ShareHelper.getInstance().showSnackbar(rootView, context.getString(R.string.twitter_not_installed));
            return false;
        }
    }

    /**
     * Inserts a MediaStore row first so the camera writes the photo to that URI. Callers must keep
     * the returned URI to read the image when request code 202 comes back. Returns null, and deletes
     * the row, if no camera app handles the intent. context must be an AppCompatActivity.
     */
    public Uri captureImage(Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name));
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image into the inserted row instead of
        // returning a small thumbnail in the result data.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        try {
            AppCompatActivity activity = (AppCompatActivity) context;
            activity.startActivityForResult(takePictureIntent, 202);
            return imageUri;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (imageUri != null) {
                context.getContentResolver().delete(imageUri, null, null);
            }
            return null;
        }
    }

    /**
     * Tries the store app's market URI first. When no app handles market links, it falls back to
     * the web page for the same package.
     */
    public void rateApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Same fallback as rateApp, but for packageName instead of this app.
     */
    public void openPlayStore(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            context.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns true only for a non-null context whose active network reports connected.
     * getActiveNetworkInfo gives null when there is no default network, and any exception is
     * logged and read as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context != null) {
            try {
                ConnectivityManager connectivityManager
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                return activeNetworkInfo != null && activeNetworkInfo.isConnected();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
