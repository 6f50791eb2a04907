/*
 * Shows each student from the list as a drawer row with a name and a round profile picture, and
 * turns a tap on a row into a switch to that student. onBindViewHolder fills the row from
 * studentData at its position and attaches a click listener. The listener rewrites shared
 * preferences through SharePrefManger (flags reset, logged-in cleared, token replaced by the
 * tapped student's token) and then starts StudentActivity. The adapter holds the list reference
 * passed to its constructor, so getItemCount and every bind read that same list.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.MainActivity;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.CommanFile.SharePrefManger;
import com.school.anand.englishacademy.StudantZone.StudentActivity;
import com.school.anand.englishacademy.StudantZone.StudentData.StudentData;

import de.hdodenhof.circleimageview.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DrawerStudentAdpter extends RecyclerView.Adapter {


    public ArrayList<StudentData> studentData = new ArrayList<>();

    public Context context;
    /**
     * Takes MainActivity as the Context used for SharePrefManger, for Glide and for starting
     * activities; the list passed here replaces the empty default list.
     */
    public DrawerStudentAdpter(MainActivity mainActivity, ArrayList<StudentData> studentData){

        this.context = mainActivity;
        this.studentData =  studentData;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // position comes from RecyclerView and stays below getItemCount, which is
        // studentData.size().
        StudentData data = studentData.get(position);
        holder.nameView.setText(data.name);

        if (!SharePrefManger.getInstance(context).getName().equals("")) {
            holder.nameView.setText(data.name);
        }

        // Glide shows the login_user_un drawable while data.pic loads, and center-crops the result
        // into the round image.
        Glide.with(context)
                .load(data.pic)

                .centerCrop()
                .placeholder(R.drawable.login_user_un)
                .into(holder.profileImage);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order is reset flags, clear logged-in, save token, start activity, so the
                // saved token is the only student value written before StudentActivity opens.
                SharePrefManger.getInstance(context).resetFlags();
                SharePrefManger.getInstance(context).setLoggedIn(false);

                // The row is read again by the position captured when the holder was bound.
                StudentData data = studentData.get(position);
                SharePrefManger.getInstance(context).setToken(data.token);

                Intent intent = new Intent(context, StudentActivity.class);
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return studentData.size();
    }

    /**
     * attachToRoot is false because RecyclerView adds the row to the list itself.
     */
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_stu_list_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the three row views once per inflated row, so each later bind only sets their
     * content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemLayout;
        public Title_Textview nameView;
        public CircleImageView profileImage;


        public ViewHolder(View view) {
            super(view);

            nameView = (Title_Textview) view.findViewById(R.id.stu_name);
            profileImage = (CircleImageView) view.findViewById(R.id.stu_prf_pic);
            itemLayout = (LinearLayout) view.findViewById(R.id.drawer_linerlayout);

        }
    }
}
