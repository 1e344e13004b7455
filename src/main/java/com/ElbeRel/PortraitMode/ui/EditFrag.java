/*
 * Lets the user blur or restore parts of one image and then saves the result. `onCreate` reads the
 * image path from the arguments built by `createArguments`. `onViewCreated` loads the bitmap,
 * hands it to the `Second` view and configures two seek bars that drive its stroke width and blur
 * radius through one shared listener. It also registers a one-shot layout listener that shrinks
 * `flMain` to the image's aspect ratio once the frame's real size is known. Tapping done renders
 * `flMain` to a JPEG, adds it to the gallery and opens DoneFrag with the saved path.
 */
package com.ElbeRel.PortraitMode.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.base.BaseActivity;
import com.ElbeRel.PortraitMode.callback.BitmapCache;
import com.ElbeRel.PortraitMode.callback.ShareHelper;
import com.ElbeRel.PortraitMode.component.Second;

public class EditFrag extends Fragment {

    /**
     * Holds `flMain`'s measured size from its first layout pass. It stays null until the layout
     * listener fires, and `updateFrameSize` is only called after it is set.
     */
    private Point previewSize;
    private String imagePath;
    /**
     * The source image loaded in `onViewCreated`. `updateFrameSize` tolerates it being null or
     * recycled by doing nothing.
     */
    private Bitmap bitmap;
    private BitmapCache imageManager;
    private ShareHelper appManager;
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.second)
    Second second;
    @BindView(R.id.sbSize)
    SeekBar sbSize;
    @BindView(R.id.sbBlurCorner)
    SeekBar sbBlurCorner;
    @BindView(R.id.ivBlur)
    ImageView ivBlur;
    @BindView(R.id.ivEraser)
    ImageView ivEraser;
    @BindView(R.id.ivReset)
    ImageView ivReset;
    /**
     * A single listener serves both seek bars and tells them apart by identity, so a new bar needs
     * its own branch here.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == sbSize) {
                // Maps progress 0..145 to a stroke width of 5..150, so the pen never reaches zero
                // width.
                second.setStrokeWidth(progress + 5);
            } else if (seekBar == sbBlurCorner) {
                // Maps progress 0..24 to a blur radius of 1..25, so the mask filter never gets a
                // zero radius.
                second.setBlurMaskFilter(progress + 1);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Callers must pass this bundle as the fragment's arguments. `onCreate` reads the same "path"
     * key and dereferences the arguments without a null check.
     */
    public static Bundle createArguments(String path) {
        Bundle result = new Bundle();
        result.putString("path", path);
        return (result);
    }

    /**
     * A null view, or an observer that is no longer alive, means the frame is never resized and
     * keeps its layout-defined size.
     */
    private void listenForLayout(final View view) {
        if (view == null) {
            return;
        }
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself so only the first layout is used. On later
                        // passes `flMain` would report its already-fitted size and shrink toward
                        // it again. Older platforms only offer the deprecated remove method.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // Captures the frame's full available size before `updateFrameSize` shrinks
                    // it.
                    previewSize = new Point(view.getWidth(), view.getHeight());
                    updateFrameSize();
                }
            });
        }
    }

    private void updateFrameSize() {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        Point newSize = fitSize(new Point(bitmap.getWidth(), bitmap.getHeight()), previewSize);
        // Only the width and height of the existing layout params are changed, so any other params
        // set in the layout are kept.
        ViewGroup.LayoutParams params = flMain.getLayoutParams();
        params.width = newSize.x;
        params.height = newSize.y;
        flMain.setLayoutParams(params);
    }

    /**
     * Greys all three tool icons and then clears the filter on the chosen one, so only the active
     * tool shows its own colours.
     */
    private void tintIcons(ImageView current) {
        int dark = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey_dark);
        ivBlur.setColorFilter(dark);
        ivEraser.setColorFilter(dark);
        ivReset.setColorFilter(dark);
        current.setColorFilter(null);
    }

    // Scales srcSize to fit inside maxSize while keeping its aspect ratio.
    public Point fitSize(Point srcSize, Point maxSize) {
        // Despite their names, `rWidth` ends up holding the fitted height and `rHeight` the fitted
        // width. For example, a 4000x3000 source in a 1080x1920 frame gives a ratio of 1.333, a
        // height of 1080/1.333=810 and a width of 1080, which returns (1080, 810).
        float aspectRatio = ((float) srcSize.x) / srcSize.y;
        float rWidth = maxSize.x / aspectRatio;
        float rHeight = maxSize.x;
        // When the width-limited height would overflow the frame, the height is capped instead. A
        // 1000x3000 source has a ratio of 0.333 and a height of 3240, which exceeds 1920, so the
        // height becomes 1920 and the width 1920*0.333=640, returning (640, 1920).
        if (rWidth > maxSize.y) {
            rWidth = maxSize.y;
            rHeight = rWidth * aspectRatio;
        }
        // Casting to int truncates, so the result can be up to one pixel smaller than the exact
        // fit on each side.
        return new Point((int) rHeight, (int) rWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().show();
        View view = inflater.inflate(R.layout.frag_edit, container, false);
        // Fills the `@BindView` fields and wires `onClick` through the generated binding. It must
        // run before `onViewCreated` touches any of those views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bitmap is requested with 2000 by 2000 as the bounds passed to the cache. The layout
        // listener registered next relies on this field when it sizes the frame.
        bitmap = imageManager.loadBitmap(imagePath, 2000, 2000);
        listenForLayout(flMain);
        second.setBitmap(bitmap);
        // Blur is the starting tool, which is why `ivBlur` is then tinted as selected.
        second.showBlurBackground();
        tintIcons(ivBlur);
        int colorPrimary = android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorAccent);
        appManager.tintSeekBar(sbSize, colorPrimary);
        appManager.tintSeekBar(sbBlurCorner, colorPrimary);
        // The maximum is set before the listener and the progress, so the starting value lies
        // within range. Setting the listener first lets the initial progress reach `second` as a
        // blur radius of 4.
        sbBlurCorner.setMax(24);
        sbBlurCorner.setOnSeekBarChangeListener(seekBarListener);
        sbBlurCorner.setProgress(3);
        // A progress of 20 on a range of 0..145 gives an initial stroke width of 25.
        sbSize.setMax(145);
        sbSize.setOnSeekBarChangeListener(seekBarListener);
        sbSize.setProgress(20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageManager = BitmapCache.getInstance();
        appManager = ShareHelper.getInstance();
        Bundle arguments = getArguments();
        // `getArguments()` is null unless the fragment was given a bundle, such as one from
        // `createArguments`, before being added.
        imagePath = arguments.getString("path");
    }

    @OnClick({R.id.ivBack, R.id.ivDone, R.id.ivBlur, R.id.ivEraser, R.id.ivReset})
    void onClick(View view) {
        // Blur and eraser switch the editing mode and move the highlight. Reset only rescales the
        // background and leaves the current tool highlighted.
        switch (view.getId()) {
            case R.id.ivBack:
                getActivity().onBackPressed();
                break;
            case R.id.ivDone:
                saveAndOpenDone();
                break;
            case R.id.ivBlur:
                second.showBlurBackground();
                tintIcons(ivBlur);
                break;
            case R.id.ivEraser:
                second.showOriginalBackground();
                tintIcons(ivEraser);
                break;
            case R.id.ivReset:
                second.showScaledBackground();
                break;
        }
    }

    private void saveAndOpenDone() {

        // This local `bitmap` is `flMain` rendered with its edits and shadows the source-image
        // field. If it cannot be produced, the save silently does nothing.
        Bitmap bitmap = imageManager.getBitmapFromView(flMain);
        if (bitmap == null) {
            return;
        }
        // A new .jpg file is created for each save. The returned file is dereferenced directly,
        // and only the path that `saveBitmap` reports is used afterwards.
        String tempFile = imageManager.createImageFile(getActivity(), ".jpg").getPath();
        String path = imageManager.saveBitmap(bitmap, tempFile);
        if (path == null) {
            return;
        }
        // DoneFrag opens only after the file has been saved and added to the gallery, so it always
        // receives a path that exists.
        imageManager.addToGallery(getActivity(), path);
        ((BaseActivity) getActivity()).openSubActivity(DoneFrag.class.getName(), DoneFrag.createArguments(path));
        ((BaseActivity) getActivity()).showInterstitialAdIfLoaded();
    }

}
