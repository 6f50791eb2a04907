/*
 * Image-album page of the gallery pager. When its view is created it shows either a no-result
 * layout or a vertical list of Constant.galleryList through GalleryAdpter. In both cases it closes
 * the progress dialog that GetGalleryData opened.
 */
package com.school.anand.englishacademy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Adpter.GalleryAdpter;
import com.school.anand.englishacademy.Custom.FragmentInterface;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.Utility.Utils;

public class GalleryPhotos extends Fragment implements FragmentInterface {

    public RecyclerView recyclerView;
    public GalleryAdpter adapter;
    public LinearLayout noResultLayout;
    public GalleryPhotos() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.activity_gallery, container, false);
        noResultLayout = (LinearLayout) view.findViewById(R.id.gall_photo_no_result);
        recyclerView = (RecyclerView) view.findViewById(R.id.gallery_recycle);
      // An empty list shows the no-result layout in place of the RecyclerView.
      if (Constant.galleryList.size() == 0){
          noResultLayout.setVisibility(View.VISIBLE);
          recyclerView.setVisibility(View.GONE);
          // The dismissal is posted 300 ms later on the main thread and happens only if the dialog
          // exists and is still showing, so a dialog already closed or never created is left
          // alone.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                      Utils.progressDialog.dismiss();


                  }
              }
          }, 300);

      } else {
          noResultLayout.setVisibility(View.GONE);
          recyclerView.setVisibility(View.VISIBLE);
          LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
          recyclerView.setLayoutManager(mLayoutManager);
          recyclerView.setItemAnimator(new DefaultItemAnimator());
          // The adapter is handed the shared Constant list itself, so it shows whatever
          // GetGalleryData put there.
          adapter = new GalleryAdpter(getContext(), Constant.galleryList);
          recyclerView.setAdapter(adapter);
          recyclerView.setHasFixedSize(false);
          adapter.notifyDataSetChanged();

          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
              @Override
              public void run() {
                  if (Utils.progressDialog != null && Utils.progressDialog.isShowing()) {
                      Utils.progressDialog.dismiss();


                  }
              }
          }, 300);


      }

        return view;
    }

    @Override
    public void onSelected() {

    }
}
