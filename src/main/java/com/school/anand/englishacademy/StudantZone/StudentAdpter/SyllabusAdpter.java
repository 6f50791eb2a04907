/*
 * Lists syllabus documents with a thumbnail and title, filters them by name, and opens the chosen
 * document as a PDF when its thumbnail is tapped. The full list is kept in allItems and the
 * current filtered list in items, which binding and counting read. On a tap, a local copy under
 * Utils.syllabusDir decides the path. If that file is absent or empty, a download into it is
 * started and the remote slink is opened directly; otherwise the local file is opened through a
 * FileProvider URI. If no app can handle PDFs, both paths fall back to the Google Docs viewer as a
 * web page.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.SyllabusData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SyllabusAdpter extends RecyclerView.Adapter implements Filterable{

    /**
     * Current, possibly filtered list that positions refer to; publishResults replaces it.
     */
    public ArrayList<SyllabusData> items;
    /**
     * Full list the filter searches; it starts as the same object as items.
     */
    public ArrayList<SyllabusData> allItems;
    public Context context;

    public SyllabusAdpter(Activity context, ArrayList<SyllabusData> items) {
        this.context = context;
        this.items = items;
        this.allItems=items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewTypes) {
        return createHolder(parent);
    }

    @Override
    //Here we set the data to our views
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolder holder = (ViewHolder) viewHolder;
        final SyllabusData data = items.get(position);
        holder.titleView.setText(data.name);
        // Glide loads the thumbnail from link, which is separate from slink, the address used to
        // open the document.
        Glide.with(this.context).load(data.link).into(holder.thumbView);


        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                final SyllabusData data = items.get(position);
                // fname names the local copy inside Utils.syllabusDir; whether that file exists
                // and its size decide which branch runs.
                File downloadLink = new File(Utils.syllabusDir, data.fname);

                // A zero-length file counts as missing. An empty file left by an earlier
                // createNewFile is downloaded again instead of being opened.
                if (!downloadLink.exists() || downloadLink.length() == 0) {
                    try {
                        // createNewFile returns false without error when the file already exists,
                        // which covers the zero-length case. An IOException is only printed, and
                        // the download is still attempted.
                        downloadLink.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Downloader.download(data.slink, downloadLink);
                    // This intent points at the remote slink, not at downloadLink, so the document
                    // opens from the network whatever state the local copy is in.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // FLAG_GRANT_READ_URI_PERMISSION only has effect for content URIs such as the
                    // FileProvider one in the other branch.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(Uri.parse(data.slink), "application/pdf");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //user does not have a pdf viewer installed
                        String googleDocs = "http://docs.google.com/viewer?url=" + data.slink;
                        // The same intent, with its flags, is reused with the viewer page address
                        // and the text/html type so a browser can show the document.
                        intent.setDataAndType(Uri.parse(googleDocs), "text/html");

                        context.startActivity(intent);
                    }
                } else {

                    final SyllabusData selectedData = items.get(position);
                    // Builds the same path as downloadLink by joining strings. The file must lie
                    // under a directory the FileProvider's path configuration exposes, or
                    // getUriForFile throws IllegalArgumentException.
                    File file = new File(Utils.syllabusDir + "/" + selectedData.fname);
                    // The authority is the package name plus ".provider". It has to match the
                    // FileProvider declared for this app, or no URI can be made.
                    String FILEPROVIDERAUTHORITY = context.getApplicationContext().getPackageName() + ".provider";
                    Uri uri = FileProvider.getUriForFile(context, FILEPROVIDERAUTHORITY, file);
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/pdf");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        //user does not have a pdf viewer installed
                        String googleDocs = "http://docs.google.com/viewer?url=" + selectedData.slink;
                        // The fallback viewer is given the remote slink, because the local content
                        // URI can only be read by apps it was granted to.
                        intent.setDataAndType(Uri.parse(googleDocs), "text/html");

                        context.startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Inflates syllabus_list_item without attaching it; the RecyclerView attaches the row itself.
     */
    public ViewHolder createHolder(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_list_item, parent, false);
        ViewHolder holder = new ViewHolder(row);
        return holder;
    }


    /**
     * Holds the title and thumbnail views, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Desc_Textview titleView;
        public ImageView thumbView;


        public ViewHolder(View view) {
            super(view);

            titleView = (Desc_Textview )view.findViewById(R.id.syllabus_title);
            thumbView = (ImageView) view.findViewById(R.id.syllabus_pdf_thumb);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();

                ArrayList<SyllabusData> filteredList = new ArrayList<>();
                // An empty query returns allItems itself, which restores the full list.
                if (charString.isEmpty()) {
                    //if searching charsequence is empty show the complete data
                    filteredList = allItems;
                } else {

                    for (SyllabusData data : allItems) {
                        // Keeps names that contain the query, ignoring case; for example, "math"
                        // keeps "Mathematics Term 1".
                        if (data.name.toLowerCase().contains(charString.toLowerCase()) || data.name.contains(constraint))
                        {
                            filteredList.add(data);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {

                // Swaps in the filtered list on the UI thread and redraws every row, since
                // positions from the old list no longer apply.
                items = (ArrayList<SyllabusData>) results.values;
                SyllabusAdpter.this.notifyDataSetChanged();
            }
        };
    }


}
