/*
 * Plays the static video list as one ExoPlayer playlist on a surface view, starting at the
 * intent's "position". Under the player, a playlist RecyclerView is given the same list and the
 * same player. The list must be set through setarray before the screen starts, and the player is
 * released when the screen is destroyed.
 */
package com.ZenlaVex.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.PlayListAdapter;
import com.ZenlaVex.model.VideoItem;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Static, so it outlives the screen and holds whatever was last set; it starts empty, which
     * gives a player with no items.
     */
    private static List<VideoItem> list = new ArrayList<>();
    private SimpleExoPlayer player;

    /**
     * The videos to play; set by the list that starts this screen, whose intent's "position" is
     * the one to start from.
     */
    public static void setarray(List<VideoItem> videoItems) {
        list = videoItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        player = new SimpleExoPlayer.Builder(this).build();
        List<MediaItem> mediaItems = new ArrayList<>();
        for (VideoItem videoItem : list) {
            // Each item's DATA, a file path, becomes one media item in the list's order, so
            // playlist index i is list.get(i).
            mediaItems.add(MediaItem.fromUri(videoItem.getDATA()));
        }
        player.setMediaItems(mediaItems);
        // Seeks to the playlist item at that index and to 0 ms within it; with no "position"
        // extra, the first item plays.
        player.seekTo(getIntent().getIntExtra("position", 0), 0);
        player.setVideoSurfaceView(findViewById(R.id.surface));
        // Prepared only after the items and the surface are set; setPlayWhenReady then starts
        // playback once it has buffered.
        player.prepare();
        player.setPlayWhenReady(true);

        RecyclerView recyclerView = findViewById(R.id.playlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the very list whose order the media items follow, so its row positions
        // match the player's indexes.
        recyclerView.setAdapter(new PlayListAdapter(this, list, player));
    }

    @Override
    protected void onDestroy() {
        // Frees the player's decoders before the activity goes; the player cannot be used after
        // this.
        player.release();
        super.onDestroy();
    }
}
