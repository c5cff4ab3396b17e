/*
 * Walks all of external storage on a background task to find video-like files inside hidden
 * folders, skipping the WhatsApp statuses folder. Results are listed with an ad placeholder at the
 * top and after every six videos. A spinner shows during the scan. Afterwards the list with ads,
 * an ad-free copy and the screen width go to VideoAdapter, or the empty-state layout appears when
 * nothing matched. findVideos appends to the shared list field, which the task recreates before
 * each scan.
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

@SuppressLint("ValidFragment")
public class PrivateVideoFragment extends Fragment {

    private VideoAdapter adapter;
    private List<VideoItem> list;
    Activity activity;
    ProgressBar progressBar;
    LinearLayout noVideoLayout;
    private RecyclerView recyclerView;
    private int widthPixels;

    public PrivateVideoFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * Only this constructor reads the display width; with the no-argument constructor, widthPixels
     * is still 0 when it is passed to VideoAdapter.
     */
    public PrivateVideoFragment(Activity activity) {
        this.activity = activity;
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getRealMetrics(outMetrics);

        widthPixels = outMetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wtsupvideo, container, false);
        view.findViewById(R.id.imageLayout).setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar);
        noVideoLayout = view.findViewById(R.id.noVideoLayout);
        recyclerView = view.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar.setVisibility(View.VISIBLE);
        new getAllVideos().execute();

        return view;
    }

    /**
     * Depth-first recursion: each subdirectory is scanned in full before the remaining entries of
     * its parent, so results follow directory listing order. list must exist before this is
     * called, because matches are added to it.
     */
    private void findVideos(File dir) {
        File listFile[] = dir.listFiles();
        // listFiles returns null for unreadable directories and for non-directories, and this
        // check skips both.
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    findVideos(file);
                } else {
                    // On Android, File.isHidden is true when the name starts with a dot, so only
                    // files whose immediate parent folder is dot-named qualify. Extensions are
                    // matched with contains on the full path, so the text counts wherever it
                    // appears, and .gif is part of the set.
                    if (file.getParentFile().isHidden() && !file.getAbsolutePath().contains(".statuses") && (file.getAbsolutePath().contains(".mp4") || file.getAbsolutePath().contains(".3gp") || file.getAbsolutePath().contains(".avi") || file.getAbsolutePath().contains(".rmvb") || file.getAbsolutePath().contains(".wmv") || file.getAbsolutePath().contains(".webm") || file.getAbsolutePath().contains(".gif") || file.getAbsolutePath().contains(".svi") || file.getAbsolutePath().contains(".m4v") || file.getAbsolutePath().contains(".mov") || file.getAbsolutePath().contains(".mkv"))) {
                        list.add(MediaQuery.fileItem(activity, file));
                    }
                }
            }
        }
    }

    private class getAllVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // A fresh list is made for each run; findVideos fills it on the worker thread, and
            // onPostExecute reads it after the scan ends.
            list = new ArrayList<>();
            File file = Environment.getExternalStorageDirectory();
            findVideos(file);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The spinner is hidden whether or not anything was found.
            progressBar.setVisibility(View.GONE);
            if (list.size()>0){

            ArrayList<VideoItem> listWithoutAds=new ArrayList<>(list);

            // With k starting at 0, the first entry is an ad: 8 videos become an ad, videos 0-5,
            // an ad, then videos 6-7 (10 entries).
            int k=0;

            // Insert an ad placeholder every 7 positions, starting at the top
            for (int i = 0 ;i<list.size();i++){
                if (i==k){

                    VideoItem videoItem=new VideoItem();
                    videoItem.setViewType(2);
                    list.add(i,videoItem);

                    k=k+7;
                }
            }
            adapter = new VideoAdapter(activity, list,listWithoutAds, widthPixels, true, "video");
            recyclerView.setAdapter(adapter);

        }else {
            noVideoLayout.setVisibility(View.VISIBLE);
        }

        }
    }
}
