/*
 * Lists VideoItems as playlist cards. Each card shows a Glide-loaded thumbnail from the item's
 * getDATA value, its display name and its duration. Tapping a card moves the shared
 * SimpleExoPlayer to the same index, so the list's order has to match the player's playlist.
 */
package com.ZenlaVex.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenlaVex.R;
import com.ZenlaVex.model.VideoItem;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.holder> {

    private final List<VideoItem> list;
    private final Activity ctx;
    /**
     * Shared with the caller: clicks here control playback directly rather than going through a
     * callback.
     */
    private final SimpleExoPlayer player;

    public PlayListAdapter(Activity activity, List<VideoItem> list, SimpleExoPlayer player) {
        this.ctx = activity;
        this.list = list;
        this.player = player;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(ctx).inflate(R.layout.playlist_card, parent, false);
        return new holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {

        // Holders are recycled, and the click listener in the constructor reads this field, so it
        // must be refreshed on every bind.
        holder.position = position;

        // Glide replaces any earlier request on a recycled ImageView, so a reused card does not
        // show the previous item's thumbnail.
        Glide.with(ctx).load(list.get(position).getDATA()).into(holder.thumbImage);

        holder.nameTxt.setText(list.get(position).getDISPLAY_NAME());

        holder.durationTxt.setText(list.get(position).getDURATION());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class holder extends RecyclerView.ViewHolder {

        final ImageView thumbImage;
        final TextView nameTxt, durationTxt;
        int position;

        holder(@NonNull View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.thumb);
            nameTxt = itemView.findViewById(R.id.name);
            durationTxt = itemView.findViewById(R.id.duration);

            // Jumps the player to this item's index in its playlist
            itemView.setOnClickListener(view -> player.seekTo(position, 0));
        }
    }
}
