/*
 * Renders notices with a title, a note and a day counter, then shows one of two media blocks
 * chosen by the file extension of fileUrl. PDF notices show a Glide thumbnail; tapping it checks
 * that the target path stays inside Utils.noticeDir. The tap then opens the local copy through a
 * FileProvider or, when that copy is missing or empty, creates the file, hands it to
 * Downloader.download and opens the remote fileUrl. Other notices fill a ViewPager through
 * PhotoVideoAdapter from mediaList and link the circle indicator when more than one item exists.
 * When no app accepts the PDF intent, both open paths retry with an HTML viewer intent.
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
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.school.anand.englishacademy.Adpter.PhotoVideoAdapter;
import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.StudantZone.StudentData.NoticeData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class NoticeAdpter extends RecyclerView.Adapter {

    /**
     * Set from the Activity passed to the constructor; Glide, the pager adapter and the viewer
     * intents all use it.
     */
    public Context context;
    /**
     * Read on every bind and again on every PDF tap by position, so the list must not shrink
     * without a matching notify call.
     */
    public ArrayList<NoticeData> notices;
    public NoticeAdpter(Activity context, ArrayList<NoticeData> notices)
    {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item,parent,false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder h = (ViewHolder) holder;
        NoticeData data = notices.get(position);
        h.title.setText(data.title);
        h.note.setText(data.note);
        h.dayCounter.setText(data.dayCounter);
        String thum = data.thumbnail;
        // fileUrl must not be null. The extension is the text after the last dot, so 'a/b.PDF'
        // gives 'PDF'; with no dot, lastIndexOf returns -1 and the whole path is used, so 'report'
        // gives 'report'.
        String path = data.fileUrl.trim();
        // Because of short-circuiting, thum is read only when the extension is exactly 'PDF'; a
        // null thumbnail throws only in that case.
        String whatType = path.substring(path.lastIndexOf(".")+1);
        // "pdf" always shows the PDF card, "PDF" only when a thumbnail is set
        if (whatType.equals("pdf")|| whatType.equals("PDF") && !thum.equals("")&&!thum.equals("null")){
                h.imageLayout.setVisibility(View.GONE);
                h.pdfLayout.setVisibility(View.VISIBLE);

                // With a lowercase 'pdf' extension, an empty or "null" thumbnail still reaches
                // Glide here.
                RequestBuilder<Drawable> load = Glide.with(context).load(data.thumbnail);
                load.into(h.pdfImage);
                h.pdfImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NoticeData data = notices.get(position);
                        // The path comes from noticeDir and the record's fileName, not from
                        // fileUrl; a fileName that climbs out through '..' makes the tap do
                        // nothing.
                        File file = new File(Utils.noticeDir,data.fileName);
                        if (!isInsideDir(new File(String.valueOf(Utils.noticeDir)), file)) {
                            return;
                        }
                        // The created file counts as missing while it is empty, so later taps
                        // open the local copy once the download has written into it.
                        if(!file.exists() || file.length()==0){
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // On this branch the viewer gets the remote fileUrl rather than the
                            // file just handed to the downloader.
                            Downloader.download(data.fileUrl,file);
                            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                            intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentUrl.setDataAndType(Uri.parse(data.fileUrl), "application/pdf");
                            try {
                                context.startActivity(intentUrl);
                            } catch (ActivityNotFoundException e) {
                                // no PDF viewer installed: fall back to the online viewer
                                intentUrl.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + data.fileUrl), "text/html");
                                context.startActivity(intentUrl);
                            }
                        }else {
                            File file1 = new File(Utils.noticeDir+"/"+data.fileName);
                            // The authority must match a FileProvider declared for the package
                            // with a path covering noticeDir; otherwise getUriForFile throws
                            // IllegalArgumentException.
                            Uri contentUri = FileProvider.getUriForFile(context ,context.getApplicationContext().getPackageName() + ".provider" , file1);
                            Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                            intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentUrl.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intentUrl.setDataAndType(contentUri,"application/pdf");
                            try {
                                context.startActivity(intentUrl);
                            } catch (ActivityNotFoundException e) {
                                // Even with a local copy present, the fallback viewer is given the
                                // remote fileUrl.
                                intentUrl.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + data.fileUrl), "text/html");
                                context.startActivity(intentUrl);
                            }
                        }

                    }
                });


        }else {
            h.pdfLayout.setVisibility(View.GONE);
            h.imageLayout.setVisibility(View.VISIBLE);
            // A new pager adapter is built on every bind, so a recycled row shows only this
            // notice's media; mediaList must not be null here.
            PhotoVideoAdapter homeViewPagerAdapter = new PhotoVideoAdapter(context, data.mediaList);
            h.pager.setAdapter(homeViewPagerAdapter);
            // Exactly one item hides the indicator; for any other size, including zero, the
            // indicator is bound to the pager.
            if (data.mediaList.size() == 1) {
                h.indicator.setVisibility(View.GONE);
            }else h.indicator.setViewPager(h.pager);

            // An empty list hides both blocks and leaves only the text fields; this runs after the
            // indicator has been bound, because size 0 is not 1.
            if (data.mediaList.size() == 0){
                h.pdfLayout.setVisibility(View.GONE);
                h.imageLayout.setVisibility(View.GONE);
            }

        }
    }
    @Override
    public int getItemCount() {
        return notices.size();
    }

    /**
     * The added separator stops '/n/notice2/f' from matching base '/n/notice'; a path equal to dir
     * fails too, and an IOException from canonicalising returns false, so the tap does nothing.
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
     * Holds both media blocks for every row, because each bind shows one block and hides the
     * other.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Title_Textview title,dayCounter;
        public Desc_Textview note;
        public ViewPager pager;
        public CircleIndicator indicator;
        public ImageView pdfImage;
        public LinearLayout pdfLayout,imageLayout;
        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.notice_item_title);
            dayCounter = itemView.findViewById(R.id.notice_day_counter);
            note = itemView.findViewById(R.id.notice_item_note);
            imageLayout = itemView.findViewById(R.id.notice_llImage);
            pdfLayout = itemView.findViewById(R.id.notice_constraintPdf);
            pdfImage = itemView.findViewById(R.id.notice_imagePDF);
            pager = itemView.findViewById(R.id.notice_pager);
            indicator = itemView.findViewById(R.id.notice_indicator);
        }
    }
}
