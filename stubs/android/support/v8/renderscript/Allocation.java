// Stand-in for the RenderScript support package, which no registry here serves and Robolectric
// cannot run: it holds only what BlurUtil calls, and blurs on the CPU.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** A copy of a bitmap's ARGB pixels. */
public class Allocation {

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /**
     * The rs argument is ignored; a real Allocation lives in that RenderScript context.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Holds no native memory here; the garbage collector frees the pixels. */
    public void destroy() {
    }
}
