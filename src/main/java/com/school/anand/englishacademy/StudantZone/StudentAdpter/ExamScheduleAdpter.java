/*
 * Binds exam schedule records to list rows and loads each row's thumbnail with Glide, hiding the
 * progress image once the picture arrives. A thumbnail tap rebuilds the target path from
 * Utils.examScheduleDir and the record's fileName and rejects any path that resolves outside that
 * directory. When no usable local copy exists, the tap creates an empty file, passes it with the
 * URL to Downloader.download and opens the remote URL. If no app accepts the PDF intent, both
 * branches retry with an HTML viewer intent.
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
import com.school.anand.englishacademy.StudantZone.StudentData.ExamSchedulData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists exam schedules as a title and a thumbnail per row. Tapping the thumbnail opens the
 * schedule PDF. It uses the copy in Utils.examScheduleDir when that file exists and is not empty,
 * and the remote pdfUrl otherwise.
 */
public class ExamScheduleAdpter extends RecyclerView.Adapter{
    /**
     * Set from the Activity passed to the constructor; Glide requests and the viewer activities
     * are started through it, so no new-task flag is needed.
     */
    public Context context;
    /**
     * Read on every bind and again on every tap by position, so the list must not shrink without a
     * matching notify call, or a stale position throws IndexOutOfBoundsException.
     */
    public ArrayList<ExamSchedulData> examSchedules;
    public ExamScheduleAdpter(Activity context,ArrayList<ExamSchedulData> examSchedules)
    {
        this.context = context;
        this.examSchedules = examSchedules;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }
    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.syllabus_list_item,parent,false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder rowHolder = (ViewHolder) holder;
        ExamSchedulData data = examSchedules.get(position);
        rowHolder.title.setText(data.title);
        // Glide ties this request to the context's lifecycle, so the load is dropped when that
        // Activity is destroyed.
        RequestBuilder<Drawable> load = Glide.with(context).load(data.thumbnailUrl);
        // Both callbacks return false, so Glide still puts the drawable into the target itself; on
        // failure the progress image stays visible.
        load.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                rowHolder.proImage.setVisibility(View.GONE);
                return false;
            }
        });
        load.into(rowHolder.thumbnail);

        rowHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the record by the position captured at bind time, not by the holder's
                // current adapter position.
                ExamSchedulData data = examSchedules.get(position);
                File file = new File(Utils.examScheduleDir,data.fileName);
                // Canonical paths resolve '..' segments, so a fileName such as '../x.pdf' lands
                // outside the directory and the tap does nothing.
                if (!isInsideDir(new File(String.valueOf(Utils.examScheduleDir)), file)) {
                    return;
                }
               // The empty file createNewFile makes counts as missing until the download has written
               // into it; then later taps take the local branch below.
               if(!file.exists() || file.length()==0){
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Downloader.download(data.pdfUrl,file);
                    // On this branch the viewer gets the remote URL rather than the file just
                    // handed to the downloader.
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                    intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentUrl.setDataAndType(Uri.parse(data.pdfUrl), "application/pdf");
                    try {
                        context.startActivity(intentUrl);
                    } catch (ActivityNotFoundException e) {
                        // no PDF viewer installed: fall back to the online viewer
                        intentUrl.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + data.pdfUrl), "text/html");
                        context.startActivity(intentUrl);
                    }
                }else {
                    // Rebuilds the same path as file by string concatenation; the authority is the
                    // package name plus '.provider', which must match a FileProvider declared with
                    // a path covering examScheduleDir, or getUriForFile throws
                    // IllegalArgumentException.
                    File file1 = new File(Utils.examScheduleDir+"/"+data.fileName);
                    Uri contentUri = FileProvider.getUriForFile(context ,context.getApplicationContext().getPackageName() + ".provider" , file1);
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                    intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intentUrl.setDataAndType(contentUri,"application/pdf");
                    try {
                        context.startActivity(intentUrl);
                    } catch (ActivityNotFoundException e) {
                        // Even with a local copy present, the fallback viewer is given the remote
                        // pdfUrl.
                        intentUrl.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + data.pdfUrl), "text/html");
                        context.startActivity(intentUrl);
                    }
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        return examSchedules.size();
    }

    /**
     * The trailing separator stops a sibling such as '/d/exam2/a.pdf' from matching base
     * '/d/exam'; a path equal to dir itself also fails, and an IOException from canonicalising
     * counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Looks up the three row views once per inflated row, so each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Desc_Textview title;
        public ImageView thumbnail,proImage;
        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.syllabus_title);
            thumbnail = itemView.findViewById(R.id.syllabus_pdf_thumb);
            proImage = itemView.findViewById(R.id.sc_proimg);
        }
    }
}
