/*
 * Drives the edit screen, EditFrag in SubActivity with the striped test image, through its Second
 * view. The tests cover the blurred background, erasing the sharp overlay by dragging, switching
 * tools by their labels, reset, the size bar, saving, and leaving. contrastAt captures the view
 * and measures red against blue at one point. The difference is high on a sharp stripe and low
 * where the blur shows through. Touches are synthetic events sent through dispatchTouchEvent, so
 * the view's own touch handling is what gets tested.
 */
package com.ElbeRel.PortraitMode.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.ElbeRel.PortraitMode.AppTestBase;
import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.component.Second;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditTest extends AppTestBase {

    private SubActivity activity;
    /**
     * The view under test, read once the screen has laid it out.
     */
    private Second second;

    private void openEditScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubActivity.class)
                .setAction(EditFrag.class.getName())
                .putExtras(EditFrag.createArguments(stripedImage()));
        activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        // Waits until flMain has a set width and Second has been laid out at that width, so view
        // coordinates line up with the image as shown.
        waitFor(() -> activity.findViewById(R.id.flMain) != null
                && activity.findViewById(R.id.flMain).getLayoutParams().width > 0
                && activity.findViewById(R.id.second).getWidth() == activity.findViewById(R.id.flMain).getLayoutParams().width);
        second = activity.findViewById(R.id.second);
    }

    /** How far apart red and blue are at the middle of the image's stripe k, as the view shows it. */
    private int contrastAt(int stripe, float y) {
        Bitmap shown = second.captureView(second);
        // Stripe k starts at 8k and is 8 px wide, so its middle is 8k+4 in image pixels; dividing
        // by 200 and multiplying by the view width maps that onto the view. Stripe 12 is centred
        // at 100, half the width.
        int pixel = shown.getPixel(Math.round((8 * stripe + 4) * second.getWidth() / 200f), Math.round(y));
        // A pure red or pure blue pixel gives 255, and an even mix gives about 0.
        return Math.abs(Color.red(pixel) - Color.blue(pixel));
    }

    private void drag(float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        // A down, one move and an up, a few milliseconds apart on the same row, make one straight
        // stroke.
        second.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        second.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Taps the middle of the one shown view with the text (or description), as a finger would. */
    private void tap(String text, int flag) {
        View decor = activity.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, text, flag);
        // Views that aren't shown are dropped, so exactly one match must remain.
        found.removeIf(view -> !view.isShown());
        assertEquals(1, found.size());
        int[] at = new int[2];
        found.get(0).getLocationInWindow(at);
        // getLocationInWindow gives the top-left corner in window coordinates, which the decor
        // view uses for its touch events; the tap lands on the view's centre.
        float x = at[0] + found.get(0).getWidth() / 2f;
        float y = at[1] + found.get(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the touch handling posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imageShowsOverItsBlurAndDragErasesTheOverlay() throws Exception {
        openEditScreen();
        Bitmap background = ((BitmapDrawable) second.getBackground()).getBitmap();
        assertEquals(200, background.getWidth());
        // Stripes 8 px wide blur into an even mix of red and blue.
        for (int x = 44; x < 180; x += 40) {
            int pixel = background.getPixel(x, 80);
            assertTrue(Math.abs(Color.red(pixel) - Color.blue(pixel)) < 30);
            // Red plus blue near 255 means an even mix rather than a dark or washed-out pixel.
            assertTrue(Math.abs(Color.red(pixel) + Color.blue(pixel) - 255) < 30);
        }
        float middle = second.getHeight() / 2f;
        // Before any stroke, the sharp overlay covers the blur, so the middle stripe is fully red
        // or blue.
        assertTrue(contrastAt(12, middle) > 200);

        // A stroke across the width, 10 px in from each side, along the middle row.
        drag(10, second.getWidth() - 10, middle);

        assertTrue(contrastAt(12, middle) < 60);
        // 40 px below the stroke is still sharp, so the default brush doesn't reach that far.
        assertTrue(contrastAt(12, middle + 40) > 200);
    }

    @Test
    public void tappedToolWordsSwitchBackgroundAndResetRestoresOverlay() throws Exception {
        openEditScreen();
        float middle = second.getHeight() / 2f;
        tap("Eraser", View.FIND_VIEWS_WITH_TEXT);
        // With the eraser tool chosen, the background is the unblurred image; pixel (4, 80) lies
        // in the first stripe, which is red.
        assertEquals(Color.RED, ((BitmapDrawable) second.getBackground()).getBitmap().getPixel(4, 80));

        // Back to the blur tool before the stroke, so the erased part shows blur.
        tap("Blur", View.FIND_VIEWS_WITH_TEXT);
        drag(10, second.getWidth() - 10, middle);
        assertTrue(contrastAt(12, middle) < 60);
        tap("Reset", View.FIND_VIEWS_WITH_TEXT);

        // Reset brings the whole overlay back, over the erased stroke.
        assertTrue(contrastAt(12, middle) > 200);
    }

    @Test
    public void resetShowsTheBlurThatTheRadiusRemakes() throws Exception {
        openEditScreen();
        tap("Eraser", View.FIND_VIEWS_WITH_TEXT);
        tap("Reset", View.FIND_VIEWS_WITH_TEXT);

        // Remaking the blur after Reset must leave the view with a bitmap that hasn't been
        // recycled.
        second.setBlurImageRadius(20);

        assertFalse(((BitmapDrawable) second.getBackground()).getBitmap().isRecycled());
    }

    @Test
    public void sizeBarSetsTheErasedWidth() throws Exception {
        openEditScreen();
        float middle = second.getHeight() / 2f;
        ((SeekBar) activity.findViewById(R.id.sbSize)).setProgress(100);

        drag(10, second.getWidth() - 10, middle);

        assertTrue(contrastAt(12, middle + 40) < 60);
    }

    @Test
    public void doneSavesJpegAndOpensDoneScreen() throws Exception {
        openEditScreen();

        click(activity.findViewById(R.id.ivDone));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFrag.class.getName(), started.getAction());
        // The saved file's path travels in the extra "frameLayout".
        String path = started.getStringExtra("frameLayout");
        assertTrue(new File(path).getName().endsWith(".jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the format and size without loading pixels.
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // Saved at the view's width, not at the source image's 200 px.
        assertEquals(second.getWidth(), options.outWidth);
        // The path was handed to the media scanner, which Robolectric's shadow records.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void backLeaves() throws Exception {
        openEditScreen();

        click(activity.findViewById(R.id.ivBack));

        // isFinishing is true once finish has been called.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upLeaves() throws Exception {
        openEditScreen();

        // The action bar's Up button has no text, so it is found by its content description.
        tap("Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        assertTrue(activity.isFinishing());
    }
}
