/*
 * Video page of the gallery pager. When its view is created it shows a no-result layout if
 * Constant.galleryVideoList is empty, and otherwise a vertical list of those videos through
 * Gallery_Video_Adpter.
 */
package com.school.anand.englishacademy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Adpter.Gallery_Video_Adpter;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;

public class GalleryVideos extends Fragment implements FragmentInterface {
    public GalleryVideos(){

    }
    public RecyclerView recyclerView;
    public Gallery_Video_Adpter videoAdapter;
    public LinearLayout noResultLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_gallery_videos, container, false);

        noResultLayout = (LinearLayout) view.findViewById(R.id.gall_video_no_result);
        recyclerView = (RecyclerView) view.findViewById(R.id.gall_video_rv);

        // Unlike GalleryPhotos, this page never dismisses the shared progress dialog in either
        // branch.
        if (Constant.galleryVideoList.size() == 0) {
        noResultLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        } else {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter receives the shared video list that GetGalleryData fills, one ELibVideo
            // per entry with a video title.
            videoAdapter = new Gallery_Video_Adpter(getContext(), Constant.galleryVideoList);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(videoAdapter);


        }
        return view;
    }
    @Override
    public void onSelected() {

    }
}
