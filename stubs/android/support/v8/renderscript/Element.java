// Stand-in for the RenderScript support package, which no registry here serves and Robolectric
// cannot run: it holds only what BlurUtil calls, and blurs on the CPU.
package android.support.v8.renderscript;

public class Element {

    private Element() {
    }

    /** Four unsigned bytes a pixel, the only layout that Allocation here holds. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
