/*
 * Builds the file page of the e-library from the list that Constant.fileCategories holds. Each
 * call to onCreateView inflates the layout, points files at that list and shows one of two
 * layouts: the no-result layout for an empty list, otherwise the main layout with an
 * ELibSubAdpter. refresh(), required by FragmentInterface, has an empty body, so calling it
 * changes nothing on screen.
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
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ELibSubAdpter;
import com.school.anand.englishacademy.Utility.Constant;

import java.util.ArrayList;

/**
 * Shows the entries of Constant.fileCategories in a three-column grid, or the no-result layout when the list is
 * empty.
 */
public class ElibFileFragment extends Fragment implements FragmentInterface {
    /**
     * Starts as an empty list, but onCreateView replaces it before any use, so this initial object
     * is never displayed.
     */
    public ArrayList<String> files = new ArrayList<>();
    public RecyclerView e_lib_main_recycle;
    public LinearLayout main_lay, elib_file_no_result;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Stays null while the list is empty, since it is created only in the non-empty branch.
     */
    public ELibSubAdpter adapter;

    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_elib__sub__view_, container, false);

        // Takes the same list object as Constant.fileCategories, not a copy. A null value would throw at size()
        // below.
        files = Constant.fileCategories;

        e_lib_main_recycle = (RecyclerView) rootView.findViewById(R.id.e_lib_sub_recycle);
        main_lay = (LinearLayout) rootView.findViewById(R.id.main_lay);
        elib_file_no_result = (LinearLayout) rootView.findViewById(R.id.elib_file_no_result);

        // The emptiness check runs once per view creation. A list that gains entries later still
        // shows the no-result layout until the view is rebuilt.
        if (files.size() == 0) {
            elib_file_no_result.setVisibility(View.VISIBLE);
            main_lay.setVisibility(View.GONE);
        } else {
            elib_file_no_result.setVisibility(View.GONE);
            main_lay.setVisibility(View.VISIBLE);

            adapter = new ELibSubAdpter(getActivity(), files);
            // A span count of 3 fills rows of three, so seven entries give two full rows and a
            // third row with one item.
            layoutManager = new GridLayoutManager(getContext(), 3);
            e_lib_main_recycle.setLayoutManager(layoutManager);
            e_lib_main_recycle.setAdapter(adapter);
        }
        return rootView;
    }
}
