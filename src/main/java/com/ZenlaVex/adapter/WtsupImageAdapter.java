/*
 * Feeds a RecyclerView from a list that mixes image entries (view type 1) with ad placeholders
 * (any other type, shown as type 2). Images load through Glide into a plain holder, and each ad
 * holder requests its ad once, when the holder is created. A tap opens ViewImageActivity with a
 * second, ad-free list and the tapped item's index in that list, so the viewer pages through
 * images only.
 */
package com.ZenlaVex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ZenlaVex.R;
import com.ZenlaVex.activity.ViewImageActivity;
import com.ZenlaVex.model.VideoItem;
import com.ZenlaVex.utils.BannerAd;
import com.ZenlaVex.utils.constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class WtsupImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * wtsupImageList drives positions and view types; duplist is what the viewer pages through and
     * is meant to hold the same items without the ad entries.
     */
    Activity activity;
    List<VideoItem> wtsupImageList;
    List<VideoItem> duplist;

    public WtsupImageAdapter(Activity activity, List<VideoItem> list, List<VideoItem> duplist) {
        this.activity = activity;
        wtsupImageList = list;
        this.duplist = duplist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // getItemViewType only ever returns 1 or 2, so the exception branch is reached only by
        // other callers.
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_wtsupimage, parent, false);
            return new ImageHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.item_adlayout, parent, false);
            return new ViewHolderADS(view);
        } else {
            throw new RuntimeException("The type has to be ONE or TWO");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 is treated as an ad row.
        if (wtsupImageList.get(position).getViewType() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // Ad holders need no binding here because their content is requested in their constructor.
        if (holder.getItemViewType() == 1) {
            ImageView imageView = holder.itemView.findViewById(R.id.wtsupImage);

            // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
            // disk cache, so scrolling back reloads from the cache.
            Glide.with(activity).load(wtsupImageList.get(position).getDATA()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer's list is handed over statically, so it has to be set before
                    // startActivity. The position captured at bind time is mapped with indexOf
                    // into duplist; for example, with an ad at index 6, adapter position 7 becomes
                    // index 6. If the item is not in duplist, indexOf yields -1.
                    ViewImageActivity.setImageArray(duplist);
                    activity.startActivity(new Intent(activity, ViewImageActivity.class).putExtra("position", duplist.indexOf(wtsupImageList.get(position))));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return wtsupImageList.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    private class ViewHolderADS extends RecyclerView.ViewHolder {
        RelativeLayout adsLayout;
        CardView adsroot;

        ViewHolderADS(View itemView) {
            super(itemView);
            adsLayout = itemView.findViewById(R.id.adLayout);
            adsroot = itemView.findViewById(R.id.adsroot);

            // When constant.loaded is set, BannerAd.preloadedadmid fills adsLayout; otherwise
            // LoadAdmobNativeAdvanced receives both the layout and the card root. Because this
            // runs once per created holder, a recycled ad holder keeps its existing ad.
            if (constant.loaded) {
                BannerAd.preloadedadmid(activity, adsLayout);

            } else {
                BannerAd.LoadAdmobNativeAdvanced(activity, adsLayout, adsroot);


            }
        }
    }
}
