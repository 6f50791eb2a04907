/*
 * Builds the video page of the e-library from the list held in Constant.videoCategories.
 * onCreateView inflates the video layout, takes that list and, when it has entries, shows the main
 * layout with an ELibSubVideoAdpter in a three-column grid using the default item animator. When
 * the list is empty, it shows the no-result layout instead. refresh(), required by
 * FragmentInterface, does nothing, so the page only changes when its view is created again.
 */
package com.school.anand.englishacademy.StudantZone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ELibSubVideoAdpter;
import com.school.anand.englishacademy.Utility.Constant;

import androidx.recyclerview.widget.DefaultItemAnimator;

import java.util.ArrayList;

/**
 * Shows the entries of Constant.videoCategories in a three-column grid, or the no-result layout when the list is
 * empty.
 */
public class ElibVideoFragment extends Fragment implements FragmentInterface {
    /**
     * The initial empty list is replaced in onCreateView before it is read.
     */
    public ArrayList<String> videos = new ArrayList<>();
    public RecyclerView e_lib_video_recycle;
    public LinearLayout main_lay, elib_file_no_result;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Left null when the list is empty, because only the non-empty branch creates it.
     */
    public ELibSubVideoAdpter adapter;

    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment system attaches the returned view to the container, which is why
        // attachToRoot is false here.
        View rootView = inflater.inflate(R.layout.activity_elib__sub__video, container, false);

        // Shares the list object held in Constant.videoCategories rather than copying it. A null value would
        // throw at size() below.
        videos = Constant.videoCategories;

        e_lib_video_recycle = (RecyclerView) rootView.findViewById(R.id.e_lib_sub_vid_recycle);
        main_lay = (LinearLayout) rootView.findViewById(R.id.main_lay_vid);
        // The field name and id are the same as in the file fragment, but the lookup searches only
        // this fragment's own inflated layout.
        elib_file_no_result = (LinearLayout) rootView.findViewById(R.id.elib_file_no_result);

        // With zero videos, the grid is hidden and never gets an adapter or layout manager.
        if (videos.size() == 0) {
            elib_file_no_result.setVisibility(View.VISIBLE);
            main_lay.setVisibility(View.GONE);
        } else {
            elib_file_no_result.setVisibility(View.GONE);
            main_lay.setVisibility(View.VISIBLE);

            adapter = new ELibSubVideoAdpter(getActivity(), videos);
            layoutManager = new GridLayoutManager(getContext(), 3);
            e_lib_video_recycle.setLayoutManager(layoutManager);
            // DefaultItemAnimator animates item additions, removals and moves when the adapter
            // reports changes.
            e_lib_video_recycle.setItemAnimator(new DefaultItemAnimator());
            e_lib_video_recycle.setAdapter(adapter);
        }
        return rootView;
    }
}
