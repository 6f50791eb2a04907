/*
 * Shows exam results in a two-column grid as one page of a host that calls refresh through
 * FragmentInterface. Each time its view is created, it first asks for storage permission or makes
 * the exam-result folder. It then shows the grid or the no-result layout, based on how large the
 * shared list is at that moment.
 */
package com.school.anand.englishacademy.StudantZone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ExamResultAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamResultData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Lists Constant.examResultList in a two-column grid. The list is the same object as in Constant, not
 * a copy. refresh() does nothing, so switching back to this page does not reload it.
 */
public class ExamResultFragment extends Fragment implements FragmentInterface {
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public ArrayList<ExamResultData> resultList = new ArrayList<>();
    public ExamResultAdpter adapter;
    public LinearLayout noResultLayout;

    /**
     * Makes the folder at once if storage-write and camera are both granted. On API 23 and up
     * without storage-write, it asks for it with code 1, and the folders are then made in
     * onRequestPermissionsResult. Below API 23 it makes the folder directly.
     */
    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            if (Utils.examResultDir.exists()) {

            } else {
                Utils.examResultDir.mkdir();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The fragment's own requestPermissions is used, so the answer comes back to
                    // this fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (Utils.examResultDir.exists()) {

                } else {
                    Utils.examResultDir.mkdir();
                }
            } else {
                if (Utils.examResultDir.exists()) {

                } else {
                    Utils.examResultDir.mkdir();
                }
            }
        }

    }

    /**
     * appDir comes before examResultDir because File.mkdir creates one level only.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is read, and the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (Utils.appDir.exists()) {

            } else {
                Utils.appDir.mkdir();
            }
            if (Utils.examResultDir.exists()) {

            } else {
                Utils.examResultDir.mkdir();

            }
        }
    }


    @Override
    public void refresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_result, container, false);
        resultList = Constant.examResultList;
        recyclerView = (RecyclerView) view.findViewById(R.id.exam_result_recycle);
        noResultLayout = (LinearLayout) view.findViewById(R.id.exam_no_result);
        requestOneTimePermission();
        // An empty list hides the grid, and no adapter is created.
        if (resultList.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noResultLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter gets the shared list itself, so it shows whatever
            // Constant.examResultList holds.
            adapter = new ExamResultAdpter(getActivity(),resultList);
            layoutManager = new GridLayoutManager(getContext(),2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        return view;
    }


}
