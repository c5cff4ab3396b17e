/*
 * Lists media folders from MediaQuery in a vertical RecyclerView, with an ad placeholder at the
 * top and after every six folders, or shows the empty-state layout when no folders are found. The
 * screen's real width in pixels is passed to FolderAdapter along with the list. The activity comes
 * from either the constructor or onAttach, and onCreateView needs it for the layout manager, the
 * display metrics and the query.
 */
package com.ZenlaVex.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.ZenlaVex.adapter.FolderAdapter;
import com.ZenlaVex.model.FolderModel;
import com.ZenlaVex.model.MediaQuery;

import java.util.List;

@SuppressLint("ValidFragment")
public class FolderVideoFragment extends Fragment {


    Activity activity;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    LinearLayout noVideoLayout;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity  = (Activity) context;
    }

    public FolderVideoFragment(Activity activity) {
        this.activity = activity;
    }

    public FolderVideoFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wtsupvideo, container, false);

        // The shared layout's image section and spinner are hidden because the folder query here
        // runs synchronously on the main thread.
        view.findViewById(R.id.imageLayout).setVisibility(View.GONE);
        progressBar=view.findViewById(R.id.progressBar);
        noVideoLayout=view.findViewById(R.id.noVideoLayout);
        recyclerView = view.findViewById(R.id.rec);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        progressBar.setVisibility(View.GONE);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, including the areas used by system bars.
        display.getRealMetrics(outMetrics);

       int widthPixels= outMetrics.widthPixels;

        List<FolderModel> list=new MediaQuery(activity).getfolderList();

        if (list.size()>0){
            // k is the next index that receives an ad. Each insertion grows the list, and the loop
            // bound follows it: 10 folders get ads at 0 and 7 (ad, 6 folders, ad, 4 folders),
            // giving 12 entries. An ad is only added while k is inside the list, so none is
            // appended after the last folder.
            int k=0;

            // Insert an ad placeholder every 7 positions, starting at the top
            for (int i = 0 ;i<list.size();i++){
                if (i==k){

                    FolderModel folderModel=new FolderModel();
                    folderModel.setViewType(2);
                    list.add(i,folderModel);
                    k=k+7;
                }
            }
            FolderAdapter adapter = new FolderAdapter(activity,list,widthPixels);

            recyclerView.setAdapter(adapter);
        }else {
            // Ads are inserted only when at least one folder exists, so an empty result shows
            // noVideoLayout instead of a list holding only ads.
            noVideoLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }

}
