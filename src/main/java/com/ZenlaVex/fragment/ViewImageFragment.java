/*
 * Shows one image from a path in a zoomable SubsamplingScaleImageView. The path travels in the
 * fragment's arguments so that onCreateView can read it.
 */
package com.ZenlaVex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZenlaVex.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

@SuppressLint("ValidFragment")
public class ViewImageFragment extends Fragment {

    String imagePath;

    public ViewImageFragment() {
    }

    public ViewImageFragment(String imagePath) {
        // Keeping the path in the arguments Bundle instead of a field preserves it when the system
        // re-creates the fragment through the no-argument constructor.
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_image,container,false);
        // The fragment must have been built with the path constructor; after the no-argument one,
        // getArguments returns null and there is no path to read.
        imagePath = getArguments().getString("imagePath");
        SubsamplingScaleImageView imageView = view.findViewById(R.id.wtsupViewImage);
        imageView.setImage(ImageSource.uri(imagePath));
        return view;
    }
}
