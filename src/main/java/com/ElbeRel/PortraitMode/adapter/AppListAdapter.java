/*
 * Shows a list of AppInfo entries as fixed-size tiles in a RecyclerView. It binds each tile's
 * image through Glide, sets its name, and stores the AppInfo as the tag of its cover layout. Tile
 * sizes come from the itemSize passed in, and every new holder sizes its views and plays a pulse
 * after 100 ms. A tap on a cover hands the tagged AppInfo to the listener, then redraws every row.
 */
package com.ElbeRel.PortraitMode.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ElbeRel.PortraitMode.R;
import com.ElbeRel.PortraitMode.callback.PulseAnimator;
import com.ElbeRel.PortraitMode.callback.ResultCallback;
import com.ElbeRel.PortraitMode.model.AppInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ResultCallback listener;
    List<AppInfo> items;
    private int itemSize;
    PulseAnimator pulseAnimator;

    public AppListAdapter(Context context, List<AppInfo> apps, int itemSize, ResultCallback listener) {
        this.context = context;
        this.items = new ArrayList<>(apps);
        // Removes the ninth entry, when there is one, from its own copy, so the list passed in (such
        // as PortraitApp.apps) keeps that entry.
        if (this.items.size() > 8) {
            this.items.remove(8);
        }
        this.listener = listener;
        // Integer division gives the tile width: 1080 yields 1080/3 - 20 = 340. Inputs below 63
        // yield zero or less.
        this.itemSize = itemSize / 3 - 20;
        pulseAnimator = PulseAnimator.getInstance();
    }

    @Override
    public int getItemCount() {
        // Caps the row count at 12. For example, 20 apps become 19 after the removal above, and 12
        // of them show: the original entries 0 to 7, then 9 to 12.
        return Math.min(12, items.size());
    }

    @Override
    public int getItemViewType(final int position) {
        // There is one row type, so onCreateViewHolder ignores viewType.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // Passing false lets RecyclerView attach the row itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_app_item, parent, false);
        return new IMAGE_ITEMS(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Shows at most 12 entries; a shorter list shows each of its entries.
        if (position > 11) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates IMAGE_ITEMS.
        IMAGE_ITEMS viewHolder = (IMAGE_ITEMS) holder;
        // The target size matches the card set in the holder; for itemSize 340, that is 170 + 113
        // = 283 pixels square.
        Glide.with(context)
                .load(Uri
                        .parse(items.get(position).getImageUrl()))
                .apply(new RequestOptions().override(itemSize / 2 + itemSize / 3, itemSize / 2 + itemSize / 3).diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(viewHolder.imageView);
        viewHolder.text.setText(items.get(position).getName());
        // The tag carries the AppInfo, so onClick can pass it on without a position lookup.
        viewHolder.ivFameCover.setTag(items.get(position));
    }

    public class IMAGE_ITEMS extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image_frame_item)
        ImageView imageView;
        @BindView(R.id.progressBar)
        ProgressBar progressBar;
        @BindView(R.id.iv_frame_cover)
        LinearLayout ivFameCover;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.iv_image_frame_layout)
        CardView cardView;


        public IMAGE_ITEMS(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cover is one fifth taller than wide, so 340 wide gives 408 high.
            ivFameCover.getLayoutParams().width = itemSize;
            ivFameCover.getLayoutParams().height = itemSize + itemSize / 5;

            cardView.getLayoutParams().width = itemSize / 2 + itemSize / 3;
            cardView.getLayoutParams().height = itemSize / 2 + itemSize / 3;

            // The pulse runs on the card 100 ms after the holder is created, and only once per
            // holder, not on each rebind.
            cardView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pulseAnimator.playPulse(cardView, null);
                }
            }, 100);
        }

        @OnClick(R.id.iv_frame_cover)
        void onClick(View view) {
            // The listener receives the AppInfo stored in the tag during binding, and then every
            // row is rebound.
            listener.onResult(view.getTag());
            AppListAdapter.this.notifyDataSetChanged();
        }
    }
}
