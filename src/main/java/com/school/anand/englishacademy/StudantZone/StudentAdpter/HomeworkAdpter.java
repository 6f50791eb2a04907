/*
 * Each row binds one HomeworkData from the list it was given. The text fields are always set,
 * while the image, PDF and audio sections appear only when isEmpty finds their URL set. The PDF
 * thumbnail starts PDFViewerActivity with the file name and link. The audio section is a one-item
 * nested list, served by a fresh AudioItemAdapter on every bind. The list is read live, so whoever
 * owns it must notify the adapter after changing it.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.school.anand.englishacademy.Adpter.AudioItemAdapter;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.HomeworkData;
import com.school.anand.englishacademy.activity.PDFViewerActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists homework: the date, subject and detail, and whichever attachments the entry has, an
 * image, a PDF (its thumbnail opens PDFViewerActivity) and an audio file (played in the row by
 * AudioItemAdapter).
 */
public class HomeworkAdpter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Not copied: the caller's list is used as it stands.
     */
    public ArrayList<HomeworkData> homeworkList;

    public HomeworkAdpter(Activity context, ArrayList<HomeworkData> homeworkList) {
        this.context = context;
        this.homeworkList = homeworkList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.homework_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Declared final so the click listener below captures this row's entry, not whatever entry
        // the holder is bound to later.
        final HomeworkData data = homeworkList.get(position);
        holder.day.setText(data.day);
        holder.month.setText(data.month);
        holder.year.setText(data.year);
        holder.subject.setText(data.subject);
        holder.detail.setText(data.detail);

        // Visibility is set in both branches because a recycled holder may still carry an earlier
        // row's state. The server sends "" or null (read as "null") for a missing attachment.
        if (isEmpty(data.imageUrl)) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            // Glide ties the load to this view, so a recycled view's earlier request is replaced
            // by this one.
            Glide.with(context).load(data.imageUrl).into(holder.image);
        }

        if (isEmpty(data.pdfUrl)) {
            // A listener from an earlier row may still be set, but the view is gone, so it cannot
            // be tapped.
            holder.pdfThumbnail.setVisibility(View.GONE);
        } else {
            holder.pdfThumbnail.setVisibility(View.VISIBLE);
            // Visibility depends on pdfUrl alone, while the picture comes from the separate
            // pdfThumbnail.
            Glide.with(context).load(data.pdfThumbnail).into(holder.pdfThumbnail);
            holder.pdfThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title doubles as the file name PDFViewerActivity saves a download under.
                    Intent intent = new Intent(context, PDFViewerActivity.class);
                    intent.putExtra("pdfTitle", data.pdfFileName);
                    intent.putExtra("pdfLink", data.pdfUrl);
                    context.startActivity(intent);
                }
            });
        }

        if (isEmpty(data.audioUrl)) {
            holder.audioRecycler.setVisibility(View.GONE);
        } else {
            holder.audioRecycler.setVisibility(View.VISIBLE);
            // A new adapter on every bind, so a recycled row carries no playback state from the
            // entry it showed before.
            AudioItemAdapter audioAdapter = new AudioItemAdapter();
            // HomeworkData itself serves as the audio item, so the nested list always holds
            // exactly one entry.
            audioAdapter.audioItems = Collections.singletonList(data);
            // Nothing is loaded yet; the handler drives the seek bar while a track plays.
            audioAdapter.playingPosition = -1;
            // Handler(Callback) uses the calling thread's looper, which here is the main thread,
            // and delivers its messages to audioAdapter as its Handler.Callback.
            audioAdapter.uiUpdateHandler = new Handler(audioAdapter);
            holder.audioRecycler.setAdapter(audioAdapter);
        }
    }

    private static boolean isEmpty(String value) {
        // For example, null, "" and "null" all hide the section, while a single space does not.
        return value == null || value.equals("") || value.equals("null");
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }

    /**
     * Looks up each view once per holder, so a bind only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview day, month, year, subject;
        public Desc_Textview detail;
        public ImageView image, pdfThumbnail;
        public RecyclerView audioRecycler;

        public ViewHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.hw_day);
            month = itemView.findViewById(R.id.hw_month);
            year = itemView.findViewById(R.id.hw_year);
            subject = itemView.findViewById(R.id.hw_subject);
            detail = itemView.findViewById(R.id.hw_detail);
            image = itemView.findViewById(R.id.hw_image);
            pdfThumbnail = itemView.findViewById(R.id.hw_pdf_thumb);
            audioRecycler = itemView.findViewById(R.id.hw_audio_recycle);
            // Set once here, because the nested list needs a layout manager before any adapter can
            // show its row.
            audioRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        }
    }
}
