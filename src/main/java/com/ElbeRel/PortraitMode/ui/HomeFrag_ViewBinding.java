/*
 * Binds HomeFrag's camera button and ad view, and routes three clickable views through one
 * debounced listener each to the fragment's `onClick`. The camera view fills a field and receives
 * a listener, while the edit and privacy views only receive listeners. `unbind` clears both fields
 * and detaches all three listeners, and calling it twice throws.
 */
package com.ElbeRel.PortraitMode.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ElbeRel.PortraitMode.R;
import com.google.android.gms.ads.AdView;

public class HomeFrag_ViewBinding implements Unbinder {
  private HomeFrag target;

  private View btnCameraView;

  private View btnEditView;

  private View txtPrivacyPolicyView;

  public HomeFrag_ViewBinding(final HomeFrag target, View source) {
    this.target = target;

    View view;
    // A single lookup both fills `btnCamera` and gets the listener, so the field and the clickable
    // view are the same object.
    view = Utils.findRequiredView(source, R.id.btnCamera, "field 'btnCamera' and method 'onClick'");
    target.btnCamera = view;
    btnCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ad view must be an `AdView`, because the fragment loads or hides it in `onViewCreated`.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    // The edit and privacy views have no fragment field, and their ids are what `onClick` switches
    // on.
    view = Utils.findRequiredView(source, R.id.btnEdit, "method 'onClick'");
    btnEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtPrivacyPolicy, "method 'onClick'");
    txtPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * `target` is cleared first, and a second call fails at the null check. The listener removal
   * that follows relies on the view fields set in the constructor.
   */
  @Override
  public void unbind() {
    HomeFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCamera = null;
    target.adView = null;

    btnCameraView.setOnClickListener(null);
    btnCameraView = null;
    btnEditView.setOnClickListener(null);
    btnEditView = null;
    txtPrivacyPolicyView.setOnClickListener(null);
    txtPrivacyPolicyView = null;
  }
}
