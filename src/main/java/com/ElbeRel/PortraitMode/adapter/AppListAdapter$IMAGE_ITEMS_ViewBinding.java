/*
 * Finds the five views of one list row inside the given root view, stores them in the holder's
 * fields, and routes taps on the cover layout to the holder's onClick. The unbind method undoes
 * this exactly once: it clears every field, detaches the click listener and drops its own
 * references, so a second call throws.
 */
package com.ElbeRel.PortraitMode.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ElbeRel.PortraitMode.R;

public class AppListAdapter$IMAGE_ITEMS_ViewBinding implements Unbinder {
   private AppListAdapter.IMAGE_ITEMS target;
   private View frameCover;

   public AppListAdapter$IMAGE_ITEMS_ViewBinding(final AppListAdapter.IMAGE_ITEMS target, View source) {
      this.target = target;
      target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_image_frame_item, "field 'imageView'", ImageView.class);
      target.cardView = Utils.findRequiredViewAsType(source, R.id.iv_image_frame_layout, "field 'cardView'", CardView.class);
      target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
      // The cover is looked up once as a plain View, so the same reference serves the typed field,
      // the click listener and the later unbind.
      View view = Utils.findRequiredView(source, R.id.iv_frame_cover, "field 'ivFameCover' and method 'onClick'");
      target.ivFameCover = Utils.castView(view, R.id.iv_frame_cover, "field 'ivFameCover'", LinearLayout.class);
      this.frameCover = view;
      // ButterKnife's debouncing listener keeps rapid repeat taps from each reaching onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
   }

   @Override
   public void unbind() {
      AppListAdapter.IMAGE_ITEMS bound = this.target;
      if(bound == null) {
         // The target is null only after an earlier unbind.
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         bound.imageView = null;
         bound.cardView = null;
         bound.progressBar = null;
         bound.ivFameCover = null;
         bound.text = null;
         // Removing the listener stops the view from holding the anonymous listener, which
         // references the old holder.
         this.frameCover.setOnClickListener(null);
         this.frameCover = null;
      }
   }
}
