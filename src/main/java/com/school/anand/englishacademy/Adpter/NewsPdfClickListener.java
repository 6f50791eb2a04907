/*
 * Opens a news item's PDF when its thumbnail is tapped. It looks in Utils.newsDir for a non-empty
 * copy named by the item's fileName. Without one, it creates the file, hands the URL to Downloader
 * and asks for a viewer of the online URL. With one, it shows the local file through a
 * FileProvider content URI. In both cases, when no app handles the PDF intent, it retries with the
 * online document viewer link as HTML.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.school.anand.englishacademy.Data.NewsData;
import com.school.anand.englishacademy.Utility.Downloader;
import com.school.anand.englishacademy.Utility.Utils;

import java.io.File;
import java.io.IOException;

public class NewsPdfClickListener implements View.OnClickListener {

    public final NewsAdpter adapter;

    public final int position;

    public NewsPdfClickListener(NewsAdpter adapter, int position) {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed at bind time; the item is read from the adapter's list only at
        // click time.
        final NewsData news = adapter.newsList.get(this.position);

        File file = new File(Utils.newsDir, news.fileName);
        // Returns with nothing opened when fileName resolves outside newsDir, e.g. a name holding
        // "../".
        if (!isInsideDir(new File(String.valueOf(Utils.newsDir)), file)) {
            return;
        }

        // The empty file an unfinished download left counts as no copy.
        if (!file.exists() || file.length() == 0) {
            try {
                // A failure here is only printed, and the download below still starts.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Downloader.download(news.fileUrl, file);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the chosen viewer open the URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(Uri.parse(news.fileUrl), "application/pdf");
            try {
                adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no PDF app installed: fall back to the online document viewer
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url="+news.fileUrl), "text/html");
                adapter.activity.startActivity(intent);
            }

        } else {
            File pdfFile = new File(Utils.newsDir + "/" + news.fileName);
            // The authority is the package name plus ".provider"; FileProvider only builds the URI
            // when a provider with that authority covers the file's directory.
            Uri path = FileProvider.getUriForFile(adapter.activity, adapter.activity.getApplicationContext().getPackageName() + ".provider", pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(path, "application/pdf");
            try {
                adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setDataAndType(Uri.parse("http://docs.google.com/viewer?url=" + news.fileUrl), "text/html");
                adapter.activity.startActivity(intent);
            }
        }
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved first. Adding the separator
     * stops a sibling that shares the prefix, e.g. "/data/news2" against the base "/data/news",
     * from counting as inside. If either path cannot be resolved, it reports false.
     */
    private static boolean isInsideDir(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
