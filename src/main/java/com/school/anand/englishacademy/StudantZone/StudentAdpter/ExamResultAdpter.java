/*
 * Lists exam result documents as titled PDF thumbnails and opens one on tap. Each bind sets the
 * title and loads the thumbnail with Glide, hiding the loading image once the image arrives. A tap
 * resolves a file named by fileName under Utils.examResultDir and rejects names that resolve
 * outside it. It then either starts a download and views the remote fileUrl, or shares the local
 * copy through a FileProvider URI. There is no filtering, so positions index items directly.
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
import android.widget.ImageView;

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
import com.school.anand.englishacademy.StudantZone.StudentData.ExamResultData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ExamResultAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Result entries in display order. The adapter keeps the caller's list, so changes made there
     * need a notify call before they show.
     */
    public ArrayList<ExamResultData> items;
    public Context context;
    public ExamResultAdpter(Activity activity, ArrayList<ExamResultData> items) {
        this.items=items;
        this.context=activity;

    }
    /**
     * Binds to the syllabus_list_item row layout and its view ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Desc_Textview titleView;
        public ImageView thumbView,progressImage;
        public ViewHolder(View v) {
            super(v);
            titleView=v.findViewById(R.id.syllabus_title);
            thumbView=v.findViewById(R.id.syllabus_pdf_thumb);
            progressImage=v.findViewById(R.id.sc_proimg);
        }
    }
    public ViewHolder inflateHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.syllabus_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        final ViewHolder holder = (ViewHolder) holder0;
        ExamResultData item = items.get(position);
        holder.titleView.setText(item.title);
        RequestBuilder<Drawable> thumbRequester = Glide.with(context).load(item.thumbnailUrl);
        // Both callbacks return false, which leaves drawing to Glide. Only a successful load hides
        // the loading image, so the image stays after a failure.
        RequestListener<Drawable> onThumbReady = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return hideProgressImage();
            }
            private boolean hideProgressImage() {
                holder.progressImage.setVisibility(View.GONE);
                return false;
            }
        };
        thumbRequester.listener(onThumbReady).into(holder.thumbView);
        // Reads the item again at tap time, using the bound position.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamResultData item = items.get(position);
                File local = new File(Utils.examResultDir, item.fileName);
                // A fileName such as ../x.pdf resolves outside the results directory, and the tap
                // is ignored.
                if (!isInsideDir(String.valueOf(Utils.examResultDir), local)) {
                    return;
                }
                // When there is no local copy, or only the empty file an unfinished download left,
                // an empty file is created, a download into it starts, and the viewer is opened on
                // the remote fileUrl.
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
                    // If no app handles application/pdf, the catch retries as text/html on a web
                    // document viewer page with fileUrl as its url parameter; the retry is not
                    // caught.
                    try {
                        context.startActivity(i);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        i.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" +item.fileUrl),"text/html");
                        context.startActivity(i);
                    }
                }
                else{
                    // This is the same path as local. getUriForFile throws unless a FileProvider
                    // with authority package name plus .provider covers this directory.
                    File sharedFile = new File(Utils.examResultDir + "/" + item.fileName);
                    Uri uri = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",sharedFile);
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Grants the viewer read access to that content URI.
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
     * Canonical paths resolve .. and symbolic links before the prefix test. The trailing separator
     * stops /a/results from accepting /a/results2/f.pdf. A resolution error counts as outside.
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
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }

}
