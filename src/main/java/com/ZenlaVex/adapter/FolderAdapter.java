/*
 * Shows video folders in a RecyclerView, with ad rows mixed in, and each FolderModel's view type
 * decides which row layout it gets. Folder rows show the bucket name and a video count. Tapping a
 * folder row opens VideoListActivity with that folder's bid and bucket as extras. Ad rows get no
 * per-position data: each ad holder loads its ad once, when it is created.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZenlaVex.R;
import com.ZenlaVex.activity.VideoListActivity;
import com.ZenlaVex.model.FolderModel;
import com.ZenlaVex.utils.BannerAd;
import com.ZenlaVex.utils.constant;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored but not read anywhere in this adapter.
     */
    private final int width;
    private final List<FolderModel> list;
    private final Activity ctx;

    public FolderAdapter(Activity context, List<FolderModel> list, int width) {
        this.ctx = context;
        this.list = list;
        this.width = width;
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 1 is mapped to 2, so every item that is not a folder becomes an
        // ad row.
        if (list.get(position).getViewType() == 1) {
            return 1;
        }else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(ctx);
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_folder, parent, false);
            viewHolder = new FolderHolder(view);
        }
        else if (viewType == 2) {

            View view = inflater.inflate(R.layout.item_adlayout, parent, false);
            viewHolder = new ViewHolderADS(view);
        }else {
            // Only reachable if a view type other than 1 or 2 is passed in, which getItemViewType
            // above never returns.
            throw new RuntimeException("The type has to be ONE or TWO");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Ad rows are skipped here because their content is set up in the ViewHolderADS
        // constructor, not on bind.
        if (holder.getItemViewType() == 1) {

            FolderHolder folderHolder = (FolderHolder) holder;
            // The click listener is created once per holder, so it reads this field to find the
            // item currently bound to the row.
            folderHolder.pos = position;
            folderHolder.nameTxt.setText(list.get(position).bucket);
            // size is compared as a String, so "1" gives "1 Video" and "3" gives "3 Videos".
            if (list.get(position).size.equals("1")) {
                folderHolder.totTxt.setText(list.get(position).size + " Video");
            }else {
                folderHolder.totTxt.setText(list.get(position).size + " Videos");
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class FolderHolder extends RecyclerView.ViewHolder {

        final TextView nameTxt, totTxt;
        final LinearLayout rootView;
        int pos;

        FolderHolder(@NonNull View itemView) {
            super(itemView);

            nameTxt = itemView.findViewById(R.id.name);
            totTxt = itemView.findViewById(R.id.duration);
            rootView = itemView.findViewById(R.id.card);

            rootView.setOnClickListener(view -> {

                // The intent is built with the application context but started from the activity,
                // so it runs in the activity's task.
                Intent intent = new Intent(ctx.getApplicationContext(), VideoListActivity.class);
                intent.putExtra("id", list.get(pos).bid);
                intent.putExtra("name", list.get(pos).bucket);
                ctx.startActivity(intent);

            });

        }
    }

    private class ViewHolderADS extends RecyclerView.ViewHolder{

        RelativeLayout adsLayout;
        CardView adsroot;

        ViewHolderADS(View itemView) {
            super(itemView);

            adsLayout = itemView.findViewById(R.id.adLayout);
            adsroot = itemView.findViewById(R.id.adsroot);

            // This runs only when a holder is created, so a recycled ad row keeps the ad it first
            // loaded. constant.loaded decides between the preloaded ad and a new native ad
            // request.
            if (constant.loaded) {
                BannerAd.preloadedadmid(ctx, adsLayout);

            }else {

                BannerAd.LoadAdmobNativeAdvanced(ctx, adsLayout, adsroot);

            }

        }
    }
}
