/*
 * Binds EditFrag's views and its single `onClick` handler to an inflated layout. The constructor
 * assigns four plain view fields, then finds five clickable views. Blur, eraser and reset are also
 * stored as `ImageView` fields on the fragment, while back and done only get listeners. Every
 * listener debounces rapid taps and forwards to `onClick`. `unbind` nulls the fragment's fields
 * and removes the five listeners, and a second call throws.
 */
package com.ElbeRel.PortraitMode.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.component.Second;

public class EditFrag_ViewBinding implements Unbinder {
  /**
   * Cleared by `unbind` and checked there to reject a repeated call.
   */
  private EditFrag target;

  /**
   * These five views are kept only so `unbind` can detach their listeners.
   */
  private View ivBlurView;

  private View ivEraserView;

  private View ivResetView;

  private View ivBackView;

  private View ivDoneView;

  public EditFrag_ViewBinding(final EditFrag target, View source) {
    this.target = target;

    View view;
    // `flMain` is bound as a plain View with no type check, because the fragment only resizes and
    // renders it.
    target.flMain = Utils.findRequiredView(source, R.id.flMain, "field 'flMain'");
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", Second.class);
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.sbSize, "field 'sbSize'", SeekBar.class);
    target.sbBlurCorner = Utils.findRequiredViewAsType(source, R.id.sbBlurCorner, "field 'sbBlurCorner'", SeekBar.class);
    // The one lookup fills the fragment's `ivBlur` field, checked as an `ImageView`, and also
    // receives the listener that feeds `onClick`.
    view = Utils.findRequiredView(source, R.id.ivBlur, "field 'ivBlur' and method 'onClick'");
    target.ivBlur = Utils.castView(view, R.id.ivBlur, "field 'ivBlur'", ImageView.class);
    ivBlurView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivEraser, "field 'ivEraser' and method 'onClick'");
    target.ivEraser = Utils.castView(view, R.id.ivEraser, "field 'ivEraser'", ImageView.class);
    ivEraserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReset, "field 'ivReset' and method 'onClick'");
    target.ivReset = Utils.castView(view, R.id.ivReset, "field 'ivReset'", ImageView.class);
    ivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Back and done have no field on the fragment, so `onClick` identifies them only by their view
    // ids.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivDone, "method 'onClick'");
    ivDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditFrag target = this.target;
    // A second `unbind` on the same binding throws, so callers must keep track of whether it has
    // already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMain = null;
    target.second = null;
    target.sbSize = null;
    target.sbBlurCorner = null;
    target.ivBlur = null;
    target.ivEraser = null;
    target.ivReset = null;

    // Removing the listeners drops the references from the views to anonymous listeners that
    // capture the fragment.
    ivBlurView.setOnClickListener(null);
    ivBlurView = null;
    ivEraserView.setOnClickListener(null);
    ivEraserView = null;
    ivResetView.setOnClickListener(null);
    ivResetView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDoneView.setOnClickListener(null);
    ivDoneView = null;
  }
}
