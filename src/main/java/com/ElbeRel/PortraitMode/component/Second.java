/*
 * Custom view for a portrait-style blur. The view's background holds either the source image or a
 * blurred copy, and a foreground bitmap made from the source is drawn over it. Finger strokes are
 * collected in a path that onDraw replays onto the foreground with a transparent destination-in
 * paint, which erases it so the background shows through. While a finger moves, a magnifier circle
 * shows an enlarged part of the view captured at touch-down. setBitmap must be called before the
 * view is first sized, because onSizeChanged builds the foreground, its canvas and the magnifier
 * shader from the source.
 */
package com.ElbeRel.PortraitMode.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class Second extends View {

    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    /**
     * Foreground layer created in onSizeChanged. Pixels erased by strokes stay erased until
     * something is drawn over them through mCanvas.
     */
    private Bitmap mBitmap;
    public Canvas mCanvas;
    int touchX = 0;
    int touchY = 0;
    int brushRadius = 0;
    private int blurRadius = 15;
    int bitmapWidth, bitmapHeight;
    /**
     * Records whether the blurred background is current, so that setBlurImageRadius swaps the
     * background only in that case.
     */
    private boolean blurShown;

    /**
     * Set only between the first move and the lift of a gesture; onDraw draws the magnifier while
     * it is set.
     */
    private boolean touching;
    private Matrix mShaderMatrix;
    private Paint shaderPaint;
    private Paint borderPaint;
    private Path mPath;
    private Paint mPaint;

    public Second(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.v("Panel", ">>>>>>");
        brushRadius = 20;

        // Initialize the paints
        mPath = new Path();
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setAlpha(0);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(40);
        // DST_IN keeps the destination scaled by the paint's alpha, so with alpha 0 every pixel
        // the stroke covers becomes transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mPaint.setMaskFilter(new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL));

        mPaint.setAntiAlias(true);

    }

    // Create the blurred image
    private void createBlurredBitmap() {
        // A mutable copy is blurred because BlurUtil recycles the bitmap it receives, and this
        // keeps sourceBitmap usable.
        blurredBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        blurredBitmap = BlurUtil.blur(getContext(), blurredBitmap, blurRadius);
    }

    /**
     * Renders the whole view, background included, into a new bitmap. The view must already have a
     * nonzero size, because Bitmap.createBitmap rejects zero dimensions.
     */
    public Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    public void showBlurBackground(){
        blurShown = true;
        if (mCanvas != null) {
            // Bakes the current look into the foreground, including the background seen through
            // erased areas. The path is then cleared so new strokes start from that result.
            mCanvas.drawBitmap(captureView(this), 0, 0, null);
            mPath.reset();
        }

        if(blurredBitmap == null)
            createBlurredBitmap();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(new BitmapDrawable(getResources(), blurredBitmap));
        else
            setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
    }

    public void showOriginalBackground(){
        blurShown = false;
        if (mCanvas != null) {
            Bitmap orgBit = captureView(this);
            mCanvas.drawBitmap(orgBit, 0, 0, null);
            mPath.reset();
            invalidate();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(new BitmapDrawable(getResources(), sourceBitmap));
        else
            setBackgroundDrawable(new BitmapDrawable(getResources(), sourceBitmap));
    }

    /**
     * Unlike showBlurBackground, this draws the scaled source back over the foreground instead of
     * the captured view, which paints over earlier erasures before the blurred background is
     * shown.
     */
    public void showScaledBackground(){
        blurShown = true;
        if (mCanvas != null) {
            Bitmap orgBit = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
            mCanvas.drawBitmap(orgBit, 0, 0, null);
            mPath.reset();
        }

        if(blurredBitmap == null)
            createBlurredBitmap();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setBackground(new BitmapDrawable(getResources(), blurredBitmap));
        else
            setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas)
    {
        // The whole accumulated path is replayed on every frame. Replaying does no harm, because
        // erased pixels stay transparent.
        mCanvas.drawPath(mPath, mPaint);
        Rect destRect = new Rect();
        destRect.set(0,0,bitmapWidth,bitmapHeight);
        // View draws its background before onDraw, so drawing the foreground here lets the erased
        // areas show that background.
        canvas.drawBitmap(mBitmap, null, destRect, new Paint());

        super.onDraw(canvas);
        if(touching) {
            // Return if the shader has not been initialized
            if (shaderPaint == null)
                return;
            // Create a new matrix (needed to map the tooltip bitmap to a proper location)
            if (mShaderMatrix == null) {
                mShaderMatrix = new Matrix();
            }
            // Reset and set new transform matrix for the shader
            mShaderMatrix.reset();
            RectF srcRect = new RectF(touchX-50,touchY-50,touchX+50,touchY+50);
            RectF tarRect = new RectF(200,200,400,400);

            // Maps a 100-pixel square around the touch onto a 200-pixel square, a 2x zoom. For a
            // touch at (300,300), the source square 250..350 maps to 200..400, so the touched
            // pixel appears at (300,300) inside the circle.
            mShaderMatrix.setRectToRect(srcRect, tarRect, Matrix.ScaleToFit.CENTER);
            shaderPaint.getShader().setLocalMatrix(mShaderMatrix);

            // Draw a circle with the tooltip as background
            canvas.drawCircle(200, 200, 200, shaderPaint);
            // Draw border for the circle
            if (borderPaint == null) {
                borderPaint = new Paint();
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(5);
                borderPaint.setColor(Color.WHITE);
            }
            canvas.drawCircle(200, 200, 200, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh){
        super.onSizeChanged(w, h, oldw, oldh);
        // Adjust the source image to fit the current screen
        if (sourceBitmap == null)
            return;
        Bitmap orgBit = Bitmap.createScaledBitmap(sourceBitmap, w, h, true);
        mBitmap = Bitmap.createBitmap(orgBit.getWidth(), orgBit.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas();
        mCanvas.setBitmap(mBitmap);
        mCanvas.drawBitmap(orgBit, 0, 0, null);
        bitmapWidth = orgBit.getWidth();
        bitmapHeight = orgBit.getHeight();

        // Create the shader used for the magnified tooltip circle
        BitmapShader shader = new BitmapShader(orgBit, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Initial magnifier shader; each touch-down replaces it with a capture of the current
        // view.
        shaderPaint = new Paint();
        shaderPaint.setShader(shader);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(shaderPaint!=null){
                    // The view is captured again at each touch-down, so the magnifier shows the
                    // current state with its erasures rather than the untouched source.
                    BitmapShader shader = new BitmapShader(captureView(this), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    shaderPaint.setShader(shader);
                }
                mPath.moveTo(touchX, touchY);
                // Returning true claims the gesture, so the later move and up events reach this
                // view even though those cases return false.
                return true;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            default:
                return false;
        }
        invalidate();
        mPath.lineTo(touchX, touchY);
        invalidate();
        return false;

    }

    public void setBitmap(Bitmap resBitmap){
        sourceBitmap = resBitmap;
    }

    // Set the blur image radius
    public void setBlurImageRadius(int blurImageRadius){
        blurRadius = blurImageRadius;
        if (blurredBitmap!=null && !blurredBitmap.isRecycled()){
            blurredBitmap.recycle();
        }
        createBlurredBitmap();

        // The background is replaced only while the blurred view is active. Otherwise the new
        // bitmap waits for the next showBlurBackground or showScaledBackground call.
        if(blurShown){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                setBackground(new BitmapDrawable(getResources(), blurredBitmap));
            else
                setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
        }
    }

    public void setBlurMaskFilter(float blurMaskFilter){
        mPaint.setMaskFilter(new BlurMaskFilter(blurMaskFilter, BlurMaskFilter.Blur.NORMAL));
        // Resetting the path stops onDraw from replaying earlier strokes with the new settings;
        // what those strokes erased stays erased.
        mPath.reset();
    }

    public void setStrokeWidth(float strokeWid){
        mPaint.setStrokeWidth(strokeWid);
        mPath.reset();
    }
}
