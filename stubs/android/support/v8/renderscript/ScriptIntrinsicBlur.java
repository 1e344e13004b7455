// Stand-in for the RenderScript support package, which no registry here serves and Robolectric
// cannot run: it holds only what BlurUtil calls, and blurs on the CPU.
package android.support.v8.renderscript;

/**
 * Gaussian blur of every channel, in a horizontal then a vertical pass; pixels past an edge repeat
 * the edge pixel.
 */
public class ScriptIntrinsicBlur {

    private float radius = 5f;
    private Allocation input;

    private ScriptIntrinsicBlur() {
    }

    /**
     * The element is ignored; the real create throws for elements other than U8 or U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element element) {
        return new ScriptIntrinsicBlur();
    }

    public void setRadius(float radius) {
        if (radius <= 0 || radius > 25) {
            throw new IllegalArgumentException("Radius out of range (0 < r <= 25).");
        }
        this.radius = radius;
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void destroy() {
        input = null;
    }

    public void forEach(Allocation output) {
        int reach = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] weights = new float[2 * reach + 1];
        float sum = 0;
        for (int i = -reach; i <= reach; i++) {
            weights[i + reach] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += weights[i + reach];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        int width = input.width;
        int height = input.height;
        int[] across = new int[width * height];
        pass(input.pixels, across, width, height, 1, width, weights);
        pass(across, output.pixels, height, width, width, 1, weights);
    }

    /**
     * Blurs along lines of the given length: pixel i of line n is at n * lineStep + i * step.
     */
    private static void pass(int[] from, int[] to, int length, int lines, int step, int lineStep, float[] weights) {
        int reach = weights.length / 2;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                float a = 0, r = 0, g = 0, b = 0;
                for (int k = -reach; k <= reach; k++) {
                    int pixel = from[start + Math.min(length - 1, Math.max(0, i + k)) * step];
                    float w = weights[k + reach];
                    a += w * (pixel >>> 24);
                    r += w * ((pixel >> 16) & 0xff);
                    g += w * ((pixel >> 8) & 0xff);
                    b += w * (pixel & 0xff);
                }
                to[start + i * step] = Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
            }
        }
    }
}
