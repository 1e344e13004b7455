/*
 * Loads image files scaled to fit a size, draws a view into a bitmap, and writes bitmaps as JPEG
 * into the app's own external Pictures folder. For a saved image, createImageFile names the file,
 * saveBitmap fills it and addToGallery asks the media scanner to index it, in that order. One
 * lazily created instance is shared, and it keeps no state of its own.
 */
package com.ElbeRel.PortraitMode.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads, draws and saves the edited images. Saved images go to the app's external Pictures folder,
 * which the FileProvider's paths cover, so they can be shared.
 */
public class BitmapCache {

    private static BitmapCache instance;

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Decodes the image at path, halved as often as needed to fit maxWidth by maxHeight. Returns
     * null when it can't be read.
     */
    public Bitmap loadBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A zero or negative size means the file couldn't be read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit. For a 4000x3000 file and a 1080x1920
        // limit: a factor of 1 gives 4000 wide, 2 gives 2000, and 4 gives 1000. So inSampleSize
        // ends at 4, and the result is about 1000x750.
        while (options.outWidth / options.inSampleSize > maxWidth
                || options.outHeight / options.inSampleSize > maxHeight) {
            options.inSampleSize *= 2;
        }
        // Turned off so that the second decode returns pixels, sampled by the factor just found.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Draws the view as it stands into a new bitmap; null while the view has no size.
     */
    public Bitmap getBitmapFromView(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the view's current content at its laid-out size, with no scaling.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public File createImageFile(Context context, String extension) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it is missing; the result is not checked, and a folder that
        // already exists also returns false.
        folder.mkdirs();
        // The millisecond clock makes the name unique per call. The extension must include its
        // dot, as in ".jpg".
        return new File(folder, "Portrait_" + System.currentTimeMillis() + extension);
    }

    /**
     * Writes the bitmap as a JPEG and returns its path, or null when it can't be written.
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // 95 is the JPEG quality. A false return from compress becomes null, the same as an
            // IOException, and try-with-resources closes the stream on both paths. The bytes are
            // JPEG whatever extension the path has.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lets the media store scan the file, so the gallery lists it.
     */
    public void addToGallery(Context context, String path) {
        // The null callback means the caller is never told when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }

    /**
     * The image saved at path, or null when it can't be read.
     */
    public Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
