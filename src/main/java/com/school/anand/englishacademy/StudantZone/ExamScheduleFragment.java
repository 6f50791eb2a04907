/*
 * Shows the exam schedules from Constant in a two-column grid, or a no-result view when there are
 * none, and makes sure the schedule folder exists, asking for storage permission when needed. The
 * exam activity's pager creates this page, and its refresh hook does nothing, so selecting the tab
 * leaves the page as first built.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentAdpter.ExamScheduleAdpter;
import com.school.anand.englishacademy.StudantZone.StudentData.ExamSchedulData;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;

import java.util.ArrayList;

public class ExamScheduleFragment extends Fragment implements FragmentInterface

{
    public RecyclerView scheduleRecycler;
    public RecyclerView.LayoutManager layoutManager;
    public ExamScheduleAdpter adapter;
    /**
     * onCreateView points this at Constant.examScheduleList itself rather than a copy, so the
     * adapter sees later changes to that list.
     */
    public ArrayList<ExamSchedulData> schedules = new ArrayList<>();
    public LinearLayout noResultLayout;

    /**
     * Runs after the permission dialog started in requestOneTimePermission closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] is the storage permission, the only one requested. mkdir makes one level
        // only, so the base folder is created before the schedule folder.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (!Utils.appDir.exists())
                Utils.appDir.mkdir();
            if (!Utils.examScheduleDir.exists())
                Utils.examScheduleDir.mkdir();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_exam_schedule, container, false);

        schedules = Constant.examScheduleList;

        scheduleRecycler = (RecyclerView) view.findViewById(R.id.exam_schedule_recycle);
        noResultLayout = (LinearLayout) view.findViewById(R.id.schedule_no_result);

        adapter = new ExamScheduleAdpter(getActivity(), schedules);

        requestOneTimePermission();
        // Both branches close the shared progress dialog if it is still showing.
        if (schedules.size() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
            scheduleRecycler.setVisibility(View.GONE);
            if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                Utils.progressDialog.dismiss();
            }
        } else {
            if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                Utils.progressDialog.dismiss();
            }
            noResultLayout.setVisibility(View.GONE);
            scheduleRecycler.setVisibility(View.VISIBLE);
            // The grid layout manager and adapter are attached only when there is data; the empty
            // case hides the list instead.
            layoutManager = new GridLayoutManager(getContext(), 2);
            scheduleRecycler.setLayoutManager(layoutManager);
            scheduleRecycler.setAdapter(adapter);
        }

        return view;
    }

    /**
     * Creates the schedule folder directly when storage access is already granted, or below
     * Android 6, where the permission is granted at install. Otherwise it asks for storage alone
     * with request code 1 and leaves folder creation to onRequestPermissionsResult. Camera is read
     * only in the first test: write granted with camera denied falls to the inner else and still
     * creates the folder.
     */
    @SuppressLint("WrongConstant")
    private void requestOneTimePermission() {
        //check for permission for dangerous operation

        int checkWritePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int checkCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA);

        if ((checkWritePermission == PackageManager.PERMISSION_GRANTED && checkCameraPermission == PackageManager.PERMISSION_GRANTED)) {
            if (!Utils.examScheduleDir.exists())
                Utils.examScheduleDir.mkdir();

        } else {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)) {

                //i:e Now request for Dangerous permission
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            } else {
                if (!Utils.examScheduleDir.exists())
                    Utils.examScheduleDir.mkdir();
            }
        }
    }

    /**
     * Called by the exam activity each time this tab is selected; nothing is reloaded here.
     */
    @Override
    public void refresh() {

    }
}
