/*
 * Lists e-library subject names as plain text rows and opens the subject's file view when one is
 * tapped. The tap writes the chosen name into the static Constant.selectedSubject and then starts
 * Elib_Sub_View_Activity with no extras. That field is therefore the only channel by which the
 * next screen learns which subject was picked.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.Elib_Sub_View_Activity;
import com.school.anand.englishacademy.Utility.Constant;

import java.util.ArrayList;

public class ELibSubAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Subject names in display order; the adapter keeps the caller's list rather than a copy.
     */
    public ArrayList<String> items;
    public Context context;
    public ELibSubAdpter(Activity activity, ArrayList<String> items) {
        this.items=items;
        this.context=activity;

    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Desc_Textview titleView;
        public LinearLayout layout;


        public ViewHolder(View v) {
            super(v);
            titleView=v.findViewById(R.id.elib_sub_title);
            layout=v.findViewById(R.id.elib_sub_layout);


        }
    }
    public ViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elibfile_subject_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        final ViewHolder holder = (ViewHolder) holder0;
        // The row text and the value stored on tap both come from the same position in items.
        String title = items.get(position).toString();

        holder.titleView.setText(title);


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Must be set before startActivity, because the started activity receives no
                // extras and can only find the subject here.
                Constant.selectedSubject=items.get(position).toString();

                Intent videoIntent=new Intent(context, Elib_Sub_View_Activity.class);
                context.startActivity(videoIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
