/*
 * Shows e-library entries as a list of titled PDF thumbnails that a title search can narrow and a
 * tap opens. onBindViewHolder fills each row from displayedItems and loads its thumbnail with
 * Glide. A tap resolves a local file under Utils.elibraryDir, starts a download when that file is
 * absent or empty, and hands a PDF viewer either the remote URL or a FileProvider URI. getFilter
 * swaps displayedItems for a filtered list while allItems keeps the full set, so binding, item
 * count and clicks all follow the last published filter.
 */
package com.school.anand.englishacademy.StudantZone.StudentAdpter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.ELibData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ELibFileAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder > implements Filterable {
    /**
     * The full unfiltered list; every filter pass searches this one.
     */
    public ArrayList<ELibData> allItems;
    /**
     * The rows actually shown. It starts as the same list object as allItems and is replaced,
     * never edited, by publishResults.
     */
    public ArrayList<ELibData> displayedItems;
    public Context context;

    /**
     * Both fields keep the caller's own list, so until a filter runs, changes the caller makes to
     * it show up here without any copy step.
     */
    public ELibFileAdpter(Activity activity, ArrayList<ELibData> allItems) {

        this.context=activity;
        this.displayedItems=allItems;
        this.allItems =allItems;
    }

    /**
     * Holds the row's title, thumbnail, loading image and container views, so binding does not
     * repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Desc_Textview titleView ;
        public ImageView thumbView,progressImage;
        public LinearLayout mainLayout;



        public ViewHolder(View v) {
            super(v);
            titleView=v.findViewById(R.id.elibfile_title);
            thumbView=v.findViewById(R.id.elibfile_pdf_thumb);
            progressImage=v.findViewById(R.id.e_proimg);
            mainLayout=v.findViewById(R.id.elibfile__main_file);

        }
    }
    public ViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.elibfile_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        final ViewHolder holder = (ViewHolder) holder0;
        ELibData item = displayedItems.get(position);
        // A row with an empty title still counts toward getItemCount, but its container is set to
        // GONE so it takes no space.
        if(!item.title.equals("") ) {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.title);
            RequestBuilder<Drawable> thumbRequester = Glide.with(context).load(item.thumbnailUrl);
            // Both callbacks return false, so Glide still places the image or error drawable on
            // the target itself. The loading image is hidden only on success, so it stays visible
            // after a failed load.
            RequestListener<Drawable> onThumbReady = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return hideThumb();
                }

                private boolean hideThumb() {
                    holder.progressImage.setVisibility(View.GONE);
                    return false;
                }
            };
            thumbRequester.listener(onThumbReady).into(holder.thumbView);
        }else{
            holder.mainLayout.setVisibility(View.GONE);
        }

        // The listener is set even on hidden rows, and it reads the item again at the bound
        // position when tapped.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ELibData item = displayedItems.get(position);
                // The local copy is named by the item's author field, inside the e-library
                // directory.
                File local = new File(Utils.elibraryDir, item.author);
                // If the name resolves outside that directory, for example one starting with ../,
                // the tap does nothing.
                if (!isInsideDir(String.valueOf(Utils.elibraryDir), local)) {
                    return;
                }
                // When there is no local copy, or only the empty file an unfinished download left,
                // an empty file is created, a download into it starts, and the viewer is opened on
                // the remote fileUrl rather than the local file.
                if(!local.exists() || local.length()==0){
                    try {
                        local.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Downloader.download(item.fileUrl, local);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(Uri.parse(item.fileUrl),"application/pdf");
                    // If no app handles application/pdf, the same intent is retried as text/html
                    // on a web document viewer page with fileUrl as its url parameter; that second
                    // start is not caught.
                    try {
                        context.startActivity(i);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" +item.fileUrl),"text/html");
                        context.startActivity(i);
                    }

                }else{
                    // This is the same path as local. The authority must match a FileProvider
                    // declared for this package whose paths cover the directory, or getUriForFile
                    // throws.
                    File sharedFile = new File(Utils.elibraryDir + "/" + item.author);
                    Uri uri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",sharedFile);


                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Lets the receiving viewer read the content URI without needing its own
                    // storage access.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(uri,"application/pdf");
                    try {
                        context.startActivity(i);
                    }
                    catch (ActivityNotFoundException e)
                    {

                        i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" +item.fileUrl),"text/html");
                        context.startActivity(i);
                    }
                }

            }
        });
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. The separator is
     * appended before the prefix test so that a base of /x/elib does not accept /x/elib2/a.pdf. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return displayedItems.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Example: the query "gram" keeps a row titled "English Grammar", because both
                // sides are lowercased before the contains test.
                String charString = constraint.toString();
                ArrayList< ELibData > filteredList = new ArrayList<>();
                // An empty query publishes allItems itself rather than a copy, which restores the
                // full list.
                if (charString.isEmpty()) {
                    filteredList = allItems;
                } else {
                    for ( ELibData row : allItems) {
                        if (row.title.toLowerCase().contains(charString.toLowerCase()) || row.title.contains(constraint)) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }
            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs after performFiltering; notifyDataSetChanged rebinds every row, since no
                // per-item diff is computed.
                displayedItems = (ArrayList<ELibData>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
