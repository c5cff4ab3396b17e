/*
 * Lists the status videos found in the Whatsapp/Media/.statuses folder of external storage, with a
 * child ImageFragment for the status images placed above them. onCreateView shows a progress bar
 * and starts an AsyncTask. The task builds one VideoItem per .mp4 file off the main thread, into
 * the shared list field. Its onPostExecute, on the main thread, hides the bar and then either
 * hands the list to a VideoAdapter, with ad placeholders inserted, or shows the empty view.
 */
package com.ZenlaVex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.VideoAdapter;
import com.ZenlaVex.model.MediaQuery;
import com.ZenlaVex.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lint objects to a fragment with a constructor that takes arguments; this annotation silences
 * that check.
 */
@SuppressLint("ValidFragment")
public class WtsupVideoFragment extends Fragment {

    private List<VideoItem> list;
    Activity activity;
    ProgressBar progressBar;
    LinearLayout noVideoLayout;
    private RecyclerView recyclerView;
    /**
     * Set only by the Activity constructor; a fragment made through the no-argument constructor
     * keeps 0.
     */
    private int widthPixels;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Gives an activity even to an instance made by the no-argument constructor, as when the
        // system rebuilds the fragment.
        this.activity = (Activity) context;
    }

    public WtsupVideoFragment() {
    }

    public WtsupVideoFragment(Activity activity) {
        this.activity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics counts the whole display, system bars included.
        display.getRealMetrics(outMetrics);

        widthPixels = outMetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wtsupvideo, container, false);
        // The status images show above the status videos.
        getChildFragmentManager().beginTransaction().replace(R.id.imageLayout, new ImageFragment(activity)).commit();
        progressBar = view.findViewById(R.id.progressBar);
        noVideoLayout = view.findViewById(R.id.noVideoLayout);
        recyclerView = view.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar.setVisibility(View.VISIBLE);
        // Each view creation starts a new scan; the list is read only in onPostExecute, after
        // doInBackground has filled it.
        new getAllVideos().execute();

        return view;
    }

    private class getAllVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            list = new ArrayList<>();
            // listFiles returns null when the folder is missing or unreadable, so that case gives
            // an empty list. The order of the files it returns is not defined.
            File[] fileNames = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.statuses/").listFiles();
            if (fileNames != null) {
                for (File file : fileNames) {
                    // The match is case-sensitive and keeps only ".mp4"; images in the same folder
                    // are left to ImageFragment.
                    if (file.getName().endsWith(".mp4")) {
                        list.add(MediaQuery.fileItem(activity, file));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            if (list.size() > 0) {

                // Copied before the placeholders go in, so the adapter also gets the bare videos.
                ArrayList<VideoItem> listWithoutAds = new ArrayList<>(list);

                // The next index to take a placeholder.
                int k = 0;

                // Insert an ad placeholder every 7 positions, starting at the top
                for (int i = 0; i < list.size(); i++) {
                    if (i == k) {

                        VideoItem videoItem = new VideoItem();
                        videoItem.setViewType(2);
                        list.add(i, videoItem);

                        k = k + 7;
                    }
                }
                recyclerView.setAdapter(new VideoAdapter(activity, list, listWithoutAds, widthPixels, true, "wtsupVideo"));

            } else {
                // The video section's own empty view; the image section has a separate one.
                noVideoLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
