package com.ZenlaVex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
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
import com.ZenlaVex.model.VideoItem;

import java.io.File;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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

    private void findVideos(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (File file : listFile) {
                if (file.isDirectory()) {
                    findVideos(file);
                } else {
                    if (file.getParentFile().isHidden() && !file.getAbsolutePath().contains(".statuses") && file.getAbsolutePath().contains(".mp4") || file.getAbsolutePath().contains(".3gp") || file.getAbsolutePath().contains(".avi") || file.getAbsolutePath().contains(".rmvb") || file.getAbsolutePath().contains(".wmv") || file.getAbsolutePath().contains(".webm") || file.getAbsolutePath().contains(".gif") || file.getAbsolutePath().contains(".svi") || file.getAbsolutePath().contains(".m4v") || file.getAbsolutePath().contains(".mov") || file.getAbsolutePath().contains(".mkv")) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.set_ID("");
                        videoItem.setSIZE(size(String.valueOf(file.length())));
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        String date = sdf.format(file.lastModified());
                        videoItem.setDATE(date);
                        videoItem.setDATA(file.getAbsolutePath());
                        videoItem.setViewType(1);
                        videoItem.setDISPLAY_NAME(file.getName());
                        if (file.exists()) {
                            String duration = "";
                            try {
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                                Uri imageUri = FileProvider.getUriForFile(activity, "com.ZenlaVex.provider", file);
                                retriever.setDataSource(activity, imageUri);
                                long report = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                int rep = Integer.parseInt(String.valueOf(report));
                                long hours = TimeUnit.MILLISECONDS.toHours(rep);
                                long minutes = TimeUnit.MILLISECONDS.toMinutes(rep) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(rep));
                                long seconds = TimeUnit.MILLISECONDS.toSeconds(rep) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(rep));

                                if (hours >= 1) {
                                    duration = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                                } else {
                                    duration = String.format("%02d:%02d", minutes, seconds);
                                }
                                retriever.release();
                            } catch (Exception e) {
                                duration = "";
                            }
                            videoItem.setDURATION(duration);
                            list.add(videoItem);
                        }

                    }
                }
            }
        }
    }

    private String size(String size) {
        String hrSize = "";
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.FLOOR);
        double b = Double.parseDouble(size);
        double k = b / 1024.0;
        double m = (b / (1024 * 1024));
        double g = ((b / 1024.0) / (1024 * 1024));

        if (k < 1024) {
            hrSize = df.format(k) + " " + "KB";
        } else if (m < 1024) {
            hrSize = df.format(m) + " " + "MB";
        } else {
            hrSize = df.format(g) + " " + "GB";
        }
        return hrSize;
    }

    private class getAllVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            list = new ArrayList<>();
            File file = Environment.getExternalStorageDirectory();
            findVideos(file);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            if (list.size()>0){

            ArrayList<VideoItem> list1=new ArrayList<>(list);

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
            adapter = new VideoAdapter(activity, list,list1, widthPixels, true, "video");
            recyclerView.setAdapter(adapter);

        }else {
            noVideoLayout.setVisibility(View.VISIBLE);
        }

        }
    }
}
