/*
 * Blurs a bitmap with the RenderScript blur intrinsic. The image is shrunk to 60 percent, blurred
 * into a copy and then scaled back to its first size, and each intermediate bitmap is recycled
 * once it has been used. The passed bitmap always ends up recycled, so callers must hand in a copy
 * they no longer need.
 */
package com.ElbeRel.PortraitMode.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    /**
     * Every blur call overwrites this value. ScriptIntrinsicBlur only accepts radii above 0 and up
     * to 25.
     */
    private static float blurRadius = 10.5f;

    public static Bitmap blur(Context context, Bitmap image, int blurRadius) {
        BlurUtil.blurRadius = blurRadius;
        int width = image.getWidth();
        int height = image.getHeight();

        // Blurring the shrunk image is cheaper, and the blur looks wider once scaled back up: a
        // 1000x800 image is blurred at 600x480.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * 0.6f), Math.round(image.getHeight() * 0.6f), false);
        // release any image which are not used
        if (inputBitmap != image && !image.isRecycled()){
            image.recycle();
        }
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(BlurUtil.blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        if (!inputBitmap.isRecycled()){
            inputBitmap.recycle();
        }

        // Scaling back restores the caller's dimensions, for example 600x480 back to 1000x800.
        Bitmap returnedBitmap = Bitmap.createScaledBitmap(outputBitmap, width, height, false);
        if (returnedBitmap != outputBitmap && !outputBitmap.isRecycled()){
            outputBitmap.recycle();
        }
        return returnedBitmap;
    }
}
