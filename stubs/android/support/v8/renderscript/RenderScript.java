// Stand-in for the RenderScript support package, which no registry here serves and Robolectric
// cannot run: it holds only what BlurUtil calls, and blurs on the CPU.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {

    private RenderScript() {
    }

    /**
     * Starts nothing native, unlike the real create.
     */
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Holds no native context or threads here. */
    public void destroy() {
    }
}
