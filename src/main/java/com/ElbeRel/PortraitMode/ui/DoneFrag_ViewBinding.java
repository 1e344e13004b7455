/*
 * Binds a DoneFrag's view fields and click handling to its inflated view hierarchy. The
 * constructor looks up each required view by id in `source`, checks its type and assigns it to the
 * matching field on the fragment. It also attaches a debouncing click listener to nine views, and
 * every one of them forwards to the fragment's single `onClick`. Views that carry a listener are
 * also kept here so `unbind` can detach them later. `unbind` nulls the fragment's view fields and
 * listeners, and it may run only once per binding.
 */
package com.ElbeRel.PortraitMode.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ElbeRel.PortraitMode.R;

public class DoneFrag_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. `unbind` clears it, and a later `unbind` call checks it
   * to refuse a second run.
   */
  private DoneFrag target;

  /**
   * This and the following view fields are kept only so `unbind` can remove the click listeners it
   * attached. They are not exposed to the fragment.
   */
  private View badView;

  private View rateClickView;

  private View goodView;

  private View excellentView;

  private View shareTwitterView;

  private View shareFacebookView;

  private View shareView;

  private View shareInstaView;

  private View shareWhatsappView;

  /**
   * Runs once with the fragment's root view. A layout that lacks any of these ids, or has a view
   * of the wrong type, fails here rather than later in the fragment.
   */
  public DoneFrag_ViewBinding(final DoneFrag target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.moreAppsLayout = Utils.findRequiredViewAsType(source, R.id.moreAppsLayout, "field 'moreAppsLayout'", LinearLayout.class);
    target.feedbackLayout = Utils.findRequiredViewAsType(source, R.id.feedbackLayout, "field 'feedbackLayout'", LinearLayout.class);
    target.mainBottomLayout = Utils.findRequiredViewAsType(source, R.id.mainBottomLayout, "field 'mainBottomLayout'", RelativeLayout.class);
    target.appList = Utils.findRequiredViewAsType(source, R.id.appList, "field 'appList'", RecyclerView.class);
    target.badImage = Utils.findRequiredViewAsType(source, R.id.badImage, "field 'badImage'", ImageView.class);
    target.goodImage = Utils.findRequiredViewAsType(source, R.id.goodImage, "field 'goodImage'", ImageView.class);
    target.excellentImage = Utils.findRequiredViewAsType(source, R.id.excellentImage, "field 'excellentImage'", ImageView.class);
    target.badText = Utils.findRequiredViewAsType(source, R.id.badText, "field 'badText'", TextView.class);
    target.goodText = Utils.findRequiredViewAsType(source, R.id.goodText, "field 'goodText'", TextView.class);
    target.excellentText = Utils.findRequiredViewAsType(source, R.id.excellentText, "field 'excellentText'", TextView.class);
    target.information0 = Utils.findRequiredViewAsType(source, R.id.information0, "field 'information0'", TextView.class);
    target.information1 = Utils.findRequiredViewAsType(source, R.id.information1, "field 'information1'", TextView.class);
    target.information2 = Utils.findRequiredViewAsType(source, R.id.information2, "field 'information2'", TextView.class);
    target.rateImage = Utils.findRequiredViewAsType(source, R.id.rateimage, "field 'rateImage'", ImageView.class);
    target.rateText = Utils.findRequiredViewAsType(source, R.id.rateText, "field 'rateText'", TextView.class);
    // The rate view is looked up once and serves two roles: it fills the fragment's `rateclick`
    // field and it receives the click listener. The lookup message names both uses.
    view = Utils.findRequiredView(source, R.id.rateClick, "field 'rateclick' and method 'onClick'");
    // `castView` checks that the view found for the id is a `LinearLayout` before assigning it to
    // the fragment field.
    target.rateclick = Utils.castView(view, R.id.rateClick, "field 'rateclick'", LinearLayout.class);
    rateClickView = view;
    // Each listener filters rapid repeat clicks before calling the fragment's `onClick`, which
    // must then tell the source view apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The share targets have no field on the fragment. Only a listener is attached, so `onClick`
    // is their only link to the fragment.
    view = Utils.findRequiredView(source, R.id.share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'");
    shareInstaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'");
    shareWhatsappView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTwitter, "method 'onClick'");
    shareTwitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three rating views follow the same pattern. Their icons and labels were bound separately
    // above as `badImage`/`badText` and so on, so the fragment can restyle them when one is
    // clicked.
    view = Utils.findRequiredView(source, R.id.bad, "method 'onClick'");
    badView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.good, "method 'onClick'");
    goodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.excellent, "method 'onClick'");
    excellentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once. Afterwards the fragment's bound fields are null and none of the
   * listened views forward clicks.
   */
  @Override
  public void unbind() {
    DoneFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before anything else, so a failure partway through still
    // leaves the binding marked as used.
    this.target = null;

    target.imageView = null;
    target.moreAppsLayout = null;
    target.feedbackLayout = null;
    target.mainBottomLayout = null;
    target.appList = null;
    target.badImage = null;
    target.goodImage = null;
    target.excellentImage = null;
    target.badText = null;
    target.goodText = null;
    target.excellentText = null;
    target.information0 = null;
    target.information1 = null;
    target.information2 = null;
    target.rateImage = null;
    target.rateText = null;
    target.rateclick = null;

    // Detaching each listener matters because the anonymous listeners capture the fragment. Views
    // that outlive the binding would otherwise keep calling into it.
    rateClickView.setOnClickListener(null);
    rateClickView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareInstaView.setOnClickListener(null);
    shareInstaView = null;
    shareWhatsappView.setOnClickListener(null);
    shareWhatsappView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
    shareTwitterView.setOnClickListener(null);
    shareTwitterView = null;
    badView.setOnClickListener(null);
    badView = null;
    goodView.setOnClickListener(null);
    goodView = null;
    excellentView.setOnClickListener(null);
    excellentView = null;
  }
}
