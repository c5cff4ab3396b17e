/*
 * Scans the WhatsApp status folder for .jpg and .png files on a background task, then shows them
 * in a three-column grid with full-width ad rows. The list with ads drives the grid and its span
 * sizes. An ad-free copy goes to WtsupImageAdapter for the image viewer. When nothing is found,
 * the empty-state layout is shown instead.
 */
package com.ZenlaVex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ZenlaVex.R;
import com.ZenlaVex.adapter.WtsupImageAdapter;
import com.ZenlaVex.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment {

    private RecyclerView recyclerView;
    private WtsupImageAdapter adapter;
    private List<VideoItem> list;
    LinearLayout noVideoLayout;
    Activity activity;

    public ImageFragment() {
    }

    public ImageFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity=(Activity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wtsupimage, container, false);

         noVideoLayout=view.findViewById(R.id.noVideoLayout);
        recyclerView = view.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        // Padding is in pixels: left 0, top 2, right 4, bottom 0.
        recyclerView.setPadding(0,2,4,0);
            new getAllImages().execute();

        return view;
    }

    private class getAllImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // list is replaced on the worker thread and read only in onPostExecute, which runs
            // after doInBackground has finished.
            list = new ArrayList<>();
            try {
                File dir = new File(Environment.getExternalStorageDirectory() + "/Whatsapp/Media/.statuses/");
                // If the directory cannot be listed, listFiles returns null and reading its length
                // throws; the catch below absorbs this and leaves the list empty, so the
                // empty-state layout appears.
                File[] fileNames = dir.listFiles();
                if (fileNames.length > 0) {
                    for (File file : fileNames) {
                        // Matching uses contains on the whole path, so the extension text may
                        // appear anywhere in it, not only at the end.
                        if (file.exists() && (file.toString().contains(".jpg") || file.toString().contains(".png"))) {
                            VideoItem videoItem = new VideoItem();
                            videoItem.setDATA(file.getAbsolutePath());
                            videoItem.setViewType(1);
                            list.add(videoItem);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (list.size()>0){

            // The copy is taken before any ads are inserted, so it holds the same image objects
            // without placeholders.
            ArrayList<VideoItem> listWithoutAds=new ArrayList<>(list);
            // Starting k at 6 puts six images before the first ad: 10 images become images 0-5, an
            // ad, then images 6-9 (11 entries). The next ad, due at 13, is added only if the list
            // reaches that index.
            int k=6;

            // Insert an ad placeholder every 7 positions, starting at index 6
            for (int i = 0 ;i<list.size();i++){
                if (i==k){

                    VideoItem videoItem=new VideoItem();
                    videoItem.setViewType(2);
                    list.add(i,videoItem);

                    k=k+7;
                }
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Image cells take one of the three columns, while ad rows (any type other
                    // than 1) span all three and sit on a row of their own.
                    if (list.get(position).getViewType() == 1) {
                        return 1;
                    } else {
                        return 3;
                    }
                }
            });

            recyclerView.setLayoutManager(gridLayoutManager);

            adapter = new WtsupImageAdapter(activity, list,listWithoutAds);

            recyclerView.setAdapter(adapter);

        }
            else {
            noVideoLayout.setVisibility(View.VISIBLE);

        }

        }
    }

}
